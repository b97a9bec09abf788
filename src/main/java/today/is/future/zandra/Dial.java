/*
 * Settings menu screen: it relabels its buttons for Chinese locales, and each click listener opens
 * another settings activity, some of them also finishing this screen. Because onPause always
 * finishes it, Dial does not stay in the back stack, and BackgroundListenSettings starts a new
 * Dial when Back is pressed there. Back from Dial opens More. The search button shows a dialog
 * listing the voice command formats instead of opening a screen.
 */
package today.is.future.zandra;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Locale;

public class Dial extends Activity {
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTheme(android.R.style.Theme_Holo);//設定theme
		setContentView(R.layout.activity_dial);
		// The views found by these ids only receive localized text; clicks are handled on the
		// button1 to button10 views below.
		Button backup=(Button) findViewById(R.id.backup);
		Button auto=(Button) findViewById(R.id.auto);
		Button importbutton=(Button) findViewById(R.id.importbutton);
		Button handsfree=(Button) findViewById(R.id.handsfree);
		Button display=(Button) findViewById(R.id.display);
		Button launcher=(Button) findViewById(R.id.launcher);
		Button voice=(Button) findViewById(R.id.voice);
		Button search=(Button) findViewById(R.id.search);
		Button plugin=(Button) findViewById(R.id.plugin);
		
		
		
