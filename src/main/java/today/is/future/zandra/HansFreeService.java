/*
 * Runs a timed loop on one Handler. listen starts a speech recogniser and schedules stoplisten
 * after the time limit; stoplisten tears the recogniser down and schedules listen after the
 * interval. The listener ends a turn early on an error or a result, cancelling the pending
 * stoplisten so each turn ends once. onStart restarts the loop from the settings, and onDestroy
 * removes every callback. The mute set in listen is undone only in stop_listening.
 */
package today.is.future.zandra;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Hands-free listening. While the first line of "Hands_free" is 1, every <frequency> seconds it
 * listens for at most <time limit> seconds with the system sound muted, so listening makes no
 * beep. A result that holds the wake word in "listenword" wakes Zandra to listen for a command.
 */
public class HansFreeService extends Service{
    /**
     * Created with the service, so it posts to the main thread; both runnables and the recogniser
     * callbacks therefore run on one thread.
     */
    private final Handler handler = new Handler();
    private SpeechRecognizer sr;
    /**
     * The default wake word is replaced by a non-empty "listenword" file. Results are lowercased
     * before matching, so only a lowercase word can match.
     */
    String listenword = "listen";
    int timelimit = 5;
    int frequency = 3;

    private final Runnable listen = new Runnable() {
        public void run() {
            AudioManager audiomanage = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            // Muting comes before the recogniser starts so its start sound is silenced;
            // stop_listening restores the stream.
            audiomanage.setStreamMute(AudioManager.STREAM_SYSTEM, true);
            sr = SpeechRecognizer.createSpeechRecognizer(HansFreeService.this);
            sr.setRecognitionListener(new listener());
            Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
            intent.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE, getPackageName());
            sr.startListening(intent);
            // A file holding "1\n5\n3" gives 5-second turns with 3-second pauses, so a turn begins
            // about every 8 seconds plus recogniser start-up.
            handler.postDelayed(stoplisten, timelimit * 1000L);
        }
    };

    // Ends one listening turn and plans the next one.
    private final Runnable stoplisten = new Runnable() {
        public void run() {
            stop_listening();
            handler.postDelayed(listen, frequency * 1000L);
        }
    };

    @Override
    public void onStart(Intent intent, int startId){
        super.onStart(intent, startId);
        // Each start reads the settings afresh and begins a new round.
        String[] hfsettings = read_in("Hands_free").split("\n");
        // Anything but "1" on the first line stops the service before anything is scheduled. A
        // missing file gives "", which also stops it.
        if (!hfsettings[0].equals("1")) {
            stopSelf();
            return;
        }
        // parseInt throws on a missing or non-numeric line, so the file must hold three lines
        // whenever the first is "1".
        timelimit = Integer.parseInt(hfsettings[1]);
        frequency = Integer.parseInt(hfsettings[2]);
        String word = read_in("listenword");
        if (!word.equals("")) {listenword = word;}
        // Clearing pending runnables and any live recogniser first means a repeated start never
        // runs two loops at once.
        handler.removeCallbacksAndMessages(null);
        stop_listening();
        // The first turn waits one interval instead of starting at once.
        handler.postDelayed(listen, frequency * 1000L);
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        stop_listening();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent){
        return null;
    }

    /**
     * It acts only while a recogniser exists, so calling it twice is harmless and the stream is
     * unmuted once per turn.
     */
    private void stop_listening() {
        if (sr != null) {
            sr.destroy();
            sr = null;
            AudioManager audiomanage = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            audiomanage.setStreamMute(AudioManager.STREAM_SYSTEM, false);
        }
    }

    class listener implements RecognitionListener {
        public void onReadyForSpeech(Bundle params) {}
        public void onBeginningOfSpeech() {}
        public void onRmsChanged(float rmsdB) {}
        public void onBufferReceived(byte[] buffer) {}
        public void onEndOfSpeech() {}
        public void onError(int error) {
            // Removing the scheduled stoplisten before running it directly stops a second
            // teardown, and a second queued listen, for the same turn.
            handler.removeCallbacks(stoplisten);
            stoplisten.run();
        }
        public void onResults(Bundle results) {
            ArrayList<String> data = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
            handler.removeCallbacks(stoplisten);
            // The next turn is scheduled before matching, so the loop keeps going whether or not
            // the wake word was heard.
            stoplisten.run();
            for (String heard : data) {
                // This is a substring test over every alternative: "please listen now" matches
                // "listen". The break starts StartMainActivity only once, even if several
                // alternatives match.
                if (heard.toLowerCase().contains(listenword)) {
                    Intent dialogIntent = new Intent(HansFreeService.this, StartMainActivity.class);
                    // A Service has no task of its own, so NEW_TASK is required to start an
                    // activity from here.
                    dialogIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(dialogIntent);
                    break;
                }
            }
        }
        public void onPartialResults(Bundle partialResults) {}
        public void onEvent(int eventType, Bundle params) {}
    }

    /**
     * Returns "" if the file cannot be opened or read.
     */
    private String read_in(String name){
        String content ="";
        byte[] buff = new byte[256];
        try {
            FileInputStream reader = this.openFileInput(name);
            int len;
            while((len = reader.read(buff))!=-1) {
                content += new String(buff, 0, len);
            }
            reader.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return content.trim();
    }
}
