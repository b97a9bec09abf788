/*
 * Opens each side screen as a user reaches it, by asking MainActivity a phrase that holds the
 * screen's action code, then builds the screen from the intent that was started. The screens
 * tested are the installed-app list, alarm, calendar event, brightness, volume and donation. The
 * app list is backed by a cache stored under "appcache", which a newly opened screen reads until a
 * package-added broadcast reaches the manifest's receivers.
 */
package today.is.future.zandra;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static today.is.future.zandra.Device.*;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.net.Uri;
import android.provider.AlarmClock;
import android.provider.CalendarContract;
import android.provider.Settings;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TimePicker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

	/**
	 * Registers a launcher activity named "<package>.Main" with this label in the shadow package
	 * manager, together with a MAIN/LAUNCHER filter, so that queries for launchable apps find it.
	 */
	static void install(String packageName, String label) {
		ComponentName main = new ComponentName(packageName, packageName + ".Main");
		ActivityInfo activity = shadowOf(app().getPackageManager()).addActivityIfNotPresent(main);
		activity.nonLocalizedLabel = label;
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(app().getPackageManager()).addIntentFilterForActivity(main, launcher);
	}

	/** Asks Zandra a phrase holding one action code and opens the screen it starts. */
	static <T extends android.app.Activity> T openByCode(String code, Class<T> screen) throws Exception {
		// The phrase "code 28" maps to an entry holding only code 28 and the reply "ok", so asking
		// it starts exactly one screen; building from that intent keeps its extras.
		write("sp_code " + code, code + "\nok");
		send(MainActivityTest.start(), "code " + code);
		Intent opened = nextStarted();
		assertEquals(screen.getName(), opened.getComponent().getClassName());
		return Robolectric.buildActivity(screen, opened).setup().get();
	}

	/**
	 * Collects the adapter items, which AllApps fills with app labels.
	 */
	static java.util.List<Object> apps(AllApps all) {
		ListView list = (ListView) all.findViewById(R.id.listView1);
		java.util.List<Object> names = new java.util.ArrayList<Object>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			names.add(list.getAdapter().getItem(i));
		}
		return names;
	}

	@Test
	public void allAppsListsInstalledAppsAndRefreshesAfterAnInstall() throws Exception {
		install("com.example.maps", "Maps");
		install("com.example.mail", "Mail");
		AllApps all = openByCode("28", AllApps.class);
		assertTrue(apps(all).containsAll(java.util.Arrays.asList("Maps", "Mail")));
		// The cache holds each app as its label followed by its package on the next line.
		assertTrue(read("appcache").contains("Maps\ncom.example.maps"));
		ListView list = (ListView) all.findViewById(R.id.listView1);
		list.performItemClick(null, apps(all).indexOf("Mail"), 0);
		assertEquals("com.example.mail", nextStarted().getComponent().getPackageName());

		install("com.example.news", "News");
		// A new AllApps reads the cache, so an app installed after it was written stays hidden.
		assertFalse(apps(Robolectric.buildActivity(AllApps.class).setup().get()).contains("News"));
		// the system hands the install to the receivers that the manifest registers for it
		Intent added = new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.news"));
		// Only receivers declared for ACTION_PACKAGE_ADDED are returned, and each one is called in
		// turn as the system would.
		for (android.content.BroadcastReceiver receiver : shadowOf(app()).getReceiversForIntent(added)) {
			receiver.onReceive(app(), added);
		}
		assertTrue(apps(Robolectric.buildActivity(AllApps.class).setup().get()).contains("News"));
		back(all);
		assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
	}

	@Test
	public void setAlarmHandsThePickedTimeToTheAlarmClock() throws Exception {
		// Code 29 opens SetAlarm; OK passes the picked hour and minute to the alarm clock and
		// finishes the screen.
		SetAlarm alarm = openByCode("29", SetAlarm.class);
		TimePicker picker = (TimePicker) alarm.findViewById(R.id.timePicker1);
		picker.setCurrentHour(7);
		picker.setCurrentMinute(30);
		alarm.findViewById(R.id.button1).performClick();
		Intent set = nextStarted();
		assertEquals(AlarmClock.ACTION_SET_ALARM, set.getAction());
		assertEquals(7, set.getIntExtra(AlarmClock.EXTRA_HOUR, -1));
		assertEquals(30, set.getIntExtra(AlarmClock.EXTRA_MINUTES, -1));
		assertTrue(alarm.isFinishing());
	}

	@Test
	public void addEventOpensTheCalendarWithTheTitle() throws Exception {
		// Code 30 opens AddEvent, which inserts a calendar event with the typed title.
		AddEvent event = openByCode("30", AddEvent.class);
		((EditText) event.findViewById(R.id.editText1)).setText("Dentist");
		event.findViewById(R.id.button1).performClick();
		Intent insert = nextStarted();
		assertEquals(Intent.ACTION_INSERT, insert.getAction());
		assertEquals(CalendarContract.Events.CONTENT_URI, insert.getData());
		assertEquals("Dentist", insert.getStringExtra(CalendarContract.Events.TITLE));
	}

	@Test
	public void brightnessSliderSetsTheWindowAndOkStoresIt() throws Exception {
		Brightness brightness = openByCode("25", Brightness.class);
		// The window starts at half brightness; the slider sets progress / 100, so 80 gives 0.8.
		assertEquals(0.5f, brightness.getWindow().getAttributes().screenBrightness, 0.001f);
		((SeekBar) brightness.findViewById(R.id.seekBar1)).setProgress(80);
		assertEquals(0.8f, brightness.getWindow().getAttributes().screenBrightness, 0.001f);
		brightness.findViewById(R.id.button1).performClick();
		// OK stores the level on a 0 to 255 scale: 0.8 × 255 = 204, then returns to MainActivity.
		assertEquals(204, Settings.System.getInt(brightness.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS));
		assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
	}

	@Test
	@Config(qualifiers = "zh-rCN")
	public void volumePanelsKeepTheLevelsAndGoBack() throws Exception {
		AudioManager audio = (AudioManager) app().getSystemService(Context.AUDIO_SERVICE);
		// Ring volume is set to 3 before the screen opens; pressing the three panel buttons must
		// leave it unchanged.
		audio.setStreamVolume(AudioManager.STREAM_RING, 3, 0);
		VolumeChanger volume = Robolectric.buildActivity(VolumeChanger.class).setup().get();
		// Under zh-rCN the third button shows the Simplified Chinese ring label.
		assertEquals("铃声", ((Button) volume.findViewById(R.id.button3)).getText().toString());
		volume.findViewById(R.id.button1).performClick();
		volume.findViewById(R.id.button2).performClick();
		volume.findViewById(R.id.button3).performClick();
		assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_RING));
		back(volume);
		assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
	}

	@Test
	public void donateThanksAndGoesBackWithTheSlide() throws Exception {
		Donate donate = Robolectric.buildActivity(Donate.class).setup().get();
		assertTrue(((android.widget.TextView) donate.findViewById(R.id.textView1)).getText().toString().startsWith("Thank you"));
		back(donate);
		assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
		assertEquals(R.anim.slide_in_right, shadowOf(donate).getPendingTransitionEnterAnimationResourceId());
		assertTrue(donate.isFinishing());
	}
}
