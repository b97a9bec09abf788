/*
 * Static helpers that let a test act as the user or the phone under Robolectric. They read and
 * write the app's private files directly, press keys, dialog buttons and Send, and read toasts,
 * spoken text and started activities from Robolectric's shadows. Every action that can post work
 * ends with idle(), so queued main-looper messages run before the test makes its assertions.
 */
package today.is.future.zandra;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.Toast;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** What a test does as the user or the phone: private files, toasts, speech, keys. */
final class Device {
	static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	static void write(String name, String content) throws Exception {
		// Mode 0 is MODE_PRIVATE, the same store the app reads with openFileInput.
		FileOutputStream out = app().openFileOutput(name, 0);
		out.write(content.getBytes("UTF-8"));
		out.close();
	}

	static String read(String name) throws Exception {
		File file = new File(app().getFilesDir(), name);
		// A missing file reads as "", so a test can check that a file was deleted with a plain
		// equality. Unlike the app's readers, nothing is trimmed.
		return file.exists() ? new String(Files.readAllBytes(file.toPath()), "UTF-8") : "";
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static List<String> toasts() {
		List<String> texts = new ArrayList<String>();
		for (Toast toast : shadowOf(app()).getShownToasts()) {
			// The toast text is read from the shadow's private field by reflection. Toasts are
			// listed in the order they were shown.
			texts.add((String) ReflectionHelpers.getField(shadowOf(toast), "text"));
		}
		return texts;
	}

	/** The speech engine reports that it is ready, as it does on a phone. */
	static void speechReady() {
		TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
		shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
	}

	static String spoken() {
		return shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText();
	}

	/** Types the text into editText1 and presses Send. */
	static void send(Activity activity, String text) {
		EditText editText1 = (EditText) activity.findViewById(R.id.editText1);
		editText1.setText(text);
		// Firing IME_ACTION_SEND goes through the field's editor-action listener, just as the
		// keyboard's Send key would.
		editText1.onEditorAction(EditorInfo.IME_ACTION_SEND);
		idle();
	}

	static void back(Activity activity) {
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		idle();
	}

	/**
	 * Removes and returns the intent of the most recently started activity, or null when none is
	 * left.
	 */
	static Intent nextStarted() {
		return shadowOf(app()).getNextStartedActivity();
	}

	/** The activities started since the last look, in the order they were started. */
	static List<Intent> started() {
		List<Intent> intents = new ArrayList<Intent>();
		for (Intent intent = nextStarted(); intent != null; intent = nextStarted()) {
			// nextStarted() gives the newest intent first, so adding each one at the front
			// restores start order. If A and then B were started, the list is [A, B].
			intents.add(0, intent);
		}
		return intents;
	}

	static AlertDialog dialog() {
		// Robolectric remembers the last dialog shown, so tests call this right after the click
		// that opens one.
		return (AlertDialog) ShadowAlertDialog.getLatestDialog();
	}

	static void press(AlertDialog dialog, int which) {
		dialog.getButton(which).performClick();
		idle();
	}
}
