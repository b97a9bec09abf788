/*
 * Shows a static layout with no handlers; Back returns to MainActivity using this app's own
 * transition animations.
 */
package today.is.future.zandra;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

/**
 * A thank-you screen; the project holds no payment code.
 */
public class Donate extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_donate);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			Intent intent = new Intent();
			intent.setClass(this, MainActivity.class);
			this.startActivity(intent);
			// overridePendingTransition must come right after startActivity to apply to that
			// transition; it sets the enter and exit animations from the app's resources.
			this.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
}
