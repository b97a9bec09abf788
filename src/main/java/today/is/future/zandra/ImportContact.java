/*
 * When the button is pressed, it queries every phone row of the contacts provider for a display
 * name and number. It writes one phrase file per row through write_in, then reports the count in a
 * toast. Rows are per number, so a contact with two numbers writes the same file twice and the
 * last number stays. Back leads to Dial.
 */
package today.is.future.zandra;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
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
 * Makes a phrase "call <name>" for each contact with a phone number: code 23 with the number as a
 * tel: URI, and the reply "calling <name>".
 */
public class ImportContact extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_import_contact);
		setTheme(android.R.style.Theme_Holo);

		TextView tv = (TextView) findViewById(R.id.textView1);
		Button button1 = (Button) findViewById(R.id.button1);
		String currentLanguage = Locale.getDefault().getDisplayLanguage();
		if (currentLanguage.equals("中文")) {
			tv.setText("為每位聯絡人建立撥號句子");
			button1.setText("   匯入   ");
			Locale locale = this.getBaseContext().getResources().getConfiguration().locale;
			if (locale.getCountry().equals("CN")) {
				tv.setText("为每位联络人建立拨号句子");
				button1.setText("   汇入   ");
			}
		}

		button1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				int imported = 0;
				// With no selection and no sort order, every phone row comes back in provider
				// order; the projection puts the name in column 0 and the number in column 1.
				Cursor cursor = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
						new String[] { ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER },
						null, null, null);
				while (cursor.moveToNext()) {
					String name = cursor.getString(0);
					String number = cursor.getString(1);
					// A phrase is a file name, which cannot hold "/".
					if (!name.contains("/")) {
						// The content has three lines: code, URI and reply. Alex with number 555
						// 0100 gives "sp_call alex" holding "23\ntel:555 0100\ncalling Alex"; the
						// reply keeps the name's case.
						write_in("sp_call " + name.toLowerCase(), "23\ntel:" + number + "\ncalling " + name);
						// This counts writes, not distinct files: names that match after
						// lowercasing overwrite one file but each adds to the count.
						imported++;
					}
				}
				cursor.close();
				// The toast text is English only, unlike the heading and button labels.
				Toast.makeText(getApplicationContext(), "Imported " + imported + " contacts.", Toast.LENGTH_SHORT).show();
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back goes to Dial whether or not anything was imported; files already written stay.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			Intent intent = new Intent();
			intent.setClass(ImportContact.this, Dial.class);
			startActivity(intent);
			ImportContact.this.finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	private void write_in(String name, String content) {
		FileOutputStream fos = null;
		try {
			fos = this.openFileOutput(name, MODE_PRIVATE);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		try {
			fos.write(content.getBytes());
		} catch (IOException e) {
			e.printStackTrace();
		}
		try {
			fos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
