package today.is.future.zandra;

import android.app.Activity;
import android.app.AlertDialog;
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

public class Dial_backup extends Activity {
	/**
	 * Names gathered by the backup handler and by startrestore, each of which clears it first; the
	 * raw List holds Strings, read back with toString.
	 */
	List sp_list = new ArrayList();
	int sp_count = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTheme(android.R.style.Theme_Holo);
		setContentView(R.layout.activity_dial_backup);

		final TextView textView1 = (TextView)findViewById(R.id.textView1); 
	     final Button button1 = (Button)findViewById(R.id.button1);
	     final Button button2 = (Button)findViewById(R.id.button2);
	     final Button button18 = (Button)findViewById(R.id.button18);
	     // Labels change only when the display-language name equals "中文"; the Traditional texts
	     // are set first and are overwritten with Simplified ones when the configured country is
	     // CN.
	     String ln1 = Locale.getDefault().getDisplayLanguage();

	     if(ln1.equals("中文"))
	     {
	     	textView1.setText("備份");
			button1.setText("   備份Zandra的腦袋   ");
			button2.setText("   回復Zandra的腦袋   ");
			button18.setText("   清空Zandra的腦袋   ");
	     	Locale current = getBaseContext().getResources().getConfiguration().locale;

			if(current.getCountry().equals("CN"))
			{
				textView1.setText("1. 备份");
				button1.setText("   备份Zandra的脑袋   ");
				button2.setText("   回复Zandra的脑袋   ");
				button18.setText("   清空Zandra的脑袋   ");
			}
	     }
	     
	     button18.setOnClickListener(new View.OnClickListener()
	        {
	            @Override
	            public void onClick(View v)
	            {                
	            	washbrain_dialog();
                }  
	        });
	     
