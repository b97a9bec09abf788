/*
 * Drives MainActivity under Robolectric through first launch, typed and voiced phrases, built-in
 * commands, numbered action codes, the back-key dialog and the locale tutorial. Each test stores
 * values with write before launching, builds the activity (mostly through start), feeds it input
 * with send or clicks, and checks the outcome through read, toasts, spoken, dialog and the started
 * intents. A taught phrase is stored under "sp_" plus the lowercased phrase. Its lines hold action
 * codes, each followed by any argument lines it reads, and the last line is the reply that is
 * spoken. Every test relies on an empty store unless it writes values first.
 */
package today.is.future.zandra;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static today.is.future.zandra.Device.*;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.speech.RecognizerIntent;
import android.widget.Button;
import android.widget.ImageButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * Builds the activity through create, start and resume, then calls speechReady, so tests that
	 * send text right away get their replies spoken; tests that check behaviour before speech is
	 * ready build the activity themselves.
	 */
	static MainActivity start() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		speechReady();
		return main;
	}

	/**
	 * Maps the 1-based slot n to one of the five recent buttons, so recent(main, 5) reads
	 * R.id.recent5 through ids[4]; n outside 1..5 throws ArrayIndexOutOfBoundsException.
	 */
	static String recent(Activity main, int n) {
		int[] ids = {R.id.recent1, R.id.recent2, R.id.recent3, R.id.recent4, R.id.recent5};
		return ((Button) main.findViewById(ids[n - 1])).getText().toString();
	}

	@Test
	public void firstLaunchSetsUpThemeIntroNotificationAndVoiceSearchCheck() throws Exception {
		// With nothing stored, launch writes the default theme and the "firstrun" flag, fills the
		// five recent slots with intro lines, posts notification 1, and shows the
		// missing-voice-search dialog because the test package manager offers no recognizer.
		MainActivity main = start();
		assertEquals("white", read("theme"));
		assertEquals("I don't know anything.", recent(main, 1));
		assertEquals("anything :)", recent(main, 5));
		assertEquals("0", read("firstrun"));
		Notification n = shadowOf((NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
		assertEquals("Press it to wake me up", shadowOf(n).getContentText().toString());
		assertEquals(NotiWritefw.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
		assertEquals("Please install \"Google Voice Search\" first.", shadowOf(dialog()).getMessage().toString());
		// the second launch reads the recent list back and asks no more
		MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals("It means freedom", recent(again, 2));
	}

	@Test
	public void typedPhraseRunsItsActionsSpeaksAndMovesToFront() throws Exception {
		// Code 16 shows its one argument line, "hi", as a toast, and the last line is the reply;
		// typing "Hi" still finds "sp_hi" because input is lowercased first.
		write("sp_hi", "16\nhi\nhello there");
		MainActivity main = start();
		send(main, "Hi");
		assertTrue(toasts().containsAll(Arrays.asList("You said: hi", "Zandra: hello there", "hi")));
		assertEquals("hello there", spoken());
		assertEquals("hi", recent(main, 1));
		assertEquals("I don't know anything.", recent(main, 2));
		// The recent list is stored newest first, one per line, and capped at five, so pushing
		// "hi" drops the oldest intro line, "anything :)".
		assertEquals("hi\nI don't know anything.\nIt means freedom\nbecause you can\nteach me", read("recent"));
	}

	@Test
	public void voiceAndRecentButtonsAskTheSameWay() throws Exception {
		// Code 31 reads no argument line, so "hello to you" is the reply; "sp_bye" holds only a
		// reply.
		write("sp_hello", "31\nhello to you");
		write("sp_bye", "bye bye");
		MainActivity main = start();
		main.findViewById(R.id.imageButton1).performClick();
		Intent listen = shadowOf(main).getNextStartedActivityForResult().intent;
		assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, listen.getAction());
		// The recognizer hands back two candidates; the reply heard comes from the first, "Hello",
		// after lowercasing.
		Intent heard = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<String>(Arrays.asList("Hello", "yellow")));
		shadowOf(main).receiveResult(listen, Activity.RESULT_OK, heard);
		assertEquals("hello to you", spoken());
		send(main, "bye");
		// a phrase already in the list moves to the front and the rest keep their order
		main.findViewById(R.id.recent2).performClick();
		assertEquals("hello to you", spoken());
		assertEquals(Arrays.asList("hello", "bye", "I don't know anything.", "It means freedom", "because you can"),
				Arrays.asList(recent(main, 1), recent(main, 2), recent(main, 3), recent(main, 4), recent(main, 5)));
	}

	@Test
	public void typingSuggestsTaughtPhrasesAndFallsBackToRecent() throws Exception {
		// All three entries reply "ok"; only their keys matter for the suggestions.
		write("sp_hello", "ok");
		write("sp_hi", "ok");
		write("sp_wifi on", "1\nok");
		MainActivity main = start();
		((android.widget.EditText) main.findViewById(R.id.editText1)).setText("h");
		// "hello" and "hi" match "h" and fill the slots in that order, "wifi on" does not match,
		// and unused slots are blank.
		assertEquals("hello", recent(main, 1));
		assertEquals("hi", recent(main, 2));
		assertEquals("", recent(main, 3));
		((android.widget.EditText) main.findViewById(R.id.editText1)).setText("zzz");
		// With no taught phrase matching, the buttons show the recent list again.
		assertEquals("I don't know anything.", recent(main, 1));
	}

	@Test
	public void builtInCommandsOpenPagesAndRefuseSlash() throws Exception {
		MainActivity main = start();
		send(main, "map central park");
		// The query words are each followed by a space, so the data string ends with one.
		assertEquals("https://maps.google.com/maps?q=central park ", nextStarted().getDataString());
		assertEquals("ok. searching", spoken());
		send(main, "go to taipei");
		assertEquals("google.navigation:q=taipei ", nextStarted().getDataString());
		send(main, "wiki cat");
		assertEquals("http://en.wikipedia.org/wiki/cat ", nextStarted().getDataString());
		send(main, "testing");
		assertEquals("testing 1 2 3 4 5", spoken());
		// A phrase holding "/" is refused with a toast before any lookup, and nothing is started.
		send(main, "a/b");
		assertTrue(toasts().contains("Your speak cannot contain / "));
		assertNull(nextStarted());
	}

	@Test
	public void unknownTextOffersTeachGoogleAndCorrection() throws Exception {
		MainActivity main = start();
		// The unknown-phrase dialog quotes the lowercased text; its positive button opens Teach
		// with the phrase in the "edit" extra.
		send(main, "Sing");
		AlertDialog d = dialog();
		assertEquals("I don't know \"sing\"", shadowOf(d).getMessage().toString());
		press(d, DialogInterface.BUTTON_POSITIVE);
		Intent teach = nextStarted();
		assertEquals(Teach.class.getName(), teach.getComponent().getClassName());
		assertEquals("sing", teach.getStringExtra("edit"));

		// A fresh activity is started so the next ask shows a new dialog for the other two
		// buttons.
		main = start();
		send(main, "sing");
		press(dialog(), DialogInterface.BUTTON_NEGATIVE);
		assertEquals("https://www.google.com/#q=sing", nextStarted().getDataString());
		press(dialog(), DialogInterface.BUTTON_NEUTRAL);
		assertEquals(AutoCorrect.class.getName(), nextStarted().getComponent().getClassName());
		// The neutral button stores the phrase under "actemp" before opening AutoCorrect.
		assertEquals("sing", read("actemp"));
	}

	@Test
	public void learnedAliasRunsThePhraseItPointsAt() throws Exception {
		write("sp_hello", "16\nyo\nhello!");
		// An "ac_" entry holds the key of another entry; asking "hallo" runs "sp_hello", and the
		// recent list records "hello", not "hallo".
		write("ac_hallo", "sp_hello");
		MainActivity main = start();
		send(main, "hallo");
		assertEquals("hello!", spoken());
		assertTrue(toasts().contains("yo"));
		assertEquals("hello", recent(main, 1));
	}

	@Test
	public void settingCodesChangeThePhone() throws Exception {
		// Eight codes that read no argument come first; code 44 then reads "8 5 2" as the music,
		// alarm and ring volumes, and "set" is the reply.
		write("sp_set", "1\n7\n11\n12\n14\n24\n32\n44\n8 5 2\nset");
		MainActivity main = start();
		send(main, "set");
		assertTrue(((WifiManager) main.getSystemService(Context.WIFI_SERVICE)).isWifiEnabled());
		AudioManager audio = (AudioManager) main.getSystemService(Context.AUDIO_SERVICE);
		assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());
		assertEquals(8, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_ALARM));
		assertEquals(2, audio.getStreamVolume(AudioManager.STREAM_RING));
		assertEquals(1, Settings.System.getInt(main.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION));
		assertEquals(Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC, Settings.System.getInt(main.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE));
		// Speech is switched off by storing "0" under "zandraspeak", yet this ask's own reply is
		// still spoken.
		assertEquals("0", read("zandraspeak"));
		assertEquals("set", spoken());
		// speech is now off: the reply is only shown
		shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).clearLastSpokenText();
		send(main, "testing");
		assertNull(spoken());
		assertTrue(toasts().contains("Zandra: testing 1 2 3 4 5"));
	}

	@Test
	public void codesWithArgumentsReadTheirLines() throws Exception {
		// Codes run in order, each taking its own arguments: 16 shows "hey", 17 posts "note", 19
		// reads a number and a body, 23 a tel: URI and 26 a web address, and 41 reads a search
		// word and an engine, where "map" searches maps; "ok" is the reply.
		write("sp_go", "16\nhey\n17\nnote\n19\n555\nhi there\n23\ntel:123\n26\nhttp://example.com\n38\n1\n41\npizza\nmap\nok");
		MainActivity main = start();
		send(main, "go");
		assertTrue(toasts().contains("hey"));
		Notification n = shadowOf((NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
		assertEquals("note", shadowOf(n).getContentText().toString());
		// Started intents come back in the order the codes ran, so index 0 is the SMS from code
		// 19.
		java.util.List<Intent> opened = started();
		assertEquals("555", opened.get(0).getStringExtra("address"));
		assertEquals("hi there", opened.get(0).getStringExtra("sms_body"));
		assertEquals(Intent.ACTION_CALL, opened.get(1).getAction());
		assertEquals("tel:123", opened.get(1).getDataString());
		assertEquals("http://example.com", opened.get(2).getDataString());
		assertEquals(Settings.ACTION_WIFI_SETTINGS, opened.get(3).getAction());
		assertEquals("https://maps.google.com/maps?q=pizza", opened.get(4).getDataString());
		assertEquals("ok", spoken());
	}

	@Test
	public void screenCodesOpenTheirScreens() throws Exception {
		// Codes 25, 28, 29, 30 and 33 each open their own screen, in the order of the expected
		// array.
		write("sp_screens", "25\n28\n29\n30\n33\nok");
		MainActivity main = start();
		send(main, "screens");
		java.util.List<Intent> screens = started();
		Class<?>[] expected = {Brightness.class, AllApps.class, SetAlarm.class, AddEvent.class, VolumeChanger.class};
		for (int i = 0; i < expected.length; i++) {
			assertEquals(expected[i].getName(), screens.get(i).getComponent().getClassName());
		}
		// Code 25 also switches brightness to manual mode before its screen opens.
		assertEquals(Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL, Settings.System.getInt(main.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE));
	}

	@Test
	public void noiseCodePlaysUntilShutUp() throws Exception {
		// Gives every media source a 500 ms duration and no preparation delay; without a provider
		// the shadow player rejects the data source.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
		write("sp_noise", "20\nlisten");
		MainActivity main = start();
		send(main, "noise");
		AlertDialog d = dialog();
		assertEquals("@#$%^**(?", shadowOf(d).getMessage().toString());
		assertEquals("Shut up!!", d.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		press(d, DialogInterface.BUTTON_POSITIVE);
		assertFalse(d.isShowing());
		// back closes the dialog too, and the sound with it
		java.util.List<ShadowMediaPlayer> players = new ArrayList<ShadowMediaPlayer>();
		// The listener is registered after the first noise, so players.get(0) is the player of the
		// second one.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
		send(main, "noise");
		dialog().onBackPressed();
		// Idling runs the work posted on dismissal, which releases the player into state END.
		idle();
		assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());
	}

	@Test
	public void pendingRunIsShownAndRunOnceWhenSpeechIsReady() throws Exception {
		write("sp_hi", "hello there");
		// A phrase stored under "run" is put into the text field at launch, asked once speech is
		// ready, then cleared to an empty string so it runs only once.
		write("run", "hi");
		MainActivity main = start();
		assertEquals("hi", ((android.widget.EditText) main.findViewById(R.id.editText1)).getText().toString());
		assertEquals("hello there", spoken());
		assertEquals("", read("run"));
		// a speech engine that fails to start with nothing pending asks nothing
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		AlertDialog shown = dialog();
		// Firing the init callback with ERROR while "run" is empty shows no new dialog, so the
		// last shown dialog is still the launch one.
		shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getOnInitListener().onInit(android.speech.tts.TextToSpeech.ERROR);
		idle();
		assertSame(shown, dialog());
	}

	@Test
	public void openAndListenStartsListeningOnStart() throws Exception {
		// "1" makes launch start listening at once; "0" below starts nothing.
		write("open&listen", "1");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, shadowOf(main).getNextStartedActivityForResult().intent.getAction());
		write("open&listen", "0");
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertNull(shadowOf(main).getNextStartedActivityForResult());
	}

	@Test
	public void handsFreeFreezesListenButtonAndStartsService() throws Exception {
		write("theme", "blue");
		// The first line turns hands-free on; with it the listen button is frozen, its image comes
		// from the blue theme, notification 1 is not posted, and the service is started by its
		// action name.
		write("Hands_free", "1\n5\n3");
		MainActivity main = start();
		ImageButton listen = (ImageButton) main.findViewById(R.id.imageButton1);
		assertFalse(listen.isClickable());
		assertEquals(R.drawable.listenbn_, shadowOf(listen.getDrawable()).getCreatedFromResId());
		assertNull(shadowOf((NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1));
		assertEquals("today.is.future.zandra.HansFreeService", shadowOf(app()).getNextStartedService().getAction());
	}

	@Test
	public void backOffersThemeHomeExitAndDoubleBackOpensHomePicker() throws Exception {
		MainActivity main = start();
		// The back key shows a three-way dialog: negative opens Dial_Display, neutral opens
		// HomePicker, positive goes home and finishes.
		back(main);
		AlertDialog d = dialog();
		assertEquals("What do you want to do?", shadowOf(d).getMessage().toString());
		press(d, DialogInterface.BUTTON_NEGATIVE);
		assertEquals(Dial_Display.class.getName(), nextStarted().getComponent().getClassName());
		back(main);
		press(dialog(), DialogInterface.BUTTON_NEUTRAL);
		assertEquals(HomePicker.class.getName(), nextStarted().getComponent().getClassName());
		// the two presses above were within a second: the next one opens HomePicker at once
		back(main);
		assertEquals(HomePicker.class.getName(), nextStarted().getComponent().getClassName());
		// The positive press sends a HOME-category intent and finishes the activity.
		press(dialog(), DialogInterface.BUTTON_POSITIVE);
		assertTrue(nextStarted().hasCategory(Intent.CATEGORY_HOME));
		assertTrue(main.isFinishing());
	}

	@Test
	public void buttonsOpenMoreTeachAndDonate() throws Exception {
		MainActivity main = start();
		main.findViewById(R.id.button1).performClick();
		assertEquals(More.class.getName(), nextStarted().getComponent().getClassName());
		main.findViewById(R.id.button2).performClick();
		assertEquals(Teach.class.getName(), nextStarted().getComponent().getClassName());
		main = start();
		// button3 slides to Donate with slide_in_right as the enter animation.
		main.findViewById(R.id.button3).performClick();
		assertEquals(Donate.class.getName(), nextStarted().getComponent().getClassName());
		assertEquals(R.anim.slide_in_right, shadowOf(main).getPendingTransitionEnterAnimationResourceId());
	}

	@Test
	@Config(qualifiers = "zh-rTW")
	public void chineseFirstLaunchOpensLanguageTutorialUntilItsButton() throws Exception {
		// Under the zh-rTW locale the first launch opens Lang_Tut and finishes; after the
		// tutorial's button, a new launch stays open and shows the Traditional Chinese label.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals(Lang_Tut.class.getName(), nextStarted().getComponent().getClassName());
		assertTrue(main.isFinishing());
		Lang_Tut tut = Robolectric.buildActivity(Lang_Tut.class).setup().get();
		tut.findViewById(R.id.button1).performClick();
		assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertNull(nextStarted());
		assertFalse(main.isFinishing());
		assertEquals("Zandra腦海中:", ((android.widget.TextView) main.findViewById(R.id.textView2)).getText().toString());
	}
}
