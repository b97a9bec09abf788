/*
 * Robolectric tests drive the widget-to-voice flow end to end: pressWidget builds the widget,
 * clicks its button and creates the service it started, and listenScreen checks that the next
 * started activity is StartMainActivity and that it asked for speech recognition with the expected
 * prompt. Tests chain these two helpers, then feed a recognizer result or cancel into the screen
 * and build MainActivity from the last started intent. Stored values are set with write before the
 * press and checked with read afterwards, so that order matters.
 */
package today.is.future.zandra;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static today.is.future.zandra.Device.*;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.speech.RecognizerIntent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class WidgetTest {

	/** Presses the home-screen widget; the system starts the service its button names. */
	static void pressWidget() {
		AppWidgetManager widgets = AppWidgetManager.getInstance(app());
		int id = shadowOf(widgets).createWidget(onebutton_widget.class, R.layout.onebutton_widget_layout);
		// The click is only recorded as a service start; the service is created by hand below with
		// that exact intent.
		shadowOf(widgets).getViewFor(id).findViewById(R.id.button1).performClick();
		idle();
		Intent service = shadowOf(app()).getNextStartedService();
		assertEquals("today.is.future.zandra.widget_service", service.getAction());
		Robolectric.buildService(widget_service.class, service).create();
	}

	static StartMainActivity listenScreen() {
		Intent listen = nextStarted();
		assertEquals(StartMainActivity.class.getName(), listen.getComponent().getClassName());
		StartMainActivity screen = Robolectric.buildActivity(StartMainActivity.class, listen).setup().get();
		// Peeking leaves the recognizer intent queued, so tests can still take it with
		// getNextStartedActivityForResult and pass it to receiveResult.
		IntentForResult recognizer = shadowOf(screen).peekNextStartedActivityForResult();
		assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, recognizer.intent.getAction());
		assertEquals("Zandra is listening...", recognizer.intent.getStringExtra(RecognizerIntent.EXTRA_PROMPT));
		return screen;
	}

	/**
	 * Takes the newest started intent; with nothing started the list index is -1 and the call
	 * throws.
	 */
	static Intent last() {
		java.util.List<Intent> intents = started();
		return intents.get(intents.size() - 1);
	}

	@Test
	public void widgetPressOpensTheRecognizer() throws Exception {
		pressWidget();
		listenScreen();
	}

	@Test
	public void heardPhraseRunsOnTheMainScreenAndTheTaskGoesBack() throws Exception {
		// The stored entry's second line is the text later expected from spoken().
		write("sp_hi", "31\nhello there");
		pressWidget();
		StartMainActivity screen = listenScreen();
		Intent heard = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<String>(Arrays.asList("hi")));
		shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent, Activity.RESULT_OK, heard);
		assertTrue(screen.isFinishing());
		assertEquals("hi", read("run"));
		Intent main = last();
		assertTrue(main.hasExtra("fromwidget"));
		MainActivity zandra = Robolectric.buildActivity(MainActivity.class, main).setup().get();
		// MainActivity must not start another activity here, so it does not reopen the listen
		// screen.
		assertNull(nextStarted());
		speechReady();
		assertEquals("hello there", spoken());
		assertTrue(shadowOf(zandra).isTaskMovedToBack());
		assertEquals("1", read("widgetautoclose"));
	}

	@Test
	public void cancelLeavesTheMainScreenWithoutListeningAgain() throws Exception {
		pressWidget();
		StartMainActivity screen = listenScreen();
		shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
		Intent main = last();
		assertTrue(main.hasExtra("cancellisten"));
		MainActivity zandra = Robolectric.buildActivity(MainActivity.class, main).setup().get();
		assertNull(nextStarted());
		assertFalse(zandra.isFinishing());
	}

	@Test
	public void inHandsFreeModeTheWidgetOnlyWarns() throws Exception {
		write("Hands_free", "1\n5\n3");
		pressWidget();
		assertNull(nextStarted());
		assertTrue(toasts().get(0).startsWith("Hands-Free Warning"));
	}

	@Test
	public void notificationTapGoesThroughTheSameListenFlow() throws Exception {
		// The notification activity finishes at once and forwards to MainActivity, which also
		// finishes and leads into the same listen screen.
		MainActivityTest.start();
		NotiWritefw tap = Robolectric.buildActivity(NotiWritefw.class).setup().get();
		assertTrue(tap.isFinishing());
		MainActivity main = Robolectric.buildActivity(MainActivity.class, nextStarted()).setup().get();
		assertTrue(main.isFinishing());
		listenScreen();
	}
}
