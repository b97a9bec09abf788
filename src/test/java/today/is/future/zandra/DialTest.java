/*
 * Robolectric tests for the settings screens reached from Dial. Each test drives a screen through
 * its buttons, then checks the private files it wrote and how MainActivity or More behave
 * afterwards. Most tests end by pressing Back and checking which screen opened next. A small
 * content provider feeds fake contacts to the import screen.
 */
package today.is.future.zandra;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static today.is.future.zandra.Device.*;

import android.app.NotificationManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.io.File;
import java.util.Arrays;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class DialTest {

	static String opened() {
		// Consumes the newest started intent, so each call checks the screen opened by the action
		// just before it.
		return nextStarted().getComponent().getClassName();
	}

	@Test
	public void buttonsOpenEverySettingsScreen() throws Exception {
		write("defaulthome", "com.other.home");
		Dial dial = Robolectric.buildActivity(Dial.class).setup().get();
		// buttons and screens are parallel arrays. button8 is left out because it opens a help
		// dialog, not a screen.
		int[] buttons = {R.id.button1, R.id.button2, R.id.button3, R.id.button4, R.id.button5, R.id.button6, R.id.button7, R.id.button9, R.id.button10};
		Class<?>[] screens = {Dial_backup.class, Auto.class, Dial_import.class, BackgroundListenSettings.class, Dial_Display.class,
				HomePicker.class, Dial_Voice.class, Plugin.class, Settings.class};
		for (int i = 0; i < buttons.length; i++) {
			dial.findViewById(buttons[i]).performClick();
			assertEquals(screens[i].getName(), opened());
		}
		// The clicks in the loop must leave no stored default-home file behind.
		assertEquals("", read("defaulthome"));
		dial.findViewById(R.id.button8).performClick();
		// button8 shows a dialog that lists the spoken command forms.
		assertTrue(shadowOf(dialog()).getMessage().toString().contains("Navigation:\ngo to (something)"));
		back(dial);
		assertEquals(More.class.getName(), opened());
	}

	@Test
	@Config(qualifiers = "zh-rCN")
	public void labelsFollowTheLanguage() throws Exception {
		// Under a Chinese locale the labels come from the translated string resources.
		Dial dial = Robolectric.buildActivity(Dial.class).setup().get();
		assertEquals("备份", ((Button) dial.findViewById(R.id.backup)).getText().toString());
		assertEquals("主页管理", ((Button) dial.findViewById(R.id.launcher)).getText().toString());
	}

	@Test
	public void backupResetAndRestoreBringThePhrasesBack() throws Exception {
		write("sp_hello", "16\nhi\nhello");
		write("ac_helo", "sp_hello");
		write("sp_call mom", "23\ntel:123\ncalling mom");
		// longer than one 256-byte read, with a line break right at its end
		String site = "16\n" + new String(new char[252]).replace('\0', 'a') + "\n26\nhttp://example.com\nthere";
		// "16\n" is 3 bytes, plus 252 a's plus "\n" makes exactly 256, so the first chunk ends on
		// the line break.
		write("sp_site", site);
		Dial_backup backup = Robolectric.buildActivity(Dial_backup.class).setup().get();
		backup.findViewById(R.id.button1).performClick();
		File folder = new File(Environment.getExternalStorageDirectory(), "Zandra/backup");
		// The test expects exactly three backed-up files. sp_call mom is not among them, and it
		// stays gone after the restore.
		String[] saved = folder.list();
		Arrays.sort(saved);
		assertEquals(Arrays.asList("ac_helo", "sp_hello", "sp_site"), Arrays.asList(saved));
		assertTrue(toasts().contains("Backup is saved in /sdcard/Zandra/backup"));

		backup.findViewById(R.id.button18).performClick();
		press(dialog(), DialogInterface.BUTTON_POSITIVE);
		// Reset deletes every private file, not only phrase files.
		assertEquals(0, app().getFilesDir().list().length);

		backup.findViewById(R.id.button2).performClick();
		press(dialog(), DialogInterface.BUTTON_POSITIVE);
		assertEquals("16\nhi\nhello", read("sp_hello"));
		assertEquals("sp_hello", read("ac_helo"));
		assertEquals(site, read("sp_site"));
		assertEquals("", read("sp_call mom"));
		assertTrue(toasts().contains("Restored"));
		// Running "site" on the main screen shows that the restored long file still parses: code
		// 26 opens its URL.
		send(MainActivityTest.start(), "site");
		assertEquals("http://example.com", nextStarted().getDataString());
		back(backup);
		assertEquals(Dial.class.getName(), opened());
	}

	@Test
	public void withoutABackupToReadThePhrasesAreKept() throws Exception {
		write("sp_hello", "16\nhi\nhello");
		Dial_backup backup = Robolectric.buildActivity(Dial_backup.class).setup().get();
		backup.findViewById(R.id.button2).performClick();
		press(dialog(), DialogInterface.BUTTON_POSITIVE);
		assertEquals("16\nhi\nhello", read("sp_hello"));
		assertTrue(toasts().contains("Done."));
		// external storage that can be neither written nor listed
		File notADirectory = File.createTempFile("storage", "");
		// A path inside a regular file can be neither created nor listed, so both backup and
		// restore fail.
		ShadowEnvironment.setExternalStorageDirectory(new File(notADirectory, "sdcard").toPath());
		backup.findViewById(R.id.button1).performClick();
		assertTrue(toasts().contains("Backup failed."));
		assertFalse(toasts().contains("Backup is saved in /sdcard/Zandra/backup"));
		// A restore with no readable backup keeps the current phrases rather than deleting them.
		backup.findViewById(R.id.button2).performClick();
		press(dialog(), DialogInterface.BUTTON_POSITIVE);
		assertEquals("16\nhi\nhello", read("sp_hello"));
	}

	/** The phone's contacts, as the contacts provider hands them out. */
	public static class Contacts extends ContentProvider {
		/**
		 * Rows of display name and number. Tests set this before the provider is registered.
		 */
		static String[][] people = {};

		@Override public boolean onCreate() { return true; }
		@Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// The query arguments are ignored, so any query returns every row under the two
			// contact columns.
			MatrixCursor cursor = new MatrixCursor(new String[] {"display_name", "data1"});
			for (String[] person : people) {
				cursor.addRow(person);
			}
			return cursor;
		}
		@Override public String getType(Uri uri) { return null; }
		@Override public Uri insert(Uri uri, ContentValues values) { return null; }
		@Override public int delete(Uri uri, String selection, String[] args) { return 0; }
		@Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
	}

	@Test
	public void importedContactsBecomePhrasesThatCall() throws Exception {
		Contacts.people = new String[][] {{"Mom", "123"}, {"Bob Lee", "456"}, {"A/B", "789"}};
		// Registering under the contacts authority sends the import screen's queries to this
		// provider.
		Robolectric.setupContentProvider(Contacts.class, "com.android.contacts");
		Dial_import dial_import = Robolectric.buildActivity(Dial_import.class).setup().get();
		dial_import.findViewById(R.id.button17).performClick();
		ImportContact importer = Robolectric.buildActivity(ImportContact.class, nextStarted()).setup().get();
		importer.findViewById(R.id.button1).performClick();
		// Each contact becomes the phrase "call" plus its name in lower case. Its file holds code
		// 23, a tel: URI and a reply that keeps the name's original case.
		assertEquals("23\ntel:123\ncalling Mom", read("sp_call mom"));
		assertEquals("23\ntel:456\ncalling Bob Lee", read("sp_call bob lee"));
		// The contact named "A/B" produces no file and is not counted.
		assertEquals(2, app().getFilesDir().list().length);
		assertTrue(toasts().contains("Imported 2 contacts."));

		MainActivity main = MainActivityTest.start();
		send(main, "call mom");
		Intent call = nextStarted();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:123", call.getDataString());
		back(importer);
		assertEquals(Dial.class.getName(), opened());
	}

	@Test
	public void voiceSettingsMuteRepliesAndPickTheAccent() throws Exception {
		ShadowTextToSpeech.addLanguageAvailability(Locale.UK);
		Dial_Voice voice = Robolectric.buildActivity(Dial_Voice.class).setup().get();
		// button20 turns spoken replies off and button4 picks the UK accent. Each writes one
		// private file.
		voice.findViewById(R.id.button20).performClick();
		voice.findViewById(R.id.button4).performClick();
		assertEquals("0", read("zandraspeak"));
		assertEquals("UK", read("settings_voice"));
		assertTrue(toasts().containsAll(Arrays.asList("Done.", "Changed.")));
		MainActivity main = MainActivityTest.start();
		// The accent is applied to the speech engine when MainActivity starts, which works only
		// because the UK locale was registered as available above.
		assertEquals(Locale.UK, shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getCurrentLanguage());
		send(main, "testing");
		// With replies muted nothing reaches the engine, so the last spoken text stays null.
		assertNull(spoken());
		voice.findViewById(R.id.button19).performClick();
		send(main, "testing");
		// button19 turns speech back on, and the main screen that is already running speaks the
		// next reply without being restarted.
		assertEquals("testing 1 2 3 4 5", spoken());
		back(voice);
		assertEquals(Dial.class.getName(), opened());
	}

	@Test
	public void automationSwitchesAutoCloseAndListenOnStart() throws Exception {
		Auto auto = Robolectric.buildActivity(Auto.class).setup().get();
		auto.findViewById(R.id.button10).performClick();
		assertEquals("0", read("widgetautoclose"));
		auto.findViewById(R.id.button9).performClick();
		assertEquals("1", read("widgetautoclose"));
		auto.findViewById(R.id.button7).performClick();
		assertEquals("1", read("open&listen"));
		auto.findViewById(R.id.button8).performClick();
		assertEquals("0", read("open&listen"));
		// One toast per click, listed in click order.
		assertEquals(Arrays.asList("Auto-close Off (Widget)", "Auto-close On (Widget)", "Auto-Listen On.", "Auto-Listen Off."), toasts());
		back(auto);
		assertEquals(Dial.class.getName(), opened());
	}

	static int background(android.app.Activity activity) {
		// The colour is read from the first child of the content frame, the layout's root view,
		// which must have a ColorDrawable background.
		ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
		return ((ColorDrawable) content.getChildAt(0).getBackground()).getColor();
	}

	@Test
	public void themeChoiceChangesMainScreenAndMore() throws Exception {
		Dial_Display display = Robolectric.buildActivity(Dial_Display.class).setup().get();
		display.findViewById(R.id.menu_red).performClick();
		// Choosing a colour writes it to both theme files. The test then checks that MainActivity
		// and More both show it.
		assertEquals("red", read("theme"));
		assertEquals("red", read("theme2"));
		assertTrue(toasts().contains("Changed."));
		int red = display.getResources().getColor(R.color.red_bg);
		assertEquals(red, background(Robolectric.buildActivity(MainActivity.class).setup().get()));
		More more = Robolectric.buildActivity(More.class).setup().get();
		assertEquals(red, background(more));
		// More also switches its first list icon to the matching coloured drawable.
		assertEquals(R.drawable.moreicon_zandra2_red, ((java.util.Map<?, ?>) ((ListView) more.findViewById(R.id.listView1)).getAdapter().getItem(0)).get("ItemImage"));
		display.findViewById(R.id.menu_green).performClick();
		// A second choice replaces the first, and a freshly built MainActivity shows the new
		// colour.
		assertEquals(display.getResources().getColor(R.color.green_bg), background(Robolectric.buildActivity(MainActivity.class).setup().get()));
		back(display);
		assertEquals(Dial.class.getName(), opened());
	}

	@Test
	public void homePickerListsOtherHomesAndGoesStraightThereNextTime() throws Exception {
		ResolveInfo other = new ResolveInfo();
		other.activityInfo = new ActivityInfo();
		other.activityInfo.packageName = "com.other.home";
		other.activityInfo.name = "com.other.home.Launcher";
		other.nonLocalizedLabel = "Other Home";
		Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
		// The package manager resolves HOME only to this other launcher, so the picker lists
		// exactly one row.
		shadowOf(app().getPackageManager()).addResolveInfoForIntent(home, other);
		HomePicker picker = Robolectric.buildActivity(HomePicker.class).setup().get();
		ListView list = (ListView) picker.findViewById(R.id.listView1);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("Other Home", list.getAdapter().getItem(0));
		list.performItemClick(null, 0, 0);
		// Picking the row saves its package and launches that package's HOME activity.
		assertEquals("com.other.home", read("defaulthome"));
		Intent went = nextStarted();
		assertEquals("com.other.home", went.getPackage());
		assertTrue(went.hasCategory(Intent.CATEGORY_HOME));

		HomePicker again = Robolectric.buildActivity(HomePicker.class).setup().get();
		// With a saved default, the picker goes straight there and finishes without waiting for a
		// choice.
		assertEquals("com.other.home", nextStarted().getPackage());
		assertTrue(again.isFinishing());
	}

	@Test
	public void notificationOffKeepsMainScreenFromPostingIt() throws Exception {
		MainActivityTest.start();
		NotificationManager notifications = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
		// Notification id 1 is posted whenever the main screen starts with notifications switched
		// on.
		assertNotNull(shadowOf(notifications).getNotification(1));
		Settings settings = Robolectric.buildActivity(Settings.class).setup().get();
		settings.findViewById(R.id.button2).performClick();
		assertEquals("0", read("noti"));
		// Switching notifications off cancels the posted one at once, and later main-screen starts
		// do not post it again.
		assertNull(shadowOf(notifications).getNotification(1));
		MainActivityTest.start();
		assertNull(shadowOf(notifications).getNotification(1));
		settings.findViewById(R.id.button1).performClick();
		MainActivityTest.start();
		assertNotNull(shadowOf(notifications).getNotification(1));
		// Each switch shows "Done." once.
		assertEquals(2, java.util.Collections.frequency(toasts(), "Done."));
	}

	@Test
	@Config(qualifiers = "zh-rTW")
	public void pluginScreenShowsItsTitleAndGoesBackToDial() throws Exception {
		Plugin plugin = Robolectric.buildActivity(Plugin.class).setup().get();
		// The title comes from the traditional-Chinese resources chosen by the qualifier.
		assertEquals("插件", ((TextView) plugin.findViewById(R.id.textView1)).getText().toString());
		back(plugin);
		assertEquals(Dial.class.getName(), opened());
	}
}