	     button1.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) { 
			    	File sdCard = Environment.getExternalStorageDirectory();
			    	File dir = new File (sdCard.getAbsolutePath() + "/" + "Zandra/backup");
		    		// The previous backup is removed first; if the folder is still present
		    		// afterwards, saved stays false, nothing is written and the failure toast is
		    		// shown.
		    		boolean saved = DeleteRecursive(dir);
		    		if(saved)
		    		{
		    			// This local count, not the field, drives the write loop below and stays
		    			// equal to the number of names added to sp_list.
		    			int sp_count = 0;
		    			sp_list.clear();
				    	File dir2 = getBaseContext().getFilesDir();
				    	for (File child : dir2.listFiles()) {
		    				boolean havecontent = false;
		    				// read_in trims its result, so each backed-up copy loses whitespace at
		    				// both ends: " x\n" is written as "x".
		    				String all_data = read_in(child.getName().toString());
		    				String all_data_sp[] = all_data.split("\n");
		    				
		    				// files holding contact or phone links are not backed up
		    				for(int ii = 0; ii<all_data_sp.length; ii++)
		    				{
		    					if(all_data_sp[ii].contains("content://") || all_data_sp[ii].contains("tel:")) havecontent = true;
		    				}
		    				
		    				// The name test is a substring match: "data_sp_1" and "ac_list" both
		    				// qualify, while a matching file with a link line is skipped.
		    				if((child.getName().toString().contains("sp_") || child.getName().toString().contains("ac_")) && !havecontent)
		    				{
		    					sp_count++;
		    					sp_list.add(child.getName().toString());
		    				}
		    			}
				    	
				    	// Sorting only fixes the order in which files are written; contents are
				    	// not affected.
				    	Collections.sort(sp_list);
				    	
						for(int i = 0; i<sp_count; i++)
						{
							// A file that cannot be opened sets saved to false, but the loop still
							// writes the remaining files.
							if(!write_ex("Zandra/backup", sp_list.get(i).toString(), read_in(sp_list.get(i).toString()))) saved = false;
						}
		    		}
	    			
	            	Toast.makeText(getApplicationContext(), saved ? "Backup is saved in /sdcard/Zandra/backup" : "Backup failed.", Toast.LENGTH_SHORT).show();   
				};
			});
			
	     button2.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) { 
	            	restore_dialog();
				};
			});
	}

	/**
	 * Children are deleted before their parent. The result is true whenever the path is not a
	 * directory after the attempt, including when it never existed or was a plain file. A
	 * directory counts only if its own delete succeeded, so a failure inside it shows up only when
	 * the directory itself survives.
	 */
	boolean DeleteRecursive(File fileOrDirectory) {
	    if (fileOrDirectory.isDirectory())
	        for (File child : fileOrDirectory.listFiles())
	            DeleteRecursive(child);

	    boolean backup_is_deleted;
	    backup_is_deleted = fileOrDirectory.delete();

	    if(!fileOrDirectory.isDirectory())
	    	return true;
	    else
		    if(backup_is_deleted)
		    	return true;
		    else
		    	return false;
	}
	
	/**
	 * Creates the folder if needed and replaces any file of the same name.
	 * Returns false when the file cannot be opened for writing.
	 */
	protected boolean write_ex(String path, String filename, String text) {
		File sdCard = Environment.getExternalStorageDirectory();
    	File dir = new File (sdCard.getAbsolutePath() + "/" + path);
    	dir.mkdirs();
    	File file = new File(dir, filename);
		FileOutputStream f = null;
		try {
			// Opening a FileOutputStream on an existing file truncates it, which is how the old
			// content is replaced.
			f = new FileOutputStream(file);
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
			return false;
		}
		// The writer uses the platform default charset. Errors from write, flush or close are only
		// printed, and the method still returns true.
		OutputStreamWriter myOutWriter = new OutputStreamWriter(f);
		try {
			myOutWriter.write(text);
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
		return true;
	}
	
	/**
	 * Returns "" when the file is missing or unreadable. Whitespace at either end of the file is
	 * dropped.
	 */
	private String read_in(String fname){
		String fileName = fname;
		String content = "";
		byte[] buff = new byte[256];
		try {
			// openFileInput opens files in the same private directory that getFilesDir lists, so
			// the names gathered there can be passed here directly.
			FileInputStream reader = openFileInput(fileName); 
			int len;
			// Each chunk of up to 256 bytes is turned into a String on its own and appended to the
			// content.
			while((len = reader.read(buff)) != -1) 
				content += new String(buff, 0, len);
			reader.close();
		} catch (FileNotFoundException e) { 
			e.printStackTrace(); 
		} catch (IOException e) {
			e.printStackTrace();
		} 
		return content.trim();
	} 
	
	private void write_in(String fname, String data) { 
		String fileName = fname;
		String content = data;
		FileOutputStream writer = null;
	    try {
			// MODE_PRIVATE replaces any existing file of this name instead of appending.
			writer = openFileOutput(fileName, MODE_PRIVATE); 
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
	    try {
			writer.write(content.getBytes());
		} catch (IOException e) {
			e.printStackTrace();
		}
	    try {
			writer.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}	
	
	protected void restore_dialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        String ss = "Restore backup?";
        builder.setMessage(ss);
        builder.setTitle("Zandra");
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener(){
                          
        @Override
        public void onClick(DialogInterface dialog, int which){
	        dialog.dismiss();
			// Without a backup to copy in, nothing is deleted.
			String[] backups = new File(Environment.getExternalStorageDirectory(), "Zandra/backup").list();
			if(backups == null || backups.length == 0) { startrestore(); return; }

			// These are local lists and counts; the field sp_list is left to startrestore.
			List sp_list = new ArrayList();
			List perm_list = new ArrayList();
			int sp_count = 0;
			
			File dir = getBaseContext().getFilesDir();
			// Every matching internal file is deleted before anything is copied back, so one that
			// has no counterpart in the backup is gone after the restore.
			for (File child : dir.listFiles()) {
				if(child.getName().toString().contains("sp_") || child.getName().toString().contains("ac_"))
				{
					sp_count++;
					sp_list.add(child.getName().toString());
				}
			}
			Collections.sort(sp_list);

			for(int i = 0; i<sp_count; i++)
			{
				File dir2 = getFilesDir();
		    	File fname = new File(dir2, sp_list.get(i)+"");
		    	fname.delete();
			}
			
	        // Restoring runs only after all the deletions above have been attempted.
	        startrestore();
        }});
        
        builder.setNegativeButton("No", new DialogInterface.OnClickListener(){
            public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
            }});
        AlertDialog alert = builder.create();
        alert.show();
   }
	
	protected void startrestore() {
		int sp_count = 0;
		sp_list.clear();
    	File sdCard = Environment.getExternalStorageDirectory();
    	File dir = new File (sdCard.getAbsolutePath() + "/" + "Zandra/backup");
    	// mkdirs ensures the folder exists before listFiles runs. With no backup present, nothing
    	// is restored and "Done." is shown instead of "Restored".
    	// Without readable external storage there is no listing, and nothing is restored either.
    	dir.mkdirs();
		// listFiles gives null when the path is not a readable directory; the empty array lets the
		// loop run zero times.
		File[] children = dir.listFiles();
		if(children == null) children = new File[0];
		for (File child : children) {
			// Only backup files whose names contain "sp_" or "ac_" are restored; any others in the
			// folder are ignored.
			if(child.getName().toString().contains("sp_") || child.getName().toString().contains("ac_"))
			{
				sp_count++;
				sp_list.add(child.getName().toString());
			}
		}
		
		for(int i = 0; i<sp_count; i++)
		{
			// read_ex joins the lines with '\n' and drops the final one, so "a\r\nb\n" is restored
			// as "a\nb".
			write_in(sp_list.get(i).toString(), read_ex("Zandra/backup", sp_list.get(i).toString()));
		}
		
		// A zero count means nothing matched or the folder could not be read.
		if(sp_count == 0)
		{
			Toast.makeText(getApplicationContext(), "Done.", Toast.LENGTH_SHORT).show();
		}
		else
		{
			Toast.makeText(getApplicationContext(), "Restored", Toast.LENGTH_SHORT).show();
		}
	
	}
	
	protected String read_ex(String path, String filename) {
	    // The path is built from the external storage root plus the given relative folder, so it
	    // matches what write_ex wrote.
	    File sdcard = new File(Environment.getExternalStorageDirectory()+ "/"+path);
		File file = new File(sdcard,filename);

	    StringBuilder text = new StringBuilder();
	    try {
	        BufferedReader br = new BufferedReader(new FileReader(file));
	        String line;
	        // readLine strips each line ending, and a '\n' is appended after each line, so the
	        // text ends in exactly one newline, which is removed below.
	        while ((line = br.readLine()) != null)
	        {
	            text.append(line);
	            text.append('\n');
	        }
	        br.close();
	    }
	    catch (IOException e) { }
	    if(text.length() == 0) return "";
	    // drop the trailing newline
	    return text.toString().substring(0, text.toString().length()-1);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back event of a press is handled, and it opens Dial instead of returning
		// to whatever screen came before. Repeats fall through to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) { 	

			Intent intent=new Intent(); 
	    	intent.setClass(Dial_backup.this,Dial.class);
	    	startActivity(intent);
	    	finish();
	    	
			return true; 
		} 
		return super.onKeyDown(keyCode, event);
	}
	
	protected void search_dialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Fixed help text listing the spoken command forms; the Chinese variants use the same
        // Traditional and Simplified choice as the labels in onCreate.
        String ss = "Google Map:\nmap (something)\n\nNavigation:\ngo to (something)\n\nGoogle:\nsearch (something)\n\nWikipedia:\nwiki (something)\n \nYoutube:\nyoutube (something)\n \nFacebook:\nfacebook (something)\n \nTwitter:\ntwitter (something)\n\nYahoo!:\nyahoo (something)\n\nBing:\nbing (something)\n \nGoogle Photo:\nphoto (something)\n\n";
        String ln1 = Locale.getDefault().getDisplayLanguage();
        if(ln1.equals("中文"))
        {
        	ss = "Google 地圖:\nmap (你想找的地方)\n\n導航:\n去 (你想去的地方)\n\nGoogle搜尋:\nsearch (你想找的東西)\n\n維基百科:\nwiki (你想找的資料)\n \nYoutube:\nyoutube (你想找的影片)\n \nFacebook:\nfacebook (你想找的朋友)\n \nTwitter:\ntwitter (你想找的人物)\n\nYahoo!:\nyahoo (你想找的東西)\n\nBing:\nbing (你想找的東西)\n \nGoogle Photo:\nphoto (你想找的圖片)\n\n";
    		Locale current = getBaseContext().getResources().getConfiguration().locale;
			if(current.getCountry().equals("CN"))ss = "Google Map:\nmap (你想找的地方)\n\n导航:\n去 (你想去的地方)\n\nGoogle:\nsearch (你想找的东西)\n\nWikipedia:\nwiki (你想找的资料)\n \nYoutube:\nyoutube (你想找的影片)\n \nFacebook:\nfacebook (你想找的朋友)\n \nTwitter:\ntwitter (你想找的人物)\n\nYahoo!:\nyahoo (你想找的东西)\n\nBing:\nbing (你想找的东西)\n\n Google Photo:\nphoto (你想找的图片)\n\n";
        }
        builder.setMessage(ss);
        builder.setTitle("Zandra");
        builder.setNegativeButton("OK", new DialogInterface.OnClickListener(){
            public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
            }});
        AlertDialog alert = builder.create();
        alert.show();
	}
	
	protected void washbrain_dialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        String ss = "Reset?";
        builder.setMessage(ss);
        builder.setTitle("Zandra");
        // Reset deletes the matching internal files and leaves the external backup folder
        // untouched.
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener(){
                          
        @Override
        public void onClick(DialogInterface dialog, int which){
	        dialog.dismiss();
			List sp_list = new ArrayList();
			List perm_list = new ArrayList();
			int sp_count = 0;
			
			File dir = getBaseContext().getFilesDir();
			// The same name filter as in backup and restore decides which files are erased; other
			// files in the private directory remain.
			for (File child : dir.listFiles()) {
				if(child.getName().toString().contains("sp_") || child.getName().toString().contains("ac_"))
				{
					sp_count++;
					sp_list.add(child.getName().toString());
				}
			}
			Collections.sort(sp_list);
			for(int i = 0; i<sp_count; i++)
			{
				File dir2 = getFilesDir();
		    	File fname = new File(dir2, sp_list.get(i)+"");
		    	fname.delete();
			}
			
			// "Done." is shown even when no file matched and nothing was deleted.
			Toast.makeText(getApplicationContext(), "Done.", Toast.LENGTH_SHORT).show();
        }});
        
        builder.setNegativeButton("No", new DialogInterface.OnClickListener(){
            public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
            }});
        AlertDialog alert = builder.create();
        alert.show();
	}
	
}
