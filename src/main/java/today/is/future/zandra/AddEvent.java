/*
 * Shows a text field and a button; pressing the button passes the typed text as the title of a new
 * event to the system calendar's insert screen, then closes this activity. Back leads to
 * MainActivity rather than to whatever was underneath.
 */
package today.is.future.zandra;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

/**
 * Action code 30: opens the calendar's new event with the typed title.
 */
public class AddEvent extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_event);
		setTheme(android.R.style.Theme_Holo);

		final EditText editText1 = (EditText) findViewById(R.id.editText1);
		Button button1 = (Button) findViewById(R.id.button1);
		button1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// ACTION_INSERT on the events URI lets the calendar app collect the other fields;
				// this activity stores nothing itself.
				Intent event = new Intent(Intent.ACTION_INSERT, CalendarContract.Events.CONTENT_URI);
				event.putExtra(CalendarContract.Events.TITLE, editText1.getText().toString());
				startActivity(event);
				// Finishing right after the hand-off means leaving the calendar does not show this
				// form again.
				finish();
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A repeat count of 0 reacts only to the first press of a held Back key, so one hold
		// starts MainActivity once.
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
}
