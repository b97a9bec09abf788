/*
 * Shows a time picker; the button sends the chosen hour and minute to the system alarm clock's
 * set-alarm screen and closes this activity. Back returns to MainActivity without setting
 * anything.
 */
package today.is.future.zandra;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.AlarmClock;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TimePicker;

/**
 * Action code 29: hands the picked time to the alarm clock.
 */
public class SetAlarm extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_alarm);
		setTheme(android.R.style.Theme_Holo);

		final TimePicker timePicker1 = (TimePicker) findViewById(R.id.timePicker1);
		Button button1 = (Button) findViewById(R.id.button1);
		button1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent alarm = new Intent(AlarmClock.ACTION_SET_ALARM);
				// getCurrentHour returns an Integer on the 24-hour scale, and the cast unboxes it
				// so the extra is stored as an int; 7:30 PM gives 19 and 30.
				alarm.putExtra(AlarmClock.EXTRA_HOUR, (int) timePicker1.getCurrentHour());
				alarm.putExtra(AlarmClock.EXTRA_MINUTES, (int) timePicker1.getCurrentMinute());
				startActivity(alarm);
				// Finishing after the hand-off means returning from the alarm clock does not show
				// the picker again.
				finish();
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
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
