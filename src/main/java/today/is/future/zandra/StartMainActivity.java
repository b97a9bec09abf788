/*
 * Takes one phrase from the system speech recognizer for the widget and hands it to MainActivity.
 * onCreate starts the free-form recognizer and shows nothing of its own. onActivityResult writes
 * the top match to a private file, then starts MainActivity and finishes. The file is written
 * before MainActivity is started.
 */
package today.is.future.zandra;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognizerIntent;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * The widget's listen screen. It opens the system recognizer at once; the heard phrase is left in
 * "run" for MainActivity, which runs it once speech is ready. A cancel returns with "cancellisten"
 * so the main screen does not listen again.
 */
public class StartMainActivity extends Activity {
	/**
	 * Only one request is ever started, so this value just has to match the check in
	 * onActivityResult.
	 */
	private static final int VOICE_RECOGNITION_REQUEST_CODE = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
		intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
		intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "Zandra is listening...");
		startActivityForResult(intent, VOICE_RECOGNITION_REQUEST_CODE);
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Intent intent = new Intent();
		intent.setClass(StartMainActivity.this, MainActivity.class);
		// This extra is set on both the success and the cancel path, so MainActivity always learns
		// it came from the widget.
		intent.putExtra("fromwidget", "1");
		if (requestCode == VOICE_RECOGNITION_REQUEST_CODE && resultCode == RESULT_OK) {
			ArrayList<String> matches = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
			// Only the first match is kept; recognizers rank results best first, and the other
			// candidates are dropped.
			write_in("run", matches.get(0));
		} else {
			intent.putExtra("cancellisten", "1");
		}
		startActivity(intent);
		// Finishing keeps this screen off the back stack, so Back from MainActivity does not
		// reopen the recognizer.
		finish();
	}

	/**
	 * MODE_PRIVATE replaces any earlier content of the file. The text is encoded with the platform
	 * default charset.
	 */
	private void write_in(String fileName, String writeS) {
		FileOutputStream fout = null;
		try { fout = openFileOutput(fileName, MODE_PRIVATE);
		} catch (FileNotFoundException e) {e.printStackTrace();}
		try { fout.write(writeS.getBytes());
		} catch (IOException e) {e.printStackTrace();}
		try {fout.close();} catch (IOException e) {e.printStackTrace();}
	}
}
