/*
 * Leaves Zandra for another home app. onCreate first checks the saved choice and, if there is one,
 * goes straight there without showing a layout. Otherwise it lists every home activity except this
 * app's own and saves the tapped package before going there. go_home serves both paths and
 * finishes this activity, so HomePicker never stays on the back stack.
 */
package today.is.future.zandra;

import android.app.Activity;
import android.content.Context;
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
import android.widget.TextView;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The way from Zandra to the phone's other home screen. The chosen home app is kept in
 * "defaulthome" and started at once on later visits; Dial empties the file to choose again.
 */
public class HomePicker extends Activity {
	/**
	 * Package names in the same order as the local label list given to the adapter; the click
	 * position indexes both.
	 */
	List<String> home_packages = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String defaulthome = read_in("defaulthome");
		// read_in returns "" for a missing or emptied file, so this is the only case that shows
		// the list.
		if (!defaulthome.equals("")) {
			go_home(defaulthome);
			// go_home has already called finish; returning skips building the layout.
			return;
		}
		setContentView(R.layout.activity_home_picker);
		setTheme(android.R.style.Theme_Holo);

		String currentLanguage = Locale.getDefault().getDisplayLanguage();
		// Only the heading is localised; the list labels come from the package manager as each app
		// names itself.
		if (currentLanguage.equals("中文")) {
			TextView textView1 = (TextView) findViewById(R.id.textView1);
			textView1.setText("選擇要前往的主頁");
			Locale current = getBaseContext().getResources().getConfiguration().locale;
			if (current.getCountry().equals("CN")) {
				textView1.setText("选择要前往的主页");
			}
		}

		PackageManager pm = getPackageManager();
		Intent homeintent = new Intent(Intent.ACTION_MAIN);
		homeintent.addCategory(Intent.CATEGORY_HOME);
		List<String> home_names = new ArrayList<String>();
		// A package with several home activities adds one row per activity, each with the same
		// package name.
		for (ResolveInfo resolveInfo : pm.queryIntentActivities(homeintent, 0)) {
			// Comparing with getPackageName keeps this app out of its own list.
			if (!resolveInfo.activityInfo.packageName.equals(getPackageName())) {
				home_packages.add(resolveInfo.activityInfo.packageName);
				home_names.add(resolveInfo.loadLabel(pm).toString());
			}
		}
		ListView list = (ListView) findViewById(R.id.listView1);
		list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, home_names));
		list.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// The choice is saved before leaving, so every later visit takes the early path in
				// onCreate until the file is emptied.
				write_in("defaulthome", home_packages.get(arg2));
				go_home(home_packages.get(arg2));
			}
		});
	}

	private void go_home(String packagename) {
		Intent startMain = new Intent(Intent.ACTION_MAIN);
		startMain.addCategory(Intent.CATEGORY_HOME);
		// setPackage limits resolution to home activities of the chosen package, not every
		// installed home app.
		startMain.setPackage(packagename);
		// NEW_TASK starts the other home app in its own task rather than on top of this one.
		startMain.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(startMain);
		finish();
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0){
			Intent newActivity = new Intent();
			newActivity.setClass(HomePicker.this, Dial.class);
			startActivity(newActivity);
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Returns the whole private file, or "" when it does not exist.
	 */
	private String read_in(String name) {
		String content = "";
		byte [] buff = new byte[256];
		try {
			FileInputStream reader = openFileInput(name);
			int len;
			while((len = reader.read(buff)) != -1)
				content += new String(buff, 0, len);
			reader.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return content.trim();
	}

	/**
	 * Replaces the private file's content with the given string.
	 */
	private void write_in(String name, String data) {
		FileOutputStream writer = null;
		try {
			writer = openFileOutput(name, Context.MODE_PRIVATE);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		try {
			writer.write(data.getBytes());
		} catch (IOException e) {
			e.printStackTrace();
		}
		try {
			writer.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
