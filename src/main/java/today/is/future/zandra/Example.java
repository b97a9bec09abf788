/*
 * Offers preset commands as buttons with localized labels. Pressing one writes a private "sp_"
 * file whose lines are numbers followed by a final reply text, then opens Teach with the command
 * key in the "edit" extra and closes this screen. For most presets the key is the lowercased
 * button label, so the stored file name depends on the device language. The navigation button only
 * shows the search help dialog, and Back returns to More.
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

public class Example extends Activity {
	
	/**
	 * Label defaults in English. onCreate may replace them before any button reads them, and the
	 * click handlers read the fields again at click time.
	 */
	String turnonwifi="Turn on Wifi";
	String turnoffwifi="Turn off Wifi";
	String sbm="Save Battery Mode";
	String cram="Clean RAM";
	 String sleepmode="Sleep Mode";
	 String morningmode="Morning Mode";
	 String nas="Navigation and Search";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_example);    	
		
		// getDisplayLanguage returns "中文" for Chinese locales, which selects Traditional labels.
		// Country CN then switches them to Simplified, and every other language keeps the English
		// defaults.
		String cc =  Locale.getDefault().getDisplayLanguage();
		 if(cc.equals("中文")){
			 	turnonwifi="開啟 wifi";
			 	turnoffwifi="關閉 wifi";
			 	sbm="省電模式";
	        	cram="清洗記憶體";
	        	sleepmode="睡眠模式";
	            morningmode="起床模式";
	            nas="導航與搜尋";
 		    Locale locale = this.getBaseContext().getResources().getConfiguration().locale;   
		        String curren = locale.getCountry();
		        if(curren.equals("CN")){
		        	turnonwifi="开启 wifi";
				 	turnoffwifi="关闭 wifi";
				 	sbm="省电模式";
		        	cram="清洗记忆体";
		        	sleepmode="睡眠模式";
		            morningmode="起床模式";
		            nas="导航与搜寻";
	             } 
		 
	}
		 
        Button button1=(Button) findViewById(R.id.button1);
        button1.setText(cram);
        button1.setOnClickListener(new View.OnClickListener() {
    		
            public void onClick(View v) {
            	// Example: with English labels this writes file "sp_clean ram" containing "22\nok"
            	// and passes "clean ram" to Teach. Under a Traditional Chinese locale the file is
            	// "sp_清洗記憶體" instead.
            	write_in("sp_"+cram.toLowerCase(),"22"+"\n"+"ok");
            	Intent intent = new Intent();
            	intent.setClass(Example.this, Teach.class);
            	intent.putExtra("edit", cram.toLowerCase());
            	startActivity(intent);
        		Example.this.finish();
            }
    	});
        
        Button button2=(Button) findViewById(R.id.button2);
        button2.setText(turnonwifi);
        button2.setOnClickListener(new View.OnClickListener() {
    		
            public void onClick(View v) {
            	write_in("sp_"+turnonwifi.toLowerCase(),"1"+"\n"+"ok");
            	Intent intent = new Intent();
            	intent.setClass(Example.this, Teach.class);
            	intent.putExtra("edit", turnonwifi.toLowerCase());
            	startActivity(intent);
        		Example.this.finish();
            }
    	});
        
        Button button3=(Button) findViewById(R.id.button3);
        button3.setText(turnoffwifi);
        button3.setOnClickListener(new View.OnClickListener() {
    		
            public void onClick(View v) {
            	write_in("sp_"+turnoffwifi.toLowerCase(),"2"+"\n"+"ok");
            	Intent intent = new Intent();
            	intent.setClass(Example.this, Teach.class);
            	intent.putExtra("edit", turnoffwifi.toLowerCase());
            	startActivity(intent);
        		Example.this.finish();
            }
    	});
        
        Button button4=(Button) findViewById(R.id.button4);
        button4.setText(sbm);
        button4.setOnClickListener(new View.OnClickListener() {
    		
            public void onClick(View v) {
            	// Each numeric line comes before the final reply text, which is always the last
            	// line of the file.
            	write_in("sp_"+sbm.toLowerCase(),"2"+"\n"+"4"+"\n"+"6"+"\n"+"8"+"\n"+"10"+"\n"+"13"+"\n"+"22"+"\n"+"25"+"\n"+"ok. save battery mode");
            	Intent intent = new Intent();
            	intent.setClass(Example.this, Teach.class);
            	intent.putExtra("edit", sbm.toLowerCase());
            	startActivity(intent);
        		Example.this.finish();
            }
    	});
        
        Button button5=(Button) findViewById(R.id.button5);
        button5.setText(sleepmode);
        button5.setOnClickListener(new View.OnClickListener() {
    		
            public void onClick(View v) {
            	// Unlike the label-based presets, this one and the morning preset use fixed
            	// English keys, so file "sp_good night" is the same in every language.
            	write_in("sp_"+"good night"+"","2"+"\n"+"12"+"\n"+"15"+"\n"+"22"+"\n"+"29"+"\n"+"good night. you can set an alarm clock"+"");
            	Intent intent = new Intent();
            	intent.setClass(Example.this, Teach.class);
            	intent.putExtra("edit", "good night");
            	startActivity(intent);
        		Example.this.finish();
            }
    	});
        
        Button button6=(Button) findViewById(R.id.map);
        button6.setText(morningmode);
        button6.setOnClickListener(new View.OnClickListener() {
    		
            public void onClick(View v) {
            	write_in("sp_"+"good morning"+"","1"+"\n"+"11"+"\n"+"13"+"\n"+"18"+"\n"+"good morning. showing you the weather"+"");
            	Intent intent = new Intent();
            	intent.setClass(Example.this, Teach.class);
            	intent.putExtra("edit", "good morning");
            	startActivity(intent);
        		Example.this.finish();
            }
    	});
        
        Button button7=(Button) findViewById(R.id.button7);
        button7.setText(nas);
        button7.setOnClickListener(new View.OnClickListener() {
    		
            public void onClick(View v) {
            	// The only button that writes no file and stays on this screen.
            	search_dialog();
            }
    	});
}
	
	/**
	 * Lists the keywords for spoken map, navigation and search commands in English, Traditional or
	 * Simplified Chinese. The dialog closes with its single OK button.
	 */
	protected void search_dialog(){
		
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
		String dialogmsg="Google Map:"+"\n"+"map (something)"+"\n"+"\n"+
	"Navigation:"+"\n"+"go to (something)"+"\n"+"\n"+
	"Google:"+"\n"+"search (something)"+"\n"+"\n"+
	"Wikipedia:"+"\n"+"wiki (something)"+"\n"+" "+"\n"+
	"Youtube:"+"\n"+"youtube (something)"+"\n"+" "+"\n"+
	"Facebook:"+"\n"+"facebook (something)"+"\n"+" "+"\n"+
	"Twitter:"+"\n"+"twitter (something)"+"\n"+"\n"+
	"Yahoo!:"+"\n"+"yahoo (something)"+"\n"+"\n"+
	"Bing:"+"\n"+"bing (something)"+"\n"+" "+"\n"+
	"Google Photo:"+"\n"+"photo (something)"+"";
		
	 String cc =  Locale.getDefault().getDisplayLanguage();
	 if(cc.equals("中文")){
            	dialogmsg="Google 地圖:"+"\n"+"map (你想找的地方)"+"\n"+"\n"+
	 	"導航:"+"\n"+"去 (你想去的地方)"+"\n"+"\n"+
	 	"Google搜尋:"+"\n"+"search (你想找的東西)"+"\n"+"\n"+
	 	"維基百科:"+"\n"+"wiki (你想找的資料)"+"\n"+" "+"\n"+
	 	"Youtube:"+"\n"+"youtube (你想找的影片)"+"\n"+" "+"\n"+
	 	"Facebook:"+"\n"+"facebook (你想找的朋友)"+"\n"+" "+"\n"+
	 	"Twitter:"+"\n"+"twitter (你想找的人物)"+"\n"+"\n"+
	 	"Yahoo!:"+"\n"+"yahoo (你想找的東西)"+"\n"+"\n"+
	 	"Bing:"+"\n"+"bing (你想找的東西)"+"\n"+" "+"\n"+
	 	"Google Photo:"+"\n"+"photo (你想找的圖片)"+"";
	            	 Locale locale = this.getBaseContext().getResources().getConfiguration().locale;   
	 		        String curren = locale.getCountry();
	 		        if(curren.equals("CN")){
	 	            	dialogmsg="Google Map:"+"\n"+"map (你想找的地方)"+"\n"+"\n"+
	 	            	"导航:"+"\n"+"去 (你想去的地方)"+"\n"+"\n"+
	 	            	"Google:"+"\n"+"search (你想找的东西)"+"\n"+"\n"+
	 	            	"Wikipedia:"+"\n"+"wiki (你想找的资料)"+"\n"+" "+"\n"+
	 	            	"Youtube:"+"\n"+"youtube (你想找的影片)"+"\n"+" "+"\n"+
	 	            	"Facebook:"+"\n"+"facebook (你想找的朋友)"+"\n"+" "+"\n"+
	 	            	"Twitter:"+"\n"+"twitter (你想找的人物)"+"\n"+"\n"+
	 	            	"Yahoo!:"+"\n"+"yahoo (你想找的东西)"+"\n"+"\n"+
	 	            	"Bing:"+"\n"+"bing (你想找的东西)"+"\n"+"\n"+
	 	            	" Google Photo:"+"\n"+"photo (你想找的图片)"+"";
	 		             } 
	}
		
		alertDialog.setMessage(dialogmsg);
		alertDialog.setTitle("Zandra");
		
		alertDialog.setNegativeButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});

		alertDialog.create().show();
	}
	
	/**
	 * Creates or overwrites a private app file; MODE_PRIVATE truncates, so pressing a preset twice
	 * leaves only the latest content. Text is encoded with the platform default charset.
	 */
	protected void write_in(String data, String content) {  
	    FileOutputStream fos =null;  
	    String name= data;  
	    String txt= content;

	    try {  
	        fos = this.openFileOutput(name, MODE_PRIVATE);  
	    } catch (FileNotFoundException e) {  
	            e.printStackTrace();  
	    }  
	    try {  
	        fos.write(txt.getBytes());  
	    } catch (IOException e) {  
	            e.printStackTrace();  
	    }  
	    try {  
	        fos.close();  
	    } catch (IOException e) {  
	            e.printStackTrace();  
	    }  
	}
	
	/**
	 * The first Back press opens More and finishes this activity, consuming the event. Repeats
	 * from a held key and other keys fall through to the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) { 

				Intent intent = new Intent();
				intent.setClass(Example.this, More.class);
				startActivity(intent);
				Example.this.finish();
				return true;
		
		} else {
			return super.onKeyDown(keyCode, event);
		}
		
		
	}
}
