/*
 * Shows a static layout whose title becomes "插件" when the device language is Chinese; no country
 * check is made, since both scripts use the same word. Back leads to Dial.
 */
package today.is.future.zandra;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.TextView;

import java.util.Locale;

/**
 * The plug-ins screen; the project holds no plug-in code, so it shows its title only.
 */
public class Plugin extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_plugin);
		setTheme(android.R.style.Theme_Holo);

		String currentLanguage = Locale.getDefault().getDisplayLanguage();
		if (currentLanguage.equals("中文")) {
			TextView textView1 = (TextView) findViewById(R.id.textView1);
			textView1.setText("插件");
		}
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0){
			Intent newActivity = new Intent();
			newActivity.setClass(Plugin.this, Dial.class);
			startActivity(newActivity);
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
