/*
 * Shows three buttons, each opening the system volume panel for one audio stream (media, alarm,
 * ringtone) without changing its level. Labels switch to Chinese text when the default locale's
 * display language matches, with a second variant for country CN. Pressing Back returns to
 * MainActivity.
 */
package today.is.future.zandra;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import java.util.Locale;

public class VolumeChanger extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_volume_changer);
		Button button1 = (Button) findViewById(R.id.button1);
		// Matches the language name as the default locale renders it; any other language keeps the
		// layout's labels.
		String localee = Locale.getDefault().getDisplayLanguage();
		if (localee.equals("中文")) {
			button1.setText("媒體");
			// The country comes from the resources' configuration locale, not Locale.getDefault(),
			// so the two lookups can disagree; CN replaces the first label.
			Locale locale = getBaseContext().getResources().getConfiguration().locale;
			String country = locale.getCountry();
			if(country.equals("CN")) {
				button1.setText("媒体");
			}
		}
		button1.setOnClickListener(new Button.OnClickListener()
		{ 

			@Override    public void onClick(View v) 

			{  
				AudioManager ma= (AudioManager)getSystemService(Context.AUDIO_SERVICE);
				// ADJUST_SAME leaves the media volume unchanged while FLAG_SHOW_UI shows the
				// system panel, where the user changes it.
				ma.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_SAME, AudioManager.FLAG_SHOW_UI);

			}

		});

		Button button2 = (Button) findViewById(R.id.button2);
		localee = Locale.getDefault().getDisplayLanguage();
		if (localee.equals("中文")) {
			button2.setText("鬧鐘");
			Locale locale = getBaseContext().getResources().getConfiguration().locale;
			String country = locale.getCountry();
			if(country.equals("CN")) {
				button2.setText("闹钟");
			}
		}
		button2.setOnClickListener(new Button.OnClickListener()
		{ 

			@Override    public void onClick(View v) 

			{  
				AudioManager ma= (AudioManager)getSystemService(Context.AUDIO_SERVICE);
				// Same pattern as the media button, aimed at the alarm stream.
				ma.adjustStreamVolume(AudioManager.STREAM_ALARM, AudioManager.ADJUST_SAME, AudioManager.FLAG_SHOW_UI);

			}

		});   

		Button button3 = (Button) findViewById(R.id.button3);
		localee = Locale.getDefault().getDisplayLanguage();
		if (localee.equals("中文")) {
			button3.setText("鈴聲");
			Locale locale = getBaseContext().getResources().getConfiguration().locale;
			String country = locale.getCountry();
			if(country.equals("CN")) {
				button3.setText("铃声");
			}
		}
		button3.setOnClickListener(new Button.OnClickListener()
		{ 

			@Override    public void onClick(View v) 

			{  
				AudioManager ma= (AudioManager)getSystemService(Context.AUDIO_SERVICE);
				ma.adjustStreamVolume(AudioManager.STREAM_RING, AudioManager.ADJUST_SAME, AudioManager.FLAG_SHOW_UI);

			}

		});
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first press is handled; repeats from a held key go to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0){
			
				Intent intent = new Intent();
				intent.setClass(this, MainActivity.class);
				this.startActivity(intent);
				// Finishing after starting MainActivity drops this screen from the back stack;
				// returning true consumes the key.
				this.finish();
				return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
}
