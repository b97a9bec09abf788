/*
 * Settings screen that stores whether Zandra replies by voice and which accent it uses, each as a
 * small private file written by write_in when a button is pressed. It also holds helpers for files
 * whose names contain "sp_" or "ac_". restore_dialog deletes the private copies and then calls
 * startrestore, which rebuilds them from the external folder Zandra/backup through read_ex and
 * write_in. washbrain_dialog deletes the same files without restoring them. The back key always
 * returns to the Dial screen.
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

public class Dial_Voice extends Activity {
	/**
	 * Backup file names gathered by startrestore, which clears and refills this list on each call
	 * before copying from it.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	List sp_list = new ArrayList();
	int sp_count = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)  {
		super.onCreate(savedInstanceState);
		setTheme(android.R.style.Theme_Holo);
		setContentView(R.layout.activity_dial__voice);
		
		TextView textView3 = (TextView) findViewById(R.id.textView3);	
    	TextView textView13 = (TextView) findViewById(R.id.textView13);	
		String currentLanguage = Locale.getDefault().getDisplayLanguage();
		// Any Chinese locale reports its display language as "中文", so both scripts enter here.
		// Traditional text is set first, and the country check below switches it to simplified
		// text for CN.
		if (currentLanguage.equals("中文")) {
			textView3.setText("Zandra發音口吻");
			textView13.setText("Zandra語音回應");
			Locale current = getBaseContext().getResources().getConfiguration().locale;
			String country = current.getCountry();
			if (country.equals("CN")) {
				textView3.setText("Zandra发音口吻");
				textView13.setText("Zandra语音回应");
			}
		}

		Button button19 = (Button) findViewById(R.id.button19);
		button19.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				// Writes "1" to the private file zandraspeak, replacing what was there; button20
				// writes "0" to the same file.
				write_in("zandraspeak", "1");
				Toast mytoast = Toast.makeText(getApplicationContext(), "Done.", Toast.LENGTH_SHORT);
				mytoast.show(); 
			}
		});
			
		Button button20 = (Button) findViewById(R.id.button20);
        button20.setOnClickListener(new View.OnClickListener() {
        public void onClick(View arg0){
        	write_in("zandraspeak", "0");
			Toast mytoast = Toast.makeText(getApplicationContext(), "Done.", Toast.LENGTH_SHORT);
			mytoast.show(); 
        }});
        
        Button button4 = (Button) findViewById(R.id.button4);
        button4.setOnClickListener(new View.OnClickListener() {
        	public void onClick(View arg0){
			// settings_voice holds "UK" or "US"; whichever of button4 and button5 was pressed last
			// wins.
			write_in("settings_voice", "UK");
			Toast mytoast = Toast.makeText(getApplicationContext(), "Changed.", Toast.LENGTH_SHORT);
			mytoast.show(); 
        }});  
       
        Button button5 = (Button) findViewById(R.id.button5);
        button5.setOnClickListener(new View.OnClickListener() {
        	public void onClick(View arg0){
			write_in("settings_voice", "US");
			Toast mytoast = Toast.makeText(getApplicationContext(), "Changed.", Toast.LENGTH_SHORT);
			mytoast.show(); 
        }});     
	}
		
	/**
	 * Depth first: children are deleted before their parent because File.delete cannot remove a
	 * directory that still has entries.
	 */
	boolean DeleteRecursive(File fileOrDirectory) {
	    if (fileOrDirectory.isDirectory())
	        for (File child : fileOrDirectory.listFiles())
	        	DeleteRecursive(child);
	
	    boolean deleted = fileOrDirectory.delete();
	    // a plain file always counts as handled; a directory only if it was removed
	    return !fileOrDirectory.isDirectory() || deleted;
	}	
	
	/**
	 * Creates folder under the external storage root, ignoring whether mkdirs succeeds, then
	 * writes content over any existing fileName. I/O errors are printed and otherwise ignored.
	 */
	protected void write_ex(String folder, String fileName, String content){
		File sdCard = Environment.getExternalStorageDirectory();
		File dir = new File (sdCard.getAbsolutePath() + "/" + folder);
		dir.mkdirs();
		File file_ex = new File (dir, fileName);
		FileOutputStream fOut = null;
		try {
			fOut = new FileOutputStream(file_ex);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		OutputStreamWriter myOutWriter = new OutputStreamWriter(fOut);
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
	 * Reads the private file in 256-byte chunks, decoding and trimming each chunk before appending
	 * it. A missing file gives "" because the exception is caught while content is still empty.
	 */
	private String read_in(String name) {
		String fileName = name;
		String content = "";
		byte [] buff = new byte[256];
		FileInputStream reader;
		try {
			reader = openFileInput(fileName);
			while(reader.read(buff) != -1)
				content += new String(buff).trim();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return content;
	}

	/**
	 * MODE_PRIVATE replaces the whole file, so each call leaves exactly data, encoded with the
	 * platform default charset.
	 */
	private void write_in(String name, String data) {
		String fileName = name;
		String content = data;
		FileOutputStream writer = null;
		try {
			writer = openFileOutput(fileName, Context.MODE_PRIVATE);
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
	/**
	 * Asks for confirmation; "No" only closes the dialog.
	 */
	protected void restore_dialog() {
		AlertDialog.Builder builder 
			= new AlertDialog.Builder(this);		 
			builder.setMessage("Restore backup?");
		    builder.setTitle("Zandra");
		    builder.setPositiveButton("Yes", 
		    	new DialogInterface.OnClickListener() {
		    		public void onClick(DialogInterface dialog, int which) {
		                 dialog.dismiss();
		    			// Without a backup to copy in, nothing is deleted.
		    			String[] backups = new File(Environment.getExternalStorageDirectory(), "Zandra/backup").list();
		    			// With no backup folder or an empty one, startrestore finds nothing to
		    			// copy and shows "Done.", and the private files are left untouched.
		    			if (backups == null || backups.length == 0) { startrestore(); return; }
		     			@SuppressWarnings({ "unchecked", "rawtypes" })
		    			List sp_list = new ArrayList();		             
		    			List sp_value = new ArrayList();
		    			int sp_count = 0;
		    			File dir = getBaseContext().getFilesDir();
		    			// contains matches anywhere in the name, so "x_sp_y" is deleted as well as
		    			// "sp_y".
		    			for (File child : dir.listFiles()) {
		    				{if (child.getName().toString().contains("sp_") || 
		    						child.getName().toString().contains("ac_")) {
		       				sp_count++;
		    				sp_list.add(child.getName().toString());
		    				}}
		    			}
		    		            		
		    			// Sorting only sets the order of deletion; every matched file is deleted
		    			// either way.
		    			Collections.sort(sp_list);
		    			for (int i = 0; i < sp_count; i++) {	
		    				File dir1 = getFilesDir();
		    				File file = new File(dir1, sp_list.get(i) + "");
		    				file.delete();
		    			}
		    			// Deleting first means a private file with no counterpart in the backup
		    			// does not survive the restore.
		    			startrestore();
		             }
		    	});
		    builder.setNegativeButton("No", 
		    	new DialogInterface.OnClickListener() {
		             public void onClick(DialogInterface dialog, int which) {
		                 dialog.dismiss();
		             }
		    	});
		    AlertDialog alertDialog = builder.create();
		    alertDialog.show();	
	}

	/**
	 * Copies every backup file whose name contains "sp_" or "ac_" into private storage under the
	 * same name. Content goes through read_ex, which rejoins lines with '\n' and drops the last
	 * character. A backup holding "x\n" is therefore restored as "x".
	 */
	protected void startrestore() {
		
		// The count is kept in this local, so j below runs exactly over the names added to the
		// cleared sp_list.
		int sp_count = 0;
		sp_list.clear();
		File sdCard = Environment.getExternalStorageDirectory();
		File dir = new File (sdCard.getAbsolutePath() + "/" + "Zandra/backup");
		// Creating the folder first gives the listing below a directory to read on a first run.
		// Without readable external storage there is no listing, and nothing is restored.
		dir.mkdirs();
		File[] backupFiles = dir.listFiles();
		if (backupFiles == null) backupFiles = new File[0];
		for (File backupFile : backupFiles) {
			if ((backupFile).getName().toString().contains("sp_") || 
					(backupFile).getName().toString().contains("ac_")) {
				sp_count++;
				sp_list.add((backupFile).getName().toString());
				
			}
		}
		for (int j = 0; j < sp_count; j++) {	
			write_in(sp_list.get(j).toString(), read_ex("Zandra/backup", sp_list.get(j).toString()));
		}
		// "Done." means no matching backup file was found; "Restored" means at least one was
		// copied.
		if (sp_count == 0) {Toast mytoast = Toast.makeText(getApplicationContext(), "Done.", Toast.LENGTH_SHORT);
		mytoast.show(); }
		else {Toast mytoast = Toast.makeText(getApplicationContext(), "Restored", Toast.LENGTH_SHORT);
		mytoast.show();}
	}

	/**
	 * Returns the file's lines, each ended with '\n', then drops the final character. For lines
	 * "a" and "b" the text is "a\nb\n", and "a\nb" is returned. Read errors are ignored, and
	 * whatever was read is kept.
	 * A file that is empty or can't be read gives "".
	 */
	protected String read_ex(String folder, String fileName) {
		// The path is the storage root joined to folder by string concatenation, so folder may
		// contain subfolders such as "Zandra/backup".
		File sdcard = new File(Environment.getExternalStorageDirectory() + "/" + folder);
		File file = new File(sdcard,fileName);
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
		catch (IOException e) { }
		
		if (text.length() == 0) return "";
		// drop the trailing newline
		return text.toString().substring(0, text.toString().length()-1);
	}	
	
	/**
	 * A first press of back opens Dial and finishes this activity, and returning true consumes the
	 * event. Repeated key events from a held key, and all other keys, go to the default handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0){
			Intent newActivity = new Intent();
			newActivity.setClass(Dial_Voice.this, Dial.class);
			startActivity(newActivity);
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * Shows a help dialog listing the phrase pattern for each web command. The English text is
	 * replaced by Traditional Chinese for Chinese display languages, and by Simplified Chinese
	 * when the country is also CN.
	 */
	protected void search_dialog() {
		AlertDialog.Builder builder 
			= new AlertDialog.Builder(this);		 
			String dialogmsg = ""
			+ "Google Map:" 					+ "\n" + "map (something)"				+ "\n\n"
			+ "Navigation:"							+ "\n" + "go to (something)"						+ "\n\n"
			+ "Google:" 							+ "\n" + "search (something)"						+ "\n\n"
			+ "Wikipedia:"							+ "\n" + "wiki (something)"							+ "\n "
			+ "\n" 									+ "Youtube:"	+ "\n" + "youtube (something)"			+ "\n "
			+ "\n" 									+ "Facebook:"	+ "\n" + "facebook (something)"			+ "\n "
			+ "\n" 									+ "Twitter:"	+ "\n" + "twitter (something)"			+ "\n"
			+ "\n" 									+ "Yahoo!:"	+ "\n" + "yahoo (something)"			+ "\n"
			+ "\n" 									+ "Bing:"	+ "\n" + "bing (something)"				+ "\n "
			+ "\n" 									+ "Google Photo:"	+ "\n" + "photo (something)"			+ "\n\n"
			+ "";
			String currentLanguage = Locale.getDefault().getDisplayLanguage();
			if (currentLanguage.equals("中文")) {
				dialogmsg = "Google 地圖:" 					+ "\n" + "map (你想找的地方)"				+ "\n\n"
			+ "導航:"							+ "\n" + "去 (你想去的地方)"						+ "\n\n"
			+ "Google搜尋:" 							+ "\n" + "search (你想找的東西)"						+ "\n\n"
			+ "維基百科:"							+ "\n" + "wiki (你想找的資料)"							+ "\n "
			+ "\n" 									+ "Youtube:"	+ "\n" + "youtube (你想找的影片)"			+ "\n "
			+ "\n" 									+ "Facebook:"	+ "\n" + "facebook (你想找的朋友)"			+ "\n "
			+ "\n" 									+ "Twitter:"	+ "\n" + "twitter (你想找的人物)"			+ "\n"
			+ "\n" 									+ "Yahoo!:"	+ "\n" + "yahoo (你想找的東西)"			+ "\n"
			+ "\n" 									+ "Bing:"	+ "\n" + "bing (你想找的東西)"				+ "\n "
			+ "\n" 									+ "Google Photo:"	+ "\n" + "photo (你想找的圖片)"			+ "\n\n"
			+ "";
				Locale current = getBaseContext().getResources().getConfiguration().locale;
				String country = current.getCountry();
				if (country.equals("CN")) {
					dialogmsg = "Google Map:" 					+ "\n" + "map (你想找的地方)"				+ "\n\n"
				+ "导航:"							+ "\n" + "去 (你想去的地方)"						+ "\n\n"
				+ "Google:" 							+ "\n" + "search (你想找的东西)"						+ "\n\n"
				+ "Wikipedia:"							+ "\n" + "wiki (你想找的资料)"							+ "\n "
				+ "\n" 									+ "Youtube:"	+ "\n" + "youtube (你想找的影片)"			+ "\n "
				+ "\n" 									+ "Facebook:"	+ "\n" + "facebook (你想找的朋友)"			+ "\n "
				+ "\n" 									+ "Twitter:"	+ "\n" + "twitter (你想找的人物)"			+ "\n"
				+ "\n" 									+ "Yahoo!:"	+ "\n" + "yahoo (你想找的东西)"			+ "\n"
				+ "\n" 									+ "Bing:"	+ "\n" + "bing (你想找的东西)"				+ "\n"
				+ "\n " 									+ "Google Photo:"	+ "\n" + "photo (你想找的图片)"			+ "\n\n"
				+ "";
				}
			}
			// The dialog has only the OK button, which just dismisses it.
			builder.setMessage(dialogmsg);
		    builder.setTitle("Zandra");
		    builder.setNegativeButton("OK", 
			    	new DialogInterface.OnClickListener() {
			             public void onClick(DialogInterface dialog, int which) {
			                 dialog.dismiss();
			             }
			    	});
		    AlertDialog alertDialog = builder.create();
		    alertDialog.show();
	}	

	/**
	 * Asks before deleting every private file whose name contains "sp_" or "ac_". This is the same
	 * deletion as restore_dialog, but it neither checks for a backup nor copies one back.
	 */
	protected void washbrain_dialog() {
		AlertDialog.Builder builder 
			= new AlertDialog.Builder(this);
			builder.setMessage("Reset?");
		    builder.setTitle("Zandra");
		    builder.setPositiveButton("Yes", 
		    	new DialogInterface.OnClickListener() {
		    		public void onClick(DialogInterface dialog, int which) {
		                 dialog.dismiss();
		     			@SuppressWarnings({ "unchecked", "rawtypes" })
		    			List sp_list = new ArrayList();		                 
		                 @SuppressWarnings("rawtypes")
		    			List sp_value = new ArrayList();
		    			int sp_count = 0;
		    			File dir = getBaseContext().getFilesDir();
		    			for (File child : dir.listFiles()) {
		    				{if (child.getName().toString().contains("sp_") || 
		    						child.getName().toString().contains("ac_")) {
		    				
		    				sp_count++;
		    				sp_list.add(child.getName().toString());
		    				}}
		    			}
		    			
		    			// As in restore_dialog, sorting does not change which files are removed.
		    			Collections.sort(sp_list);
		    			for (int i = 0; i < sp_count; i++) {	
		    				File dir1 = getFilesDir();
		    				File file = new File(dir1, sp_list.get(i) + "");
		    				file.delete();
		    			}
		    			// "Done." is shown after the loop whether or not any file matched or any
		    			// delete succeeded.
		    			Toast mytoast = Toast.makeText(getApplicationContext(), "Done.", Toast.LENGTH_SHORT);
		    			mytoast.show();
		    		} });
		    builder.setNegativeButton("No",
		    	new DialogInterface.OnClickListener() {
		    		public void onClick(DialogInterface dialog, int which) {
		                 dialog.dismiss();
		             }
		    	});
		    AlertDialog alertDialog = builder.create();
		    alertDialog.show();
	}
}
