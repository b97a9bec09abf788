/*
 * Shows a tutorial text and one button. The text is replaced with simplified Chinese for country
 * CN. The button records the tutorial as done by writing "1" to "tut_laung", then opens
 * MainActivity. There is no key handling, so Back just finishes this activity.
 */
package today.is.future.zandra;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Locale;

/**
 * The language tutorial of a first launch in Chinese. Its button writes "tut_laung", so the main
 * screen starts normally from then on.
 */
public class Lang_Tut extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lang__tut);

		// Only the country is tested here, so a CN locale gets the simplified text and every other
		// locale keeps the layout's text.
		Locale locale = getBaseContext().getResources().getConfiguration().locale;
		if (locale.getCountry().equals("CN")) {
			TextView textView1 = (TextView) findViewById(R.id.textView1);
			textView1.setText("Zandra会用你对她说的语言学习句子。用中文教她吧!");
		}

		Button button1 = (Button) findViewById(R.id.button1);
		button1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The flag is written before MainActivity starts, so the file already exists when
				// MainActivity starts.
				write_in("tut_laung", "1");
				Intent intent = new Intent();
				intent.setClass(Lang_Tut.this, MainActivity.class);
				startActivity(intent);
				finish();
			}
		});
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
