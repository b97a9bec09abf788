/*
 * Checks the More screen, which lists every taught phrase as a row of a map adapter with title,
 * number and icon keys, and an Example row. Icons follow the theme stored under "theme2" and what
 * the entry holds. Typing in the search box or pressing its button narrows the rows. A row click
 * opens a dialog to ask the phrase, teach it again or delete it, and the list reloads after a
 * delete.
 */
package today.is.future.zandra;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static today.is.future.zandra.Device.*;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MoreTest {

	/**
	 * Each adapter item is a map keyed by "ItemTitle", "ItemText" and "ItemImage".
	 */
	static Map<?, ?> row(More more, int position) {
		return (Map<?, ?>) ((ListView) more.findViewById(R.id.listView1)).getAdapter().getItem(position);
	}

	static int rows(More more) {
		return ((ListView) more.findViewById(R.id.listView1)).getAdapter().getCount();
	}

	/**
	 * Clicks the row with no view, then idles so the dialog or started screen the click posts is
	 * in place before the test checks it.
	 */
	static void click(More more, int position) {
		ListView list = (ListView) more.findViewById(R.id.listView1);
		list.performItemClick(null, position, 0);
		idle();
	}

	@Test
	public void listsTaughtPhrasesWithThemeIconsAndTheExampleRow() throws Exception {
		write("theme2", "red");
		write("sp_wifi on", "1\nok");
		write("sp_mom", "23\ntel:123\ncalling mom");
		write("sp_zoo", "ok");
		More more = Robolectric.buildActivity(More.class).setup().get();
		// Three entries plus the Example row make four, listed as mom, wifi on, zoo and numbered
		// from "No. 1".
		assertEquals(4, rows(more));
		assertEquals("mom", row(more, 0).get("ItemTitle"));
		assertEquals("No. 1", row(more, 0).get("ItemText"));
		// A "tel:" line gives the phone icon, code 1 the wifi icon, and a plain reply the default
		// icon, each in the "theme2" colour, here red.
		assertEquals(R.drawable.moreicon_phone_red, row(more, 0).get("ItemImage"));
		assertEquals(R.drawable.moreicon_wifi_red, row(more, 1).get("ItemImage"));
		assertEquals(R.drawable.moreicon_zandra2_red, row(more, 2).get("ItemImage"));
		assertEquals("Example", row(more, 3).get("ItemTitle"));
		click(more, 3);
		assertEquals(Example.class.getName(), nextStarted().getComponent().getClassName());
		// longer than one 256-byte read: the second read holds "\nte" alone, with no "tel:" after it
		write("sp_long", "16\nl:" + new String(new char[251]).replace('\0', 'a') + "\nte");
		more = Robolectric.buildActivity(More.class).setup().get();
		assertEquals("long", row(more, 0).get("ItemTitle"));
		assertEquals(R.drawable.moreicon_zandra2_red, row(more, 0).get("ItemImage"));
	}

	@Test
	public void withNothingTaughtTheSecondRowOpensTeach() throws Exception {
		More more = Robolectric.buildActivity(More.class).setup().get();
		// Opening More with nothing stored writes "white" as the default "theme2".
		assertEquals("white", read("theme2"));
		assertEquals("Teach me! :)", row(more, 1).get("ItemTitle"));
		click(more, 1);
		assertEquals(Teach.class.getName(), nextStarted().getComponent().getClassName());
	}

	@Test
	public void searchNarrowsTheListAsYouTypeAndWithTheButton() throws Exception {
		write("sp_wifi on", "1\nok");
		write("sp_wifi off", "2\nok");
		write("sp_zoo", "ok");
		More more = Robolectric.buildActivity(More.class).setup().get();
		EditText search = (EditText) more.findViewById(R.id.editText1);
		// Matching ignores case, so "WIFI" keeps both wifi entries, "wifi off" first.
		search.setText("WIFI");
		assertEquals(2, rows(more));
		assertEquals("wifi off", row(more, 0).get("ItemTitle"));
		search.setText("zo");
		// The search button applies the same filter; "zo" leaves only "zoo".
		more.findViewById(R.id.button1).performClick();
		assertEquals(1, rows(more));
		// a row of the narrowed list opens its own phrase
		click(more, 0);
		assertEquals("\"zoo\"\nWhat do you want to do?", shadowOf(dialog()).getMessage().toString());
	}

	@Test
	public void entryDialogAsksTeachesAgainAndDeletes() throws Exception {
		write("sp_hello", "ok");
		write("sp_zoo", "ok");
		More more = Robolectric.buildActivity(More.class).setup().get();
		// Rows are hello at 0 and zoo at 1; asking zoo stores it under "run" and opens
		// MainActivity, which asks it at launch.
		click(more, 1);
		press(dialog(), DialogInterface.BUTTON_POSITIVE);
		assertEquals("zoo", read("run"));
		assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
		click(more, 0);
		press(dialog(), DialogInterface.BUTTON_NEGATIVE);
		Intent teach = nextStarted();
		assertEquals(Teach.class.getName(), teach.getComponent().getClassName());
		assertEquals("hello", teach.getStringExtra("edit"));
		click(more, 0);
		// Delete empties the entry to an empty string and reloads the list, leaving only zoo.
		press(dialog(), DialogInterface.BUTTON_NEUTRAL);
		assertEquals("", read("sp_hello"));
		assertEquals(1, rows(more));
		assertEquals("zoo", row(more, 0).get("ItemTitle"));
	}

	@Test
	public void buttonsAndBackLeadOn() throws Exception {
		More more = Robolectric.buildActivity(More.class).setup().get();
		// button3 opens the tutorial web page, button2 opens Dial, and back returns to
		// MainActivity and finishes.
		more.findViewById(R.id.button3).performClick();
		assertEquals("http://assistant-blog.example/2013/06/tutorials.html", nextStarted().getDataString());
		more.findViewById(R.id.button2).performClick();
		assertEquals(Dial.class.getName(), nextStarted().getComponent().getClassName());
		back(more);
		assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
		assertTrue(more.isFinishing());
	}
}
