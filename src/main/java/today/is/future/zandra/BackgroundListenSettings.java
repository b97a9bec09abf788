/*
 * Shows and edits the hands-free listening settings: a wake word kept in the private file
 * "listenword", and a three-line file "Hands_free" holding the on/off flag, the editText1 value
 * and the editText2 value. onCreate localizes the labels for Chinese locales, seeds both files
 * with defaults on first run and fills the fields from them. It then wires buttons that each
 * rewrite one field through read_in and write_in, re-reading the file every time so the other two
 * fields are carried over. The on and off buttons also start or stop HansFreeService, and Back
 * returns to the Dial screen.
 */
package today.is.future.zandra;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Locale;

public class BackgroundListenSettings extends Activity {
	/**
	 * Current wake word, loaded in onCreate and updated on save; the toast shown when hands-free
	 * is turned on uses it.
	 */
	String listenword= "";
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTheme(android.R.style.Theme_Holo);
		setContentView(R.layout.activity_background_listen_settings);
		
		// getDisplayLanguage names the language in the default locale's own language, so any
		// Chinese locale gives "中文"; other languages keep the layout's text.
		String localee=Locale.getDefault().getDisplayLanguage();//去抓使用者的語系
		//是中文
		if(localee.equals("中文")){
			TextView textView2=(TextView) findViewById(R.id.textView2);textView2.setText("狀態:");
			TextView textView3=(TextView) findViewById(R.id.textView3);textView3.setText("頻率:");
			TextView textView4=(TextView) findViewById(R.id.textView4);textView4.setText("聆聽時限:");
			TextView textView5=(TextView) findViewById(R.id.textView5);textView5.setText("秒");
			TextView textView6=(TextView) findViewById(R.id.textView6);textView6.setText("秒");
			TextView textView12=(TextView) findViewById(R.id.textView12);textView12.setText("喚醒Zandra的暗語");
			TextView textView8=(TextView) findViewById(R.id.textView8);
			TextView textView10=(TextView) findViewById(R.id.textView10);
			TextView textView11=(TextView) findViewById(R.id.textView11);
			textView8.setText("1. Hands-free開啟後, Zandra將會控制你的音量模式來防止聆聽時有'beep'聲出現");
			textView10.setText("2. 耗電量會增加");
			textView11.setText("3. Listen鍵會失效, 直至Hands-Free功能被關閉　");
			
			// Traditional text is set first and is overwritten with simplified text only when the
			// country is CN.
			Locale locale = getBaseContext().getResources().getConfiguration().locale;//抓使用者國別
	        String country = locale.getCountry();
	     	//是中國
			if(country.equals("CN")){
				textView2.setText("状态:");
				textView3.setText("频率:");
				textView4.setText("聆听时限:");
				textView5.setText("秒");
				textView6.setText("秒");
				textView12.setText("唤醒Zandra的暗语");
				textView8.setText("1. Hands-free开启后，Zandra将会控制你的音量模式来防止聆听时有'beep'声出现");
				textView10.setText("2. 耗电量会增加");
				textView11.setText("3. Listen键会失效，直至Hands-Free功能被关闭　");
			}
		}
		//讀入唤醒暗語
				String read_listenword=read_in("listenword");
				// read_in returns an empty string when the file does not exist, which is treated
				// as first use; a wake word saved as empty also lands here and is reset to
				// "listen".
				if(read_listenword.equals("")){
					write_in("listenword", "listen");//如果是第一次使用,給定預設值
					listenword="listen";
				}
				else{
					listenword=read_listenword;
				}
				EditText editText_wakeupword=(EditText) findViewById(R.id.editText_wakeupword);
				editText_wakeupword.setText(listenword);//將唤醒暗語顯示在Edit_text_box
				//讀入聆聽的時間跟頻率並設定好ui
				if(read_in("Hands_free").equals("")){//如果第一次開啟app
					// Layout of Hands_free: entry 0 is the flag ("0" off, "1" on), entry 1 the
					// editText1 value and entry 2 the editText2 value; the fields below are filled
					// to match these defaults.
					write_in("Hands_free", "0\n5\n3");//寫進default setting
					//接著針對內容 設定好ui
					EditText editText1=(EditText) findViewById(R.id.editText1);
					editText1.setText("5");
					EditText editText2=(EditText) findViewById(R.id.editText2);
					editText2.setText("3");
					TextView textView7=(TextView) findViewById(R.id.textView7);
					textView7.setText("Off");
				}
				else{
					// The -1 limit keeps trailing empty strings, so "1\n5\n" still splits into
					// three entries and index 2 exists.
					String[] hfsettings=read_in("Hands_free").split("\n", -1);//讀出設定
					EditText editText1=(EditText) findViewById(R.id.editText1);
					editText1.setText(hfsettings[1]);
					EditText editText2=(EditText) findViewById(R.id.editText2);
					editText2.setText(hfsettings[2]);
					// Any flag other than "0" shows On.
					if(hfsettings[0].equals("0")){
						TextView textView7=(TextView) findViewById(R.id.textView7);
						textView7.setText("Off");
					}
					else{
						TextView textView7=(TextView) findViewById(R.id.textView7);
						textView7.setText("On");
					}
				}
				//儲存唤醒暗語
				Button button_savewakeupword=(Button) findViewById(R.id.button_savewakeupword);
				button_savewakeupword.setOnClickListener(new View.OnClickListener() { 
		  			public void onClick(View v) { 
		  				EditText editText_wakeupword=(EditText) findViewById(R.id.editText_wakeupword);
		  				// The text is lower-cased before it is stored and kept in the field, so
		  				// "Listen" is saved as "listen".
		  				write_in("listenword", editText_wakeupword.getText().toString().toLowerCase());//存檔
						listenword=editText_wakeupword.getText().toString().toLowerCase();
		  				// A duration of 0 is Toast.LENGTH_SHORT.
		  				Toast.makeText(getApplicationContext(), "Done.",0).show();//顯示儲存成功
		  			}
		  		});
				//youtube
				Button button5=(Button) findViewById(R.id.button5);
				button5.setOnClickListener(new View.OnClickListener() { 
		  			public void onClick(View v) { 
		  				Intent browserIntent = 
						         new Intent("android.intent.action.VIEW", Uri.parse("http://www.youtube.com/watch?v=5rG865gg_Iw"));
						startActivity(browserIntent);
		  			}
		  		});
				//開啟
				Button button1=(Button) findViewById(R.id.button1);
				button1.setOnClickListener(new View.OnClickListener() { 
		  			public void onClick(View v) { 
		  				// Only the flag changes to 1; entries 1 and 2 are copied from the current
		  				// file.
		  				String[] hfsettings=read_in("Hands_free").split("\n", -1);
		  				write_in("Hands_free", "1\n"+hfsettings[1]+"\n"+hfsettings[2]);
		  				TextView textView7=(TextView) findViewById(R.id.textView7);
		  				textView7.setText("On");
		  			    // setPackage restricts the action intent to this app's own package, so the
		  			    // service resolves inside it.
		  			    startService(new Intent("today.is.future.zandra.HansFreeService").setPackage(getPackageName()));//啟動hansfree
		  			    Toast.makeText(getApplicationContext(), "Say \""+listenword+"\"", 0).show();//顯示"請說 XX"
		  			    // After this screen closes, the home screen is launched, so the user lands
		  			    // on the launcher instead of the previous screen.
		  			    finish();
		  			    //回到主畫面
		  			    Intent homeintent = new Intent();
		  			    homeintent.setAction(Intent.ACTION_MAIN);
		  			    homeintent.addCategory(Intent.CATEGORY_HOME);
		  			    startActivity(homeintent);
		  			    
		                NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		        		// All of this app's notifications are cleared before the widget service is
		        		// started.
		        		NotificationManager gNotMgr = (NotificationManager)   getSystemService(NOTIFICATION_SERVICE);//清除所有通知
		        		gNotMgr.cancelAll();
		  				startService(new Intent("today.is.future.zandra.widget_service").setPackage(getPackageName()));
		  			}
		  		});
				//關閉
				Button button2=(Button) findViewById(R.id.button2);
				button2.setOnClickListener(new View.OnClickListener() { 
		  			public void onClick(View v) { 
		  				String[] hfsettings=read_in("Hands_free").split("\n", -1);
		  				// The flag is set to 0 with entries 1 and 2 carried over; the service is
		  				// then stopped with an explicit class intent.
		  				write_in("Hands_free", "0\n"+hfsettings[1]+"\n"+hfsettings[2]);
		  				TextView textView7=(TextView) findViewById(R.id.textView7);
		  				textView7.setText("Off");
		  				stopService(new Intent(BackgroundListenSettings.this, HansFreeService.class));//關閉hansfree
		  			}
		  		});
				//儲存聆聽時限
				Button button3=(Button) findViewById(R.id.button3);
				button3.setOnClickListener(new View.OnClickListener() { 
		  			public void onClick(View v) { 
		  				EditText editText1=(EditText) findViewById(R.id.editText1);
		  				// The flag is read before the write, and this write keeps it unchanged, so
		  				// the restart check below sees the saved state.
		  				String[] hfsettings=read_in("Hands_free").split("\n", -1);
		  				// Only entry 1 is replaced: with the file at "1\n5\n3" and editText1 set
		  				// to 8, the file becomes "1\n8\n3" and the service is started again.
		  				write_in("Hands_free", hfsettings[0]+"\n"+editText1.getText()+"\n"+hfsettings[2]);//存檔
		  				Toast.makeText(getApplicationContext(), "Done.",0).show();//顯示儲存成功
		  				//如果hansfree在運行
		  				if(hfsettings[0].equals("1")){
			  			    //再打開hansfree
			  			    startService(new Intent("today.is.future.zandra.HansFreeService").setPackage(getPackageName()));
		  				}
		  			}
		  		});
				//儲存頻率設定
				Button button4=(Button) findViewById(R.id.button4);
				button4.setOnClickListener(new View.OnClickListener() { 
		  			public void onClick(View v) { 
		  				EditText editText2=(EditText) findViewById(R.id.editText2);
		  				String[] hfsettings=read_in("Hands_free").split("\n", -1);
		  				// Same as the handler above but for entry 2: "0\n5\n3" with editText2 set
		  				// to 4 becomes "0\n5\n4", and no service start follows because the flag is
		  				// 0.
		  				write_in("Hands_free", hfsettings[0]+"\n"+hfsettings[1]+"\n"+editText2.getText());//存檔
		  				Toast.makeText(getApplicationContext(), "Done.",0).show();//顯示儲存成功
		  				//如果hansfree在運行
		  				if(hfsettings[0].equals("1")){
			  			    //再打開hansfree
			  			    startService(new Intent("today.is.future.zandra.HansFreeService").setPackage(getPackageName()));
		  				}
		  			}
		  		});
	}


	//寫入資料方法
	private void write_in(String name ,String data){
	    // Opens the named private file in this app's storage, replacing any content, and writes
	    // the string's bytes in the platform default charset; each failing step only prints its
	    // stack trace.
	    String FILENAME = name;
	    String string = data;
	    FileOutputStream fos = null;
	    try {fos = openFileOutput(FILENAME, MODE_PRIVATE);} catch (FileNotFoundException e) {e.printStackTrace();}
	    try {fos.write(string.getBytes());} catch (IOException e) {e.printStackTrace();}
	        try {fos.close();} catch (IOException e) {e.printStackTrace();}
	}
	/**
	 * Reads the whole named file in 256-byte chunks and joins them; a missing or unreadable file
	 * yields the empty string, or whatever was read before the failure.
	 */
	private String read_in(String name){
		String FILENAME = name;
	    String string = "";
	    byte[] buffer = new byte[256];
	    try {FileInputStream fis= openFileInput(FILENAME);
	        int len;
	        while ((len = fis.read(buffer)) != -1) {
	        	// Only the bytes read are decoded and nothing is trimmed, so a field saved empty
	        	// at the end of "Hands_free" stays a line of its own.
	        	String s = new String(buffer, 0, len);
	        	string+=s;
	        }
	        fis.close();
	    } catch (FileNotFoundException e) {e.printStackTrace();} catch (IOException e) {e.printStackTrace();}
	    return string;
	}
	
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = true;
		// Only the first Back press (no key repeat) is handled: it opens Dial and closes this
		// screen, returning true to consume the key; other keys get the default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			Intent intent = new Intent();
			intent.setClass(this, Dial.class);
			startActivity(intent);
			finish();
		} else ret = super.onKeyDown(keyCode, event);
		return ret;
	}
}
