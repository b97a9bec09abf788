/*
 * Lets the user pick one of four colour names. Each button calls change_theme, which writes the
 * same word to both theme files and confirms with a toast. Labels switch to traditional or
 * simplified Chinese depending on the device language and country. Back leads to Dial, not
 * MainActivity.
 */
package today.is.future.zandra;

import android.app.Activity;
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
 * Theme screen. A colour is written to "theme" (read by MainActivity) and "theme2" (read by More).
 */
public class Dial_Display extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dial__display);
		setTheme(android.R.style.Theme_Holo);

		TextView textView1 = (TextView) findViewById(R.id.textView1);
		Button menu_blue = (Button) findViewById(R.id.menu_blue);
		Button menu_green = (Button) findViewById(R.id.menu_green);
		Button menu_red = (Button) findViewById(R.id.menu_red);
		Button menu_white = (Button) findViewById(R.id.menu_white);
		String currentLanguage = Locale.getDefault().getDisplayLanguage();
		// The labels are first set in traditional characters and then overwritten for country CN,
		// so any other Chinese locale keeps the traditional ones.
		if (currentLanguage.equals("中文")) {
			textView1.setText("主題");
			menu_blue.setText("藍色");
			menu_green.setText("綠色");
			menu_red.setText("紅色");
			menu_white.setText("白色");
			Locale current = getBaseContext().getResources().getConfiguration().locale;
			if (current.getCountry().equals("CN")) {
				textView1.setText("主题");
				menu_blue.setText("蓝色");
				menu_green.setText("绿色");
				menu_red.setText("红色");
				menu_white.setText("白色");
			}
		}

		// Every button funnels into change_theme with a fixed lowercase word, so both files always
		// hold one of "blue", "green", "red" or "white".
		menu_blue.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) { change_theme("blue"); }
		});
		menu_green.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) { change_theme("green"); }
		});
		menu_red.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) { change_theme("red"); }
		});
		menu_white.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) { change_theme("white"); }
		});
	}

	/**
	 * The colour word becomes the whole file content, replacing any earlier choice; this screen
	 * does not recolour itself.
	 */
	private void change_theme(String colour) {
		write_in("theme", colour);
		write_in("theme2", colour);
		// The toast text stays in English even when the labels are Chinese.
		Toast mytoast = Toast.makeText(getApplicationContext(), "Changed.", Toast.LENGTH_SHORT);
		mytoast.show();
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0){
			Intent newActivity = new Intent();
			newActivity.setClass(Dial_Display.this, Dial.class);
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
			// MODE_PRIVATE truncates an existing file, which is why a second choice leaves no
			// trace of the first.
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
