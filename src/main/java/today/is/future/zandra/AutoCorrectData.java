/*
 * Lists every learned correction as a two-line row: the misheard text on top and the phrase it
 * maps to below. It scans the private files directory for names starting with "ac_", reads each
 * file's content through read_in and strips the "sp_" prefix for display. The screen only reads
 * these files, and Back leads to Auto.
 */
package today.is.future.zandra;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * The correction records: one row per learned alias "ac_<misheard text>", with the phrase it runs.
 */
public class AutoCorrectData extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_auto_correct_data);
		setTheme(android.R.style.Theme_Holo);

		ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();
		// listFiles gives no set order and the rows are not sorted, so the list order can differ
		// between visits.
		for (File file : getFilesDir().listFiles()) {
			if (file.getName().startsWith("ac_")) {
				HashMap<String, Object> map = new HashMap<String, Object>();
				// replaceFirst takes a regular expression; "ac_" has no special characters, so
				// only the prefix goes: "ac_good nite" shows as "good nite".
				map.put("ItemTitle", file.getName().replaceFirst("ac_", ""));
				// A file holding "sp_good night" shows as "→ good night"; an empty or unreadable
				// file shows the arrow alone, since read_in then returns "".
				map.put("ItemText", "→ " + read_in(file.getName()).replaceFirst("sp_", ""));
				listItem.add(map);
			}
		}
		ListView list = (ListView) findViewById(R.id.listView1);
		// The two keys fill text1 and text2 of the two-line system layout, in the order the arrays
		// give them.
		list.setAdapter(new SimpleAdapter(this, listItem, android.R.layout.simple_list_item_2, new String[] { "ItemTitle", "ItemText" }, new int[] { android.R.id.text1, android.R.id.text2 }));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			Intent intent = new Intent();
			intent.setClass(this, Auto.class);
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
		return data.trim();
	}
}