		// Any Chinese locale reports "中文" here and gets traditional labels; a CN country then
		// replaces them with simplified ones, and other languages keep the layout text.
		String localee=Locale.getDefault().getDisplayLanguage();//去抓使用者的語系
		//是中文
		if(localee.equals("中文")){
			backup.setText("備份");
			auto.setText("自動化");
			importbutton.setText("匯入");
			handsfree.setText("Hands-Free");
			display.setText("顯示");
			launcher.setText("主頁管理");
			voice.setText("聲音");
			search.setText("導航與搜尋");
			plugin.setText("插件");
			
			Locale locale = getBaseContext().getResources().getConfiguration().locale;//抓使用者國別
	        String country = locale.getCountry();
	     	//是中國
			if(country.equals("CN")){
				backup.setText("备份");
				auto.setText("自动化");
				importbutton.setText("汇入");
				handsfree.setText("Hands-Free");
				display.setText("显示");
				launcher.setText("主页管理");
				voice.setText("声音");
				search.setText("导航与搜寻");
				plugin.setText("插件");
			}
		}
		//備份
		Button button1=(Button) findViewById(R.id.button1);
		button1.setOnClickListener(new View.OnClickListener() { 
  			public void onClick(View v) { 
    			// There is no finish() here, but onPause still closes Dial once the new activity
    			// covers it.
    			Intent intent = new Intent();
    			intent.setClass(Dial.this,Dial_backup.class);
    			startActivity(intent);
  			}
  		});
		//自動化
		Button button2=(Button) findViewById(R.id.button2);
		button2.setOnClickListener(new View.OnClickListener() { 
  			public void onClick(View v) { 
    			Intent intent = new Intent();
    			intent.setClass(Dial.this,Auto.class);
    			startActivity(intent);
    			finish();
  			}
  		});
		//匯入
		Button button3=(Button) findViewById(R.id.button3);
		button3.setOnClickListener(new View.OnClickListener() { 
  			public void onClick(View v) { 
    			Intent intent = new Intent();
    			intent.setClass(Dial.this,Dial_import.class);
    			startActivity(intent);
    			finish();
  			}
  		});
		//bga設定
		Button button4=(Button) findViewById(R.id.button4);
		button4.setOnClickListener(new View.OnClickListener() { 
  			public void onClick(View v) { 
    			Intent intent = new Intent();
    			intent.setClass(Dial.this,BackgroundListenSettings.class);
    			startActivity(intent);
  			}
  		});
		//顯示
		Button button5=(Button) findViewById(R.id.button5);
		button5.setOnClickListener(new View.OnClickListener() { 
  			public void onClick(View v) { 
    			Intent intent = new Intent();
    			intent.setClass(Dial.this,Dial_Display.class);
    			startActivity(intent);
  			}
  		});
		//主頁管理
		Button button6=(Button) findViewById(R.id.button6);
		button6.setOnClickListener(new View.OnClickListener() { 
  			public void onClick(View v) { 
    			// Writing an empty string leaves "defaulthome" holding no bytes before HomePicker
    			// starts.
    			write_in("defaulthome","");//重新picker一個defaulthome
    			Intent intent = new Intent();
    			intent.setClass(Dial.this,HomePicker.class);
    			startActivity(intent);
    			finish();
  			}
  		});
		//聲音
		Button button7=(Button) findViewById(R.id.button7);
		button7.setOnClickListener(new View.OnClickListener() { 
  			public void onClick(View v) { 
    			Intent intent = new Intent();
    			intent.setClass(Dial.this,Dial_Voice.class);
    			startActivity(intent);
    			finish();
  			}
  		});
		//搜尋設定
		Button button8=(Button) findViewById(R.id.button8);
		button8.setOnClickListener(new View.OnClickListener() { 
  			public void onClick(View v) {
				// A dialog shown on this activity does not pause it, so Dial stays open behind the
				// help text.
				search_dialog();
  			}
  		});
		//插件設定
		Button button9=(Button) findViewById(R.id.button9);
		button9.setOnClickListener(new View.OnClickListener() { 
  			public void onClick(View v) { 
    			Intent intent = new Intent();
    			intent.setClass(Dial.this,Plugin.class);
    			startActivity(intent);
  			}
  		});
		//zandra設定
		Button button10=(Button) findViewById(R.id.button10);
		button10.setOnClickListener(new View.OnClickListener() { 
  			public void onClick(View v) { 
    			Intent intent = new Intent();
    			intent.setClass(Dial.this,Settings.class);
    			startActivity(intent);
    			// Settings slides in from the right; the transition call follows startActivity so
    			// it applies to that launch.
    			overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    			finish();
  			}
  		});
	}

	protected void search_dialog(){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// English help text: each entry is a service name followed by the spoken prefix and its
		// argument, and the " \n" pieces add a line holding one space between some entries.
		String dialogmsg="Google Map:\nmap (something)\n"
				+ "\nNavigation:\ngo to (something)\n"
				+ "\nGoogle:\nsearch (something)\n"
				+ "\nWikipedia:\nwiki (something)\n"+" \n"
                + "Youtube:\nyoutube (something)\n"+" \n"
                + "Facebook:\nfacebook (something)\n"+" \n"
                + "Twitter:\ntwitter (something)\n"
                + "\nYahoo!:\nyahoo (something)\n"
                + "\nBing:\nbing (something)\n"+" \n"
                + "Google Photo:\nphoto (something)";
		String localee=Locale.getDefault().getDisplayLanguage();//去抓使用者的語系
		// Same two-level locale check as onCreate: a Chinese display language picks traditional
		// text, and country CN overrides it with simplified text.
		if(localee.equals("中文")){
			dialogmsg="Google 地圖:\nmap (你想找的地方)\n"
					+ "\n導航:\n去 (你想去的地方)\n"
					+ "\nGoogle搜尋:\nsearch (你想找的東西)\n"
					+ "\n維基百科:\nwiki (你想找的資料)\n"+" \n"
	                + "Youtube:\nyoutube (你想找的影片)\n"+" \n"
                    + "Facebook:\nfacebook (你想找的朋友)\n"+" \n"
                    + "Twitter:\ntwitter (你想找的人物)\n"
                    + "\nYahoo!:\nyahoo (你想找的東西)\n"
                    + "\nBing:\nbing (你想找的東西)\n"+" \n"
	                + "Google Photo:\nphoto (你想找的圖片)";
			Locale locale = getBaseContext().getResources().getConfiguration().locale;//抓使用者國別
	        String country = locale.getCountry();
	     	//是中國
			if(country.equals("CN")){
				dialogmsg="Google Map:\nmap (你想找的地方)\n"
						+ "\n导航:\n去 (你想去的地方)\n"
						+ "\nGoogle:\nsearch (你想找的东西)\n"
						+ "\nWikipedia:\nwiki (你想找的资料)\n"+" \n"
		                + "Youtube:\nyoutube (你想找的影片)\n"+" \n"
	                    + "Facebook:\nfacebook (你想找的朋友)\n"+" \n"
	                    + "Twitter:\ntwitter (你想找的人物)\n"
	                    + "\nYahoo!:\nyahoo (你想找的东西)\n"
	                    + "\nBing:\nbing (你想找的东西)\n"+"\n"
		                + " Google Photo:\nphoto (你想找的图片)";
			}
		}
		
		builder.setMessage(dialogmsg);
		builder.setTitle("Zandra");
		// The only button is the negative one, and it just dismisses the dialog.
		builder.setNegativeButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		AlertDialog alert1 = builder.create();
		alert1.show();
	}
	
	
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = true;
		// The first Back press opens More and finishes Dial, returning true to consume the key;
		// repeats and other keys fall through to the default handler.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			Intent intent = new Intent();
			intent.setClass(this, More.class);
			startActivity(intent);
			finish();
		} else ret = super.onKeyDown(keyCode, event);
		return ret;
	}
	
	
	//寫入資料方法
	private void write_in(String name ,String data){
	    // Overwrites the named private file with the string's bytes in the default charset; each
	    // failure is only printed, as in BackgroundListenSettings.
	    String FILENAME = name;
	    String string = data;
	    FileOutputStream fos = null;
	    try {fos = openFileOutput(FILENAME, MODE_PRIVATE);} catch (FileNotFoundException e) {e.printStackTrace();}
	    try {fos.write(string.getBytes());} catch (IOException e) {e.printStackTrace();}
	        try {fos.close();} catch (IOException e) {e.printStackTrace();}
	}
	public void onPause(){
		super.onPause();
		// This runs whenever another activity comes to the front, including the ones the buttons
		// above open, so Dial is finished each time it is paused.
		finish();//當其他activity要起來時結束此activity
	}
}
