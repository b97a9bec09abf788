/*
 * Lets the user say which taught phrase a misheard utterance meant. The utterance comes from the
 * private file "actemp". The choices are every private file whose name holds "sp_", shown without
 * that prefix and sorted. A tap writes the alias file and "run", then starts MainActivity; Back
 * leaves without writing either file.
 */
package today.is.future.zandra;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Smart Correction: the misheard text from "actemp" is matched by hand to a taught phrase. The
 * choice is learned as the alias "ac_<misheard text>" = "sp_<phrase>", and the text is handed to
 * MainActivity through "run", where the alias runs the phrase.
 */
public class AutoCorrect extends Activity {
	/**
	 * Phrase names with "sp_" removed and sorted; the click position indexes this same list, so it
	 * must not change after the adapter is set.
	 */
	List<String> sp_list = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_auto_correct);
		setTheme(android.R.style.Theme_Holo);

		final String actemp = read_in("actemp");
		String youmean = "You said \"" + actemp + "\". Which phrase did you mean?";
		// getDisplayLanguage names the language in the default locale, so "中文" matches only on a
		// Chinese device; the country then picks simplified text for CN and traditional text
		// otherwise.
		String localee = Locale.getDefault().getDisplayLanguage();
		if (localee.equals("中文")) {
			youmean = "你說了\"" + actemp + "\", 你是指哪一句?";
			Locale locale = getBaseContext().getResources().getConfiguration().locale;
			if (locale.getCountry().equals("CN")) {
				youmean = "你说了\"" + actemp + "\", 你是指哪一句?";
			}
		}
		TextView textView1 = (TextView) findViewById(R.id.textView1);
		textView1.setText(youmean);

		for (File file : getFilesDir().listFiles()) {
			// contains, not startsWith, is used here, and replace removes every occurrence, so a
			// file named "sp_stop sp_now" is listed as "stop now".
			if (file.getName().contains("sp_")) {
				sp_list.add(file.getName().replace("sp_", ""));
			}
		}
		Collections.sort(sp_list);

		ListView list = (ListView) findViewById(R.id.listView1);
		list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, sp_list));
		list.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// The alias name is built from the trimmed utterance. Choosing again for the same
				// utterance overwrites the earlier pairing, because a private-mode write replaces
				// the file.
				write_in("ac_" + actemp, "sp_" + sp_list.get(arg2));
				// Both files are written before MainActivity is started, so they already exist
				// when it starts.
				write_in("run", actemp);
				Intent intent = new Intent();
				intent.setClass(AutoCorrect.this, MainActivity.class);
				startActivity(intent);
				finish();
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back goes to MainActivity without learning anything, so "ac_" and "run" stay untouched.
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
		// Trimming means leading or trailing spaces of the utterance never reach the alias name.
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
