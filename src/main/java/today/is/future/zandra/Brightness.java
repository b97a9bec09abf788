/*
 * Lets the user preview and set screen brightness. The slider changes only this window's
 * brightness as a 0..1 fraction, and the confirm button writes the chosen value to the system
 * brightness setting on a 0..255 scale, then opens MainActivity and closes this screen.
 */
package today.is.future.zandra;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.SeekBar;

public class Brightness extends Activity {
	float BackLightValue=(float) 0.5;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_brightness);
		// The window starts at half brightness, with the slider set to 50 to match.
		BackLightValue = (float) 0.5;
		WindowManager.LayoutParams layout = getWindow().getAttributes();
	    layout.screenBrightness = BackLightValue;
		getWindow().setAttributes(layout);
		SeekBar BackLightControl = (SeekBar) findViewById(R.id.seekBar1);
		BackLightControl.setProgress(50);
		//確認
		Button button1=(Button) findViewById(R.id.button1);
		button1.setOnClickListener(new View.OnClickListener() { 
  			public void onClick(View v) { 
  				// The fraction is scaled to the system range and truncated: 0.8 becomes 204, and
  				// 0.5 becomes 127.
  				int SysBackLightValue = (int)(BackLightValue * 255);
  				android.provider.Settings.System.putInt(getContentResolver(), android.provider.Settings.System.SCREEN_BRIGHTNESS, SysBackLightValue);
    			Intent intent = new Intent();
    			intent.setClass(Brightness.this,MainActivity.class);
    			startActivity(intent);
    			finish();
  			}
  		});
		//拉動條判斷
		BackLightControl.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener(){

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				// Progress is divided by 100 to give the window fraction, so progress 80 gives
				// 0.8; the window changes at once, and the system setting stays as it was until
				// confirm.
				BackLightValue = (float) ((float) progress/100.0);
	    	    WindowManager.LayoutParams layout = getWindow().getAttributes();
	    	    layout.screenBrightness = BackLightValue;
	    	    getWindow().setAttributes(layout);
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}
			
		});
	}
}
