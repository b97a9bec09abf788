/*
 * Robolectric tests for hands-free listening. The settings screen keeps its state in the
 * three-line "Hands_free" file (an on flag, then two numbers) and starts or stops HansFreeService.
 * The service then listens in timed turns for the wake word. Tests move time forward on the main
 * looper so the service's scheduled steps run, and they inject speech results through the shadow
 * recognizer.
 */
package today.is.future.zandra;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static today.is.future.zandra.Device.*;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Looper;
import android.speech.SpeechRecognizer;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowSpeechRecognizer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class HandsFreeTest {

	static void wait(int seconds) {
		// idleFor moves the looper clock forward and runs every message due within that span, so
		// the service's delayed steps fire in order.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	static void hear(String... heard) {
		Bundle results = new Bundle();
		results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<String>(Arrays.asList(heard)));
		// Results go to the most recently created recognizer, which is the one for the current
		// listening turn.
		shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnResults(results);
	}

	static boolean muted() {
		// Tests read the system stream's mute state to tell when a listening turn is running.
		return ((AudioManager) app().getSystemService(Context.AUDIO_SERVICE)).isStreamMute(AudioManager.STREAM_SYSTEM);
	}

	@Test
	public void settingsStoreWakeWordLimitsAndSwitchTheService() throws Exception {
		BackgroundListenSettings settings = Robolectric.buildActivity(BackgroundListenSettings.class).setup().get();
		// Opening the screen with no file writes the defaults: off, 5 and 3.
		assertEquals("0\n5\n3", read("Hands_free"));
		assertEquals("listen", ((EditText) settings.findViewById(R.id.editText_wakeupword)).getText().toString());
		assertEquals("Off", ((TextView) settings.findViewById(R.id.textView7)).getText().toString());
		((EditText) settings.findViewById(R.id.editText_wakeupword)).setText("Hey Zandra");
		settings.findViewById(R.id.button_savewakeupword).performClick();
		// The wake word is saved in lower case.
		assertEquals("hey zandra", read("listenword"));
		((EditText) settings.findViewById(R.id.editText1)).setText("8");
		settings.findViewById(R.id.button3).performClick();
		assertEquals("0\n8\n3", read("Hands_free"));
		// Saving a number while hands-free is off starts no service.
		assertNull(shadowOf(app()).getNextStartedService());

		settings.findViewById(R.id.button1).performClick();
		assertEquals("1\n8\n3", read("Hands_free"));
		// The service is started by an action string, not by a component name.
		assertEquals("today.is.future.zandra.HansFreeService", shadowOf(app()).getNextStartedService().getAction());
		assertTrue(toasts().contains("Say \"hey zandra\""));
		// Switching on also sends the user to the home screen.
		assertTrue(nextStarted().hasCategory(Intent.CATEGORY_HOME));
		((EditText) settings.findViewById(R.id.editText2)).setText("4");
		settings.findViewById(R.id.button4).performClick();
		assertEquals("1\n8\n4", read("Hands_free"));
		// While hands-free is on, saving a number starts the service again.
		assertNotNull(shadowOf(app()).getNextStartedService());

		settings.findViewById(R.id.button2).performClick();
		assertEquals("0\n8\n4", read("Hands_free"));
		assertEquals(HansFreeService.class.getName(), shadowOf(app()).getNextStoppedService().getComponent().getClassName());
	}

	@Test
	public void aClearedFrequencyIsStoredAndTheScreenStillOpens() throws Exception {
		BackgroundListenSettings settings = Robolectric.buildActivity(BackgroundListenSettings.class).setup().get();
		((EditText) settings.findViewById(R.id.editText2)).setText("");
		settings.findViewById(R.id.button4).performClick();
		// A cleared field is saved as an empty third line, and the screen still reopens, showing
		// the field empty.
		assertEquals("0\n5\n", read("Hands_free"));
		settings = Robolectric.buildActivity(BackgroundListenSettings.class).setup().get();
		assertEquals("", ((EditText) settings.findViewById(R.id.editText2)).getText().toString());
		((EditText) settings.findViewById(R.id.editText2)).setText("6");
		settings.findViewById(R.id.button4).performClick();
		assertEquals("0\n5\n6", read("Hands_free"));
	}

	@Test
	public void wakeWordWakesZandraAndOtherWordsDoNot() throws Exception {
		write("Hands_free", "1\n5\n3");
		write("listenword", "listen");
		// startCommand(0, 1) delivers one start with flags 0 and start id 1.
		ServiceController<HansFreeService> service = Robolectric.buildService(HansFreeService.class).create().startCommand(0, 1);
		// Three seconds in, a turn has begun: the stream is muted and a recognizer intent has been
		// sent.
		wait(3);
		assertTrue(muted());
		assertNotNull(shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).getLastRecognizerIntent());
		hear("ok listen");
		Intent woke = nextStarted();
		// A result containing the wake word, here "ok listen", opens the widget's listen screen. A
		// service has no task of its own, so the intent needs FLAG_ACTIVITY_NEW_TASK.
		assertEquals(StartMainActivity.class.getName(), woke.getComponent().getClassName());
		assertTrue((woke.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		assertFalse(muted());

		wait(3);
		hear("hello there");
		// Speech without the wake word starts nothing.
		assertNull(nextStarted());
		// a turn with nothing heard ends at the time limit
		wait(3);
		assertTrue(muted());
		// Five seconds later the silent turn has ended and the stream is unmuted.
		wait(5);
		assertFalse(muted());
		wait(3);
		SpeechRecognizer listening = ShadowSpeechRecognizer.getLatestSpeechRecognizer();
		// Destroying the service destroys the live recognizer and leaves the stream unmuted.
		service.destroy();
		assertTrue(shadowOf(listening).isDestroyed());
		assertFalse(muted());
	}

	@Test
	public void withHandsFreeOffTheServiceStopsItself() throws Exception {
		write("Hands_free", "0\n5\n3");
		HansFreeService service = Robolectric.buildService(HansFreeService.class).create().startCommand(0, 1).get();
		// With 0 on the first line, the service stops itself on its first start command.
		assertTrue(shadowOf(service).isStoppedBySelf());
	}
}
