/*
 * Lists launchable apps by label and starts the one tapped. onCreate reads the cache through
 * read_in. When the cache is empty, it asks the package manager for launcher activities, builds
 * alternating label and package lines, and saves them through write_in before parsing. The two
 * lists are filled in the same order, so a list position indexes both.
 */
package today.is.future.zandra;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Action code 28: the launchable apps by name. The list is kept in "appcache", one name line and
 * one package line per app, and built afresh when AppRefreshBr has emptied that file.
 */
public class AllApps extends Activity {
	/**
	 * Display labels, kept index-aligned with app_packages; the adapter shows this list and the
	 * click handler reads the other at the same position.
	 */
	List<String> app_names = new ArrayList<String>();
	List<String> app_packages = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_all_apps);
		setTheme(android.R.style.Theme_Holo);

		final PackageManager pm = getPackageManager();
		String appcache = read_in("appcache");
		// read_in trims and returns "" for a missing file, so both the first run and an emptied
		// cache take this branch.
		if (appcache.equals("")) {
			Intent launcherintent = new Intent(Intent.ACTION_MAIN);
			launcherintent.addCategory(Intent.CATEGORY_LAUNCHER);
			List<ResolveInfo> apps = pm.queryIntentActivities(launcherintent, 0);
			for (ResolveInfo resolveInfo : apps) {
				// Each launcher activity adds a pair such as "Notes\norg.sample.notes\n", so an
				// app with two launcher activities appears twice.
				appcache += resolveInfo.loadLabel(pm) + "\n" + resolveInfo.activityInfo.packageName + "\n";
			}
			write_in("appcache", appcache);
		}
		// trim drops the final newline, and the loop takes only complete pairs: 5 lines give 2
		// apps and the odd last line is ignored.
		String[] lines = appcache.trim().split("\n");
		for (int i = 0; i + 1 < lines.length; i += 2) {
			app_names.add(lines[i]);
			app_packages.add(lines[i + 1]);
		}

		ListView list = (ListView) findViewById(R.id.listView1);
		list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, app_names));
		list.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// getLaunchIntentForPackage returns null when the package has no launch entry, for
				// example one removed since the cache was built; the tap then does nothing.
				Intent launchIntent = pm.getLaunchIntentForPackage(app_packages.get(arg2));
				if (launchIntent != null) {startActivity(launchIntent);}
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back always leads to MainActivity; other keys and repeats of a held Back get the default
		// handling.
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
		// trim also strips leading whitespace, so the pair parsing in onCreate never starts on a
		// blank line.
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
