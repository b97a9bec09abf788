/*
 * Has no layout: onCreate starts MainActivity at once with the extra "fromwidget" set to "1", then
 * finishes so it never stays on the back stack.
 */
package today.is.future.zandra;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Opened by the ongoing notification. It hands over to MainActivity as a widget launch, so a tap
 * goes through the same listen flow as the widget.
 */
public class NotiWritefw extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = new Intent();
		intent.setClass(NotiWritefw.this, MainActivity.class);
		intent.putExtra("fromwidget", "1");
		startActivity(intent);
		finish();
	}
}
