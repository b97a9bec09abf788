/*
 * Fills the Teach form as a user would, saves it, and checks both the stored entry and how
 * MainActivity then runs it. Boxes are found either by action code, through the "checkBox<code>"
 * view ids, or by the words on their label. The tests also cover reopening a saved phrase, the
 * Example presets, the "ok" stored for an empty reply, and refusing an empty phrase or one holding
 * "/".
 */
package today.is.future.zandra;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static today.is.future.zandra.Device.*;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TeachTest {

	static Teach teach(String phrase) {
		// Without a phrase no "edit" extra is set, and the form opens blank.
		Intent intent = new Intent(app(), Teach.class);
		if (phrase != null) {
			intent.putExtra("edit", phrase);
		}
		return Robolectric.buildActivity(Teach.class, intent).setup().get();
	}

	static EditText field(Teach teach, int id) {
		return (EditText) teach.findViewById(id);
	}

	static CheckBox box(Teach teach, int code) {
		// Resolves the view id "checkBox" plus the code by name; an unknown code gives id 0, and
		// the cast then returns null.
		return (CheckBox) teach.findViewById(teach.getResources().getIdentifier("checkBox" + code, "id", teach.getPackageName()));
	}

	/** The box whose label shows these words, as a user finds it. */
	static CheckBox box(Teach teach, String words) {
		// The search matches label text containing the words, ignoring case, and the assertion
		// fails unless exactly one box matches.
		java.util.ArrayList<View> found = new java.util.ArrayList<View>();
		teach.getWindow().getDecorView().findViewsWithText(found, words, View.FIND_VIEWS_WITH_TEXT);
		assertEquals(words, 1, found.size());
		return (CheckBox) found.get(0);
	}

	@Test
	public void taughtPhraseWorksOnTheMainScreen() throws Exception {
		Teach teach = teach(null);
		field(teach, R.id.editText1).setText("Good Morning");
		box(teach, 31).setChecked(true);
		box(teach, 16).setChecked(true);
		field(teach, R.id.toast_et).setText("wake up");
		box(teach, "Send an SMS").setChecked(true);
		field(teach, R.id.msg_et1).setText("555");
		field(teach, R.id.msg_et2).setText("hi there");
		box(teach, 41).setChecked(true);
		field(teach, R.id.searchword_et).setText("news");
		field(teach, R.id.searchengine_et).setText("bing");
		field(teach, R.id.editText2).setText("morning!");
		teach.findViewById(R.id.button1).performClick();
		// The saved entry lists codes in ascending order, whatever order the boxes were checked
		// in, each followed by its fields, with the reply last; the key holds the lowercased
		// phrase.
		assertEquals("16\nwake up\n19\n555\nhi there\n31\n41\nnews\nbing\nmorning!", read("sp_good morning"));
		assertTrue(toasts().contains("Done."));
		assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());

		MainActivity main = MainActivityTest.start();
		send(main, "good morning");
		assertTrue(toasts().contains("wake up"));
		assertEquals("morning!", spoken());
		java.util.List<Intent> opened = started();
		// Code 19 opens the SMS composer by type, with the number and body as extras.
		assertEquals("vnd.android-dir/mms-sms", opened.get(0).getType());
		assertEquals("555", opened.get(0).getStringExtra("address"));
		assertEquals("hi there", opened.get(0).getStringExtra("sms_body"));
		assertEquals("http://www.bing.com/search?q=news", opened.get(1).getDataString());

		// taught again, it shows what the file holds
		teach = teach("good morning");
		// Reopening with the phrase reads the entry back into the boxes and fields.
		assertTrue(box(teach, 16).isChecked());
		assertFalse(box(teach, 17).isChecked());
		assertEquals("wake up", field(teach, R.id.toast_et).getText().toString());
		assertEquals("bing", field(teach, R.id.searchengine_et).getText().toString());
		assertEquals("morning!", field(teach, R.id.editText2).getText().toString());
	}

	@Test
	public void examplePresetOpensInTeachFilledAndSavesTheSame() throws Exception {
		Example example = Robolectric.buildActivity(Example.class).setup().get();
		example.findViewById(R.id.button4).performClick();
		Intent opened = nextStarted();
		assertEquals("save battery mode", opened.getStringExtra("edit"));
		Teach teach = Robolectric.buildActivity(Teach.class, opened).setup().get();
		assertEquals("save battery mode", field(teach, R.id.editText1).getText().toString());
		for (int code = 1; code <= 44; code++) {
			// The "save battery mode" preset checks exactly codes 2, 4, 6, 8, 10, 13, 22 and 25
			// out of 1 to 44.
			assertEquals("code " + code, java.util.Arrays.asList(2, 4, 6, 8, 10, 13, 22, 25).contains(code), box(teach, code).isChecked());
		}
		assertEquals("ok. save battery mode", field(teach, R.id.editText2).getText().toString());
		String preset = read("sp_save battery mode");
		teach.findViewById(R.id.button1).performClick();
		// Saving the preset form unchanged writes the same entry the Example screen stored.
		assertEquals(preset, read("sp_save battery mode"));
	}

	@Test
	public void emptyReplyIsSavedAsOk() throws Exception {
		Teach teach = teach("hi");
		box(teach, "Weather").setChecked(true);
		teach.findViewById(R.id.button1).performClick();
		// Code 18 reads no argument, and a blank reply is saved as "ok".
		assertEquals("18\nok", read("sp_hi"));
		send(MainActivityTest.start(), "hi");
		assertEquals("http://i.wund.com/", nextStarted().getDataString());
	}

	@Test
	public void emptyPhraseOrSlashIsRefused() throws Exception {
		Teach teach = teach(null);
		teach.findViewById(R.id.button1).performClick();
		assertTrue(toasts().contains("Please enter what you will say."));
		field(teach, R.id.editText1).setText("a/b");
		teach.findViewById(R.id.button1).performClick();
		assertTrue(toasts().contains("Your speak cannot contain / "));
		// Neither refusal writes a file, starts a screen or closes the form.
		assertEquals(0, app().getFilesDir().list().length);
		assertNull(nextStarted());
		assertFalse(teach.isFinishing());
	}

	@Test
	public void exampleShowsSearchHelpAndGoesBackToMore() throws Exception {
		Example example = Robolectric.buildActivity(Example.class).setup().get();
		assertEquals("Clean RAM", ((android.widget.Button) example.findViewById(R.id.button1)).getText().toString());
		// button7 opens a help dialog describing the map search phrase; back from Example returns
		// to More.
		example.findViewById(R.id.button7).performClick();
		assertTrue(shadowOf(dialog()).getMessage().toString().startsWith("Google Map:\nmap (something)"));
		press(dialog(), DialogInterface.BUTTON_NEGATIVE);
		back(example);
		assertEquals(More.class.getName(), nextStarted().getComponent().getClassName());
	}
}
