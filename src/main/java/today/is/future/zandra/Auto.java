/*
 * Settings screen for Zandra's auto-listen, widget auto-close and auto-correct options. Each
 * option button writes a one-character flag ("1" or "0") into a private file, "widgetautoclose" or
 * "open&listen", and shows a toast; another button opens AutoCorrectData, and the back key returns
 * to Dial. Labels stay as the layout sets them unless the display language is Chinese, with
 * simplified text for region CN. Helper dialogs manage the private files whose names contain "sp_"
 * or "ac_": reset deletes them, and restore deletes them and then copies the same-named files from
 * external storage "Zandra/backup" through read_ex and write_in.
 */
package today.is.future.zandra;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class Auto extends Activity {
	
	/**
	 * Holds the backup file names that startrestore collects; startrestore clears it first, so
	 * names never pile up across restores.
	 */
	List sp_list = new ArrayList();
	int sp_count = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTheme(android.R.style.Theme_Holo);
		setContentView(R.layout.activity_auto);
		
		TextView tv2 = (TextView)findViewById(R.id.textView2);
		TextView tv6 = (TextView)findViewById(R.id.textView6);
		TextView tv7 = (TextView)findViewById(R.id.textView7);
		Button tv9 = (Button)findViewById(R.id.button3);
		String language = Locale.getDefault().getDisplayLanguage(); //取得使用語言文字
		
		// Traditional text is set first; for region CN the same four views are overwritten with
		// simplified text, so the country check only runs inside the Chinese branch.
		if (language.equals("中文")) 
		{
			tv2.setText("自動學習更正系統");
			tv6.setText("Zandra啟動時聆聽");
			tv7.setText("使用Widget/通知欄/Hands-Free後自動關閉");
			tv9.setText("   自動學習更正系統記錄   ");
			Locale locale = getBaseContext().getResources().getConfiguration().locale; //取得資源
			if (locale.getCountry().equals("CN")) //判斷地區是否為中國
			{
				tv2.setText("自动学习更正系统");
				tv6.setText("Zandra启动时聆听");
				tv7.setText("使用小工具/通知栏/Hands-Free后自动关闭");
				tv9.setText("   自动学习更正系统记录   ");
			}
		}
		
		
		// Each press rewrites the whole flag file through write_in, so the file holds only the
		// latest "1" or "0", never a history.
		final Button button3 = (Button) findViewById(R.id.button9);
        button3.setOnClickListener(new View.OnClickListener() {
        	public void onClick(View v) {
        		write_in("widgetautoclose","1");
    			Toast.makeText(getApplicationContext(), "Auto-close On (Widget)", Toast.LENGTH_SHORT).show();
        	}
        });
        
        final Button button32 = (Button) findViewById(R.id.button10);
        button32.setOnClickListener(new View.OnClickListener() {
        	public void onClick(View v) {
        		write_in("widgetautoclose","0");
    			Toast.makeText(getApplicationContext(), "Auto-close Off (Widget)", Toast.LENGTH_SHORT).show();
        	}
        });
        
        final Button button8 = (Button) findViewById(R.id.button7);
        button8.setOnClickListener(new View.OnClickListener() {
        	public void onClick(View v) {
        		write_in("open&listen","1");
    			Toast.makeText(getApplicationContext(), "Auto-Listen On.", Toast.LENGTH_SHORT).show();
        	}
        });
        
        final Button button9 = (Button) findViewById(R.id.button8);
        button9.setOnClickListener(new View.OnClickListener() {
        	public void onClick(View v) {
        		write_in("open&listen","0");
    			Toast.makeText(getApplicationContext(), "Auto-Listen Off.", Toast.LENGTH_SHORT).show();
        	}
        });
		
        // R.id.button3 is the same view that tv9 relabels above, so the relabelled record button
        // is the one that opens AutoCorrectData.
        final Button button113 = (Button) findViewById(R.id.button3);
        button113.setOnClickListener(new View.OnClickListener() {
        	public void onClick(View v) {
        		Intent intent = new Intent();
	       		intent.setClass(Auto.this, AutoCorrectData.class);
	       		startActivity(intent);
        	}
        });
        
	}
	
	/**
	 * Deletes children before their parent because File.delete fails on a non-empty directory. The
	 * result is true when the delete succeeds or when the path is not a directory afterwards, so a
	 * plain file that could not be removed still yields true.
	 */
	boolean DeleteRecursive(File fileOrDirectory) {
		  if (fileOrDirectory.isDirectory())
		    for (File child : fileOrDirectory.listFiles())
		    	DeleteRecursive(child);

		  return fileOrDirectory.delete() || !fileOrDirectory.isDirectory();
		}
	
	/**
	 * Creates the folder under the external storage root if needed, then overwrites the named file
	 * with the content, encoded in the platform default charset.
	 */
	protected void write_ex(String sdcard, String filename, String content){
		  File sdCard = Environment.getExternalStorageDirectory();
		  File dir = new File (sdCard.getAbsolutePath() + "/" + sdcard); 
		  dir.mkdirs(); 
		  File file = new File(dir, filename); 
		   FileOutputStream f = null;
		try {
			f = new FileOutputStream(file);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}  
		OutputStreamWriter myOutWriter = new OutputStreamWriter(f);
		   try {
			myOutWriter.write(content);
		} catch (IOException e1) {
			e1.printStackTrace();
		}		
		   try {
			myOutWriter.flush();
		} catch (IOException e) {
			e.printStackTrace();
		}
		   try {
			myOutWriter.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		}	
	
	/**
	 * Reads the private file in 256-byte chunks, turning each full buffer into a String and
	 * trimming it before appending. Errors are only printed, so a missing file yields "".
	 */
	private String read_in(String filename){
		String FILENAME = filename;
		String concat = "";
		FileInputStream fis = null;
		byte[] buffer2 = new byte[256]; 
		try {
			fis = openFileInput(FILENAME);
			while((fis.read(buffer2))!=-1)
				concat = concat + new String(buffer2).trim();
			fis.close();

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return concat;
		
	}
	
	/**
	 * MODE_PRIVATE truncates the file, so the new content replaces any old value; the bytes use
	 * the platform default charset.
	 */
	private void write_in(String filename, String content){
		String FILENAME = filename;
		String string = content;
		FileOutputStream fos = null;
		try {
			fos = openFileOutput(FILENAME, Context.MODE_PRIVATE);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		try {
			fos.write(string.getBytes());
		} catch (IOException e) {
			e.printStackTrace();
		}
		try {
			fos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	protected void restore_dialog(){
		AlertDialog.Builder builder = new AlertDialog.Builder(Auto.this);
		builder.setMessage("Restore backup?");
		builder.setTitle("Zandra");
		builder.setPositiveButton("Yes",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// Without a backup to copy in, nothing is deleted.
						String[] backups = new File(Environment.getExternalStorageDirectory(), "Zandra/backup").list();
						if (backups == null || backups.length == 0) { startrestore(); return; }
						// Every current private "sp_"/"ac_" file is removed before the copy, so
						// entries with no counterpart in the backup are gone afterwards. contains,
						// not startsWith, is used, so a name with "sp_" anywhere in it also
						// matches.
						List sp_list = new ArrayList();
						List sa = new ArrayList();
						int sp_count = 0;
						File dir = getBaseContext().getFilesDir();
						for (File c : dir.listFiles())
							if (c.getName().toString().contains("sp_")||c.getName().toString().contains("ac_")) {
								sp_count ++;
							    sp_list.add(c.getName().toString());
							}
						// Sorting only changes the order of deletion; every collected name is
						// deleted.
						java.util.Collections.sort(sp_list);

						
						for (int i=0; i<sp_count; i++){
							final File dir2 = getFilesDir();
							File file = new File(dir2, ""+sp_list.get(i));
							file.delete();				
							}
						startrestore();						
					}
				});
		builder.setNegativeButton("No",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();

					}
				});

		AlertDialog alert = builder.create();
		alert.show();
	}
	
	/**
	 * Copies each backup file whose name contains "sp_" or "ac_" into private storage under the
	 * same name, reading it with read_ex and writing it with write_in.
	 */
	protected void startrestore(){
		int sp_count = 0;
		sp_list.clear();
		final File sdCard = Environment.getExternalStorageDirectory();
		// mkdirs ensures the backup folder exists before listFiles is called on it.
		// Without readable external storage there is no listing, and nothing is restored.
		final File dir = new File (sdCard.getAbsolutePath() + "/" + "Zandra/backup"); 
		dir.mkdirs(); 
		File[] backups = dir.listFiles();
		if (backups == null) backups = new File[0];
	for (File c : backups)
		if (c.getName().toString().contains("sp_")||c.getName().toString().contains("ac_")) {
			sp_count ++;
		    sp_list.add(c.getName().toString());
		}
for (int i=0; i<sp_count; i++){
	// Content passes through read_ex, which rebuilds lines with '\n' and drops the last one. For
	// example, a backup holding "a\r\nb\n" is stored as "a\nb".
	write_in(sp_list.get(i).toString(), read_ex("Zandra/backup",sp_list.get(i).toString()));
	}
// "Done." means no backup file matched; "Restored" means at least one file was copied.
if (sp_count==0) Toast.makeText(getApplicationContext(),"Done.", Toast.LENGTH_SHORT).show();
else Toast.makeText(getApplicationContext(),"Restored", Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * Reads a text file under the external storage root line by line and joins the lines with
	 * '\n'. An IOException is swallowed, so the text read so far, or "", is returned.
	 */
	protected String read_ex(String sdcard, String filename_){
		  File sdcard2 = new File(Environment.getExternalStorageDirectory()+"/"+sdcard);

		  File file = new File(sdcard2,filename_);
		     
		  StringBuilder text = new StringBuilder();

		  try {
		      BufferedReader br = new BufferedReader(new FileReader(file));
		      String line;

		      while ((line = br.readLine()) != null) {
		          text.append(line);
		          text.append('\n');
		      }
		      br.close();
		  }
		  catch (IOException e) { 
		  }
		  String all = text.toString();
		  // nothing read, so there is no trailing newline to strip
		  if (all.length() == 0) return all;
		  // Drops the single '\n' added after the last line. For example, lines "x" and "y" build
		  // "x\ny\n", which becomes "x\ny".
		  String result = all.substring(0, all.length()-1);
		  return result;
		}
	
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		 // Only the first back-key event (repeat count 0) is consumed: it opens Dial and finishes
		 // this screen. Repeats from a held key go to the default handling.
		 if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {  
			 Intent intent = new Intent();
		 		intent.setClass(Auto.this, Dial.class);
		 		startActivity(intent);
		 		finish();
		 		return true;
	    }  
	 else { 
		 
		 return super.onKeyDown(keyCode, event); 
		 }  
		 
	}
	
	/**
	 * Shows a help dialog listing the spoken command forms, such as "map (something)". The Chinese
	 * text replaces the English, and region CN then replaces it again with the simplified version.
	 */
	protected void search_dialog(){ 

		AlertDialog.Builder builder = new AlertDialog.Builder(Auto.this);
		String dialogmsg = "Google Map:\nmap (something)\n\nNavigation:\ngo to (something)\n\nGoogle:\nsearch (something)\n\nWikipedia:\nwiki (something)\n \nYoutube:\nyoutube (something)\n \nFacebook:\nfacebook (something)\n \nTwitter:\ntwitter (something)\n\nYahoo!:\nyahoo (something)\n\nBing:\nbing (something)\n \nGoogle Photo:\nphoto (something)\n\n";
		String language = Locale.getDefault().getDisplayLanguage(); //取得使用語言文字
		if (language.equals("中文")) //判斷語言是否為中文
		{
			dialogmsg = "Google 地圖:\nmap (你想找的地方)\n\n導航:\n去 (你想去的地方)\n\nGoogle搜尋:\nsearch (你想找的東西)\n\n維基百科:\nwiki (你想找的資料)\n \nYoutube:\nyoutube (你想找的影片)\n \nFacebook:\nfacebook (你想找的朋友)\n \nTwitter:\ntwitter (你想找的人物)\n\nYahoo!:\nyahoo (你想找的東西)\n\nBing:\nbing (你想找的東西)\n \nGoogle Photo:\nphoto (你想找的圖片)\n\n";
			Locale locale = getBaseContext().getResources().getConfiguration().locale; //取得資源
			if (locale.getCountry().equals("CN")) //判斷地區是否為中國
			{
				dialogmsg = "Google Map:\nmap (你想找的地方)\n\n导航:\n去 (你想去的地方)\n\nGoogle:\nsearch (你想找的东西)\n\nWikipedia:\nwiki (你想找的资料)\n \nYoutube:\nyoutube (你想找的影片)\n \nFacebook:\nfacebook (你想找的朋友)\n \nTwitter:\ntwitter (你想找的人物)\n\nYahoo!:\nyahoo (你想找的东西)\n\nBing:\nbing (你想找的东西)\n\n Google Photo:\nphoto (你想找的图片)\n\n";
			}
		}
			
		builder.setMessage(dialogmsg);
		builder.setTitle("Zandra");
		builder.setNegativeButton("OK",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});

		AlertDialog alert = builder.create();
		alert.show();
    }
	
	/**
	 * Asks for confirmation, then deletes every private file whose name contains "sp_" or "ac_".
	 * It is the delete half of restore_dialog, without the backup check or the copy; "No" only
	 * dismisses the dialog.
	 */
	protected void washbrain_dialog(){ 
		AlertDialog.Builder builder = new AlertDialog.Builder(Auto.this);
		builder.setMessage("Reset?");
		builder.setTitle("Zandra");
		builder.setPositiveButton("Yes",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						List sp_list = new ArrayList();
						List sa = new ArrayList();
						int sp_count = 0;
						File dir = getBaseContext().getFilesDir();
						// getFilesDir is this app's private directory, the same place write_in
						// stores files, so these are the files a restore would fill again.
						for (File c : dir.listFiles())
							if (c.getName().toString().contains("sp_")||c.getName().toString().contains("ac_")) {
								sp_count ++;					   
							    sp_list.add(c.getName().toString());
							}
						java.util.Collections.sort(sp_list);
								
						for (int i=0; i<sp_count; i++){
							final File dir2 = getFilesDir();
							File file = new File(dir2, ""+sp_list.get(i));
							file.delete();				
							}
						Toast.makeText(getApplicationContext(),"Done.", Toast.LENGTH_SHORT).show();	
						}
				});
		builder.setNegativeButton("No",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();

					}
				});

		AlertDialog alert = builder.create();
		alert.show();
	}
	

}
