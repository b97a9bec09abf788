/*
 * Binds a spoken phrase to a set of action codes and a reply, kept as one private file per phrase.
 * onCreate can load an existing file back into the check boxes and fields, and the save button
 * writes them out again. Both directions walk codes 1 to 44 and use argument_fields for each
 * code's argument lines, so loading and saving agree only while they share that table. Saving and
 * Back both return to MainActivity.
 */
package today.is.future.zandra;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Teaches Zandra a phrase. The phrase is saved as the private file "sp_<phrase>": each ticked
 * action code in ascending order, each followed by its argument lines, and the reply as the last
 * line, which is the format MainActivity.runaction reads.
 */
public class Teach extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_teach);
		setTheme(android.R.style.Theme_Holo);

		final EditText editText1 = (EditText) findViewById(R.id.editText1);
		final EditText editText2 = (EditText) findViewById(R.id.editText2);

		// A phrase handed in with "edit" shows what its file already holds: the codes tick their
		// boxes, their argument lines fill their fields and the last line is the reply.
		if (getIntent().hasExtra("edit")) {
			editText1.setText(getIntent().getStringExtra("edit"));
			String brain = read_in("sp_" + getIntent().getStringExtra("edit"));
			if (!brain.equals("")) {
				String[] openbrain = brain.split("\n");
				// The last line is always the reply, so the scan stops before it. For example,
				// "16\nhi!\nhello there" ticks code 16, puts "hi!" into toast_et and leaves "hello
				// there" as the reply.
				for (int i = 0; i < openbrain.length - 1; i++) {
					for (int code = 1; code <= 44; code++) {
						// Lines are compared with the numbers 1 to 44 as text. An argument line
						// that looks like a code is passed over only because the argument loop has
						// already moved i beyond it.
						if (openbrain[i].equals("" + code)) {
							checkbox(code).setChecked(true);
							for (int field : argument_fields(code)) {
								i++;
								// The bound check keeps an argument field from taking the reply
								// line when the file ends early.
								if (i < openbrain.length - 1) {((EditText) findViewById(field)).setText(openbrain[i]);}
							}
							// Once a line matches a code, no other number can match it, so the
							// search moves on to the next line.
							break;
						}
					}
				}
				// A file of one line, such as "ok", fills only the reply field.
				editText2.setText(openbrain[openbrain.length - 1]);
			}
		}

		Button button1 = (Button) findViewById(R.id.button1);
		button1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Lower-casing means the phrase is stored the same way however it was typed; "Call
				// Mom" becomes the file "sp_call mom".
				String phrase = editText1.getText().toString().toLowerCase();
				// The phrase becomes a file name, so it cannot be empty or hold "/".
				if (phrase.equals("")) {
					Toast.makeText(getApplicationContext(), "Please enter what you will say.", Toast.LENGTH_SHORT).show();
					return;
				}
				if (phrase.contains("/")) {
					Toast.makeText(getApplicationContext(), "Your speak cannot contain / ", Toast.LENGTH_LONG).show();
					return;
				}
				String brain = "";
				// Codes are written in ascending order, whatever order the boxes were ticked in.
				// Each code gets its number line and then one line per argument field, empty
				// fields included, so every code is followed by a fixed number of lines.
				for (int code = 1; code <= 44; code++) {
					if (checkbox(code).isChecked()) {
						brain += code + "\n";
						for (int field : argument_fields(code)) {
							brain += ((EditText) findViewById(field)).getText().toString() + "\n";
						}
					}
				}
				String reply = editText2.getText().toString();
				// An empty reply becomes "ok", so the last line, which the loader reads as the
				// reply, is never blank.
				if (reply.equals("")) { reply = "ok"; }
				// Saving under a phrase that already exists replaces its whole file.
				write_in("sp_" + phrase, brain + reply);
				Toast.makeText(getApplicationContext(), "Done.", Toast.LENGTH_SHORT).show();
				Intent intent = new Intent();
				intent.setClass(Teach.this, MainActivity.class);
				startActivity(intent);
				finish();
			}
		});
	}

	/**
	 * Looks up checkBox1 to checkBox44 by resource name, so every code in that range needs a view
	 * with exactly that id in the layout.
	 */
	private CheckBox checkbox(int code) {
		return (CheckBox) findViewById(getResources().getIdentifier("checkBox" + code, "id", getPackageName()));
	}

	/**
	 * The fields of the argument lines that runaction reads after a code, in order.
	 */
	private int[] argument_fields(int code) {
		// Codes not listed here take no arguments. Codes with two fields return them in the order
		// their lines are written; code 19 writes msg_et1's line and then msg_et2's.
		switch (code) {
			case 16: return new int[] {R.id.toast_et};
			case 17: return new int[] {R.id.notification_et};
			case 19: return new int[] {R.id.msg_et1, R.id.msg_et2};
			case 21: return new int[] {R.id.package_et};
			case 23: return new int[] {R.id.call_et};
			case 26: return new int[] {R.id.website_et};
			case 38: return new int[] {R.id.settings_et};
			case 41: return new int[] {R.id.searchword_et, R.id.searchengine_et};
			case 44: return new int[] {R.id.volume_et};
			default: return new int[] {};
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back opens MainActivity rather than just closing this screen. The repeat-count check
		// ignores the auto-repeat of a held key.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			Intent intent = new Intent();
			intent.setClass(this, MainActivity.class);
			this.startActivity(intent);
			this.finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * Returns the whole private file, or "" when it does not exist.
	 */
	private String read_in(String fileName) {
		String data = "";
		byte[] buf = new byte[256];
		try {
			FileInputStream fin = openFileInput(fileName);
			int len;
			while ((len = fin.read(buf)) != -1) {data += new String(buf, 0, len);}
			fin.close();
		} catch (FileNotFoundException e) {e.printStackTrace();
		} catch (IOException e) {e.printStackTrace();
		}
		// Trimming removes a trailing line break, so the last line after a split is the real
		// reply.
		return data.trim();
	}

	private void write_in(String fileName, String writeS) {
		FileOutputStream fout = null;
		try { fout = openFileOutput(fileName, MODE_PRIVATE);
		} catch (FileNotFoundException e) {e.printStackTrace();}
		try { fout.write(writeS.getBytes());
		} catch (IOException e) {e.printStackTrace();}
		try {fout.close();} catch (IOException e) {e.printStackTrace();}
	}
}
