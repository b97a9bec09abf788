/*
 * Two buttons write "1" or "0" to "noti". Turning it off also cancels notification id 1 at once,
 * because a notification already posted would otherwise stay. Labels follow traditional or
 * simplified Chinese by language and country. Back leads to Dial.
 */
package today.is.future.zandra;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Locale;

/**
 * Zandra settings: turns the ongoing notification on or off. MainActivity posts it only while
 * "noti" holds "1".
 */
public class Settings extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settings);
		setTheme(android.R.style.Theme_Holo);

		TextView textView1 = (TextView) findViewById(R.id.textView1);
		Button button1 = (Button) findViewById(R.id.button1);
		Button button2 = (Button) findViewById(R.id.button2);
		String currentLanguage = Locale.getDefault().getDisplayLanguage();
		if (currentLanguage.equals("中文")) {
			textView1.setText("Zandra設定");
			button1.setText("開啟通知");
			button2.setText("關閉通知");
			Locale current = getBaseContext().getResources().getConfiguration().locale;
			// The simplified labels overwrite the traditional ones only for country CN; other
			// Chinese locales keep the traditional set.
			if (current.getCountry().equals("CN")) {
				textView1.setText("Zandra设定");
				button1.setText("开启通知");
				button2.setText("关闭通知");
			}
		}

		button1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				// This only stores the flag; no notification appears until MainActivity next posts
				// one.
				write_in("noti", "1");
				Toast mytoast = Toast.makeText(getApplicationContext(), "Done.", Toast.LENGTH_SHORT);
				mytoast.show();
			}
		});
		button2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				write_in("noti", "0");
				NotificationManager gNotMgr = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
				// cancel removes only this app's notification posted with id 1; nothing happens if
				// none is showing.
				gNotMgr.cancel(1);
				Toast mytoast = Toast.makeText(getApplicationContext(), "Done.", Toast.LENGTH_SHORT);
				mytoast.show();
			}
		});
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0){
			Intent newActivity = new Intent();
			newActivity.setClass(Settings.this, Dial.class);
			startActivity(newActivity);
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Replaces the private file's content with the given string.
	 */
	private void write_in(String name, String data) {
		FileOutputStream writer = null;
		try {
			// MODE_PRIVATE truncates the file, so "noti" always holds just the last choice.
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
