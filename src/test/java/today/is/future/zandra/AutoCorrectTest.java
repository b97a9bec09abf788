/*
 * Robolectric tests for the correction flow. When a phrase has no file, the user can open
 * AutoCorrect, and picking a suggestion saves an "ac_" alias file that names the matching "sp_"
 * file. From then on MainActivity treats the misspelling as that phrase. The Auto screen's list of
 * learned aliases is checked as well.
 */
package today.is.future.zandra;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static today.is.future.zandra.Device.*;

import android.content.DialogInterface;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AutoCorrectTest {

	@Test
	public void correctedTextRunsThePhraseNowAndNextTime() throws Exception {
		write("sp_hello", "16\nhi!\nhello there");
		write("sp_bye", "bye");
		MainActivity main = MainActivityTest.start();
		send(main, "helo");
		// The neutral button of the dialog shown for an unknown phrase is the one that opens
		// AutoCorrect.
		press(dialog(), DialogInterface.BUTTON_NEUTRAL);
		assertEquals(AutoCorrect.class.getName(), nextStarted().getComponent().getClassName());

		AutoCorrect correct = Robolectric.buildActivity(AutoCorrect.class).setup().get();
		ListView list = (ListView) correct.findViewById(R.id.listView1);
		// With sp_bye and sp_hello taught the list has two rows, and the test expects "hello" at
		// index 1.
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("hello", list.getAdapter().getItem(1));
		list.performItemClick(null, 1, 0);
		// The alias file holds the chosen phrase's full file name, prefix included, not the bare
		// phrase.
		assertEquals("sp_hello", read("ac_helo"));
		assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());

		main = MainActivityTest.start();
		// Reopening the main screen runs the corrected phrase at once: it speaks the reply and
		// shows code 16's argument as a toast.
		assertEquals("hello there", spoken());
		assertTrue(toasts().contains("hi!"));
		int dialogs = ShadowDialog.getShownDialogs().size();
		send(main, "helo");
		// The dialog count does not change, which shows the alias was used and no second
		// unknown-phrase dialog appeared.
		assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
		assertEquals("hello", MainActivityTest.recent(main, 1));
	}

	@Test
	public void withNothingTaughtTheListIsEmptyAndBackGoesHome() throws Exception {
		// actemp holds the text AutoCorrect was opened for; with no sp_ files there is nothing to
		// suggest.
		write("actemp", "helo");
		AutoCorrect correct = Robolectric.buildActivity(AutoCorrect.class).setup().get();
		assertEquals(0, ((ListView) correct.findViewById(R.id.listView1)).getAdapter().getCount());
		back(correct);
		assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
	}

	@Test
	public void recordsFromAutoListTheLearnedAliases() throws Exception {
		write("ac_helo", "sp_hello");
		write("sp_hello", "ok");
		Auto auto = Robolectric.buildActivity(Auto.class).setup().get();
		auto.findViewById(R.id.button3).performClick();
		AutoCorrectData data = Robolectric.buildActivity(AutoCorrectData.class, nextStarted()).setup().get();
		ListView list = (ListView) data.findViewById(R.id.listView1);
		assertEquals(1, list.getAdapter().getCount());
		Map<?, ?> row = (Map<?, ?>) list.getAdapter().getItem(0);
		assertEquals("helo", row.get("ItemTitle"));
		// Each row shows the misspelling as its title and the target phrase, without the sp_
		// prefix, as its text.
		assertEquals("→ hello", row.get("ItemText"));
		back(data);
		assertEquals(Auto.class.getName(), nextStarted().getComponent().getClassName());
	}
}
