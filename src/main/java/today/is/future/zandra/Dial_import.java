/*
 * Shows a contact-import screen whose title and button text follow the device language, and whose
 * button opens ImportContact while the back key returns to Dial. The activity also holds file
 * helpers that copy "sp_"/"ac_" files between app-private storage and the external "Zandra/backup"
 * folder. restore_dialog clears the private copies and then calls startrestore, which reads each
 * backup with read_ex and writes it back with write_in. washbrain_dialog deletes the same private
 * files without restoring. search_dialog only displays localized help text for spoken search
 * commands.
 */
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

public class Dial_import extends Activity {
	
	/**
	 * Names of the backup files that startrestore matched. The list is cleared at the start of
	 * each run, so a second restore does not copy names left from the first.
	 */
	List sp_list = new ArrayList();
	int sp_count = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTheme(android.R.style.Theme_Holo);
		setContentView(R.layout.activity_dial_import);
		
		
		TextView tv=(TextView)findViewById(R.id.textView12);
		Button button17=(Button) findViewById(R.id.button17);
		// getDisplayLanguage names the language in the default locale's own language, so any
		// Chinese locale yields "中文" and gets the Traditional text. Inside that branch, country
		// "CN" switches to Simplified text; every other locale keeps the English layout strings.
		String cc =  Locale.getDefault().getDisplayLanguage();
		if(cc.equals("中文")){
			tv.setText("匯入聯絡人");
			button17.setText("   匯入   ");
			Locale locale = this.getBaseContext().getResources().getConfiguration().locale;   
	        String curren = locale.getCountry();
	        if(curren.equals("CN")){
				tv.setText("汇入联络人");
				button17.setText("   汇入   ");
	             } 
		}
		
        // Finishing after starting ImportContact drops this screen from the back stack, so
        // returning from the import does not land here again.
        button17.setOnClickListener(new View.OnClickListener() {    	
            public void onClick(View v) {
            	Intent intent = new Intent();
            	intent.setClass(Dial_import.this, ImportContact.class);
            	startActivity(intent);
            	Dial_import.this.finish();
            	
            }
    	});	
		

	}
	
	/**
	 * Children are deleted before their parent because File.delete only removes an empty
	 * directory.
	 */
	boolean DeleteRecursive(File fileOrDirectory) {
	    if (fileOrDirectory.isDirectory())
	        for (File child : fileOrDirectory.listFiles())
	            DeleteRecursive(child);

	    boolean deleted = fileOrDirectory.delete();
	    // The delete outcome counts only if the path is still a directory afterwards; a path that
	    // is not a directory at this point returns true.
	    return ( !fileOrDirectory.isDirectory() )?true:deleted;
	}
	 
	/**
	 * Writes content to external-storage root + "/" + x + "/" + file. Missing folders are created
	 * first, and any existing file is overwritten. Text goes out in the platform default charset,
	 * and flush runs before close so buffered characters reach the file.
	 */
	protected void write_ex(String x ,String file ,String content )
	{
		        File sdCard = Environment.getExternalStorageDirectory();
		        File dir = new File (sdCard.getAbsolutePath() + "/"+x);
		        dir.mkdirs();
		        File f = new File(dir, file);
		         FileOutputStream fOut = null;
		        try {
		                fOut = new FileOutputStream(f);
		        } catch (FileNotFoundException e1) {
		                e1.printStackTrace();
		        }
		        OutputStreamWriter myOutWriter = new OutputStreamWriter(fOut);
		        try {
		                myOutWriter.write(content);
		        } catch (IOException e) {
		                e.printStackTrace();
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
     * Reads a private app file in 256-byte chunks, decodes each chunk and trims its surrounding
     * whitespace, then appends it. A missing file or a read error returns whatever text was
     * collected, which is "" if nothing was read.
     */
    private String read_in(String data) {  
        FileInputStream fis =null;  
        String name=data;  
        String txt="";
        byte buff[] = new byte[256];
        try {  
            fis = this.openFileInput(name);  
            while(fis.read(buff) !=-1){  
                txt += new String(buff).trim();  
            }  
        } catch (FileNotFoundException e) {  

                e.printStackTrace();  

        } catch (IOException e) {  

                e.printStackTrace();  

        }  

        return txt;  
    }  
    
    /**
     * Creates or overwrites the named file in app-private storage. MODE_PRIVATE truncates, so the
     * old contents are fully replaced rather than appended to.
     */
    private void write_in(String data, String content) {  
        FileOutputStream fos =null;  
        String name= data;  
        String txt= content;
        try {  
            //第二个参数，是指明以何种方式打开文件，0代表以私有方式打开，另外三种方式为：  
            //MODE_APPEND追加模式         Context.MODE_WORLD_READABLE:表示当前文件可以被其他应用读取；  
            //Context.MODE_WORLD_WRITEABLE  
            //表示当前文件可以被其他应用写入。  
            fos = this.openFileOutput(name, MODE_PRIVATE);  
        } catch (FileNotFoundException e) {  
                e.printStackTrace();  
        }  
        try {  
            // getBytes encodes with the platform default charset, matching the charset read_ex
            // uses through FileReader.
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
     * On "Yes", an existing non-empty backup folder first causes every private "sp_"/"ac_" file to
     * be deleted, and then the backups are copied in. Private files with no backup counterpart are
     * therefore gone after a restore. "No" only closes the dialog.
     */
    protected void restore_dialog(){  
    	
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
		alertDialog.setMessage("Restore backup?");
		alertDialog.setTitle("Zandra");
		
		alertDialog.setPositiveButton("Yes",new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// Without a backup to copy in, nothing is deleted.
				String[] backups = new File(Environment.getExternalStorageDirectory(), "Zandra/backup").list();
				if(backups == null || backups.length == 0){ startrestore(); return; }
				
				List list = new ArrayList();
				List invite = new ArrayList();
				int count=0;
				File f = Dial_import.this.getBaseContext().getFilesDir();
				File[] files = f.listFiles(); 
				for(File f_name : files){
					// contains matches the prefix anywhere in the name, so a file such as "x_sp_y"
					// is also removed.
					if(f_name.getName().toString().contains("sp_") || f_name.getName().toString().contains("ac_")){		
						count++;
						list.add(f_name.getName().toString());
					}
		        }
				// Sorting does not change which files are deleted; every matched name is removed
				// whatever the order.
				Collections.sort(list);
				for(int i=0;i<count;i++){
			         File dir = Dial_import.this.getFilesDir();
			         File f_del = new File(dir, "" + list.get(i));
			         f_del.delete();
				}
				
				// Runs only after the deletion loop, so each restored file lands on an empty slot
				// instead of sitting beside stale entries.
				startrestore();

			}
		});

		alertDialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});

		alertDialog.create().show();

	}
    
    /**
     * Copies every "sp_"/"ac_" file from external Zandra/backup into private storage under the
     * same name, then reports the result in a toast.
     */
    protected void startrestore(){

        // This local counter, not the field of the same name, drives the copy loop and the toast
        // choice below.
        int sp_count = 0;
        sp_list.clear();
        File sdCard = Environment.getExternalStorageDirectory();
        File dir = new File (sdCard.getAbsolutePath() + "/" +"Zandra" + "/" +"backup" );
        // Creates the backup directory if it is absent. An empty directory yields zero matches and
        // the "Done." toast.
        // So does external storage that can't be listed.
        dir.mkdirs();
        File f = dir;
		File[] files = f.listFiles(); 
		if(files == null) files = new File[0];
		for(File f_name : files){
			// As with deletion, the prefixes match anywhere in the file name, and subfolders whose
			// names contain them are counted as well.
			if(f_name.getName().toString().contains("sp_") || f_name.getName().toString().contains("ac_")){		
				sp_count++;
				sp_list.add(f_name.getName().toString());
			}
        }
        
        // Each backup goes through read_ex and then write_in, so the text is normalized on the
        // way. For example, a backup holding "1\r\nok\n" is restored as "1\nok".
        for(int i=0;i<sp_count;i++){
			String	tedit_content = read_ex("Zandra/backup", sp_list.get(i).toString());
			write_in(sp_list.get(i).toString(),tedit_content);
        }
        
        
        // Zero matched files shows "Done."; one or more shows "Restored".
        if(sp_count==0){
    		Toast.makeText(getApplicationContext(), "Done.",Toast.LENGTH_SHORT).show();	
    	}else{
    		Toast.makeText(getApplicationContext(), "Restored",Toast.LENGTH_SHORT).show();	
    	}
	
    }
    
    /**
     * Reads a text file from external root + "/" + x and returns its lines joined by '\n'. A
     * missing or unreadable file is caught silently and returns "", or the lines read before the
     * error.
     */
    protected String read_ex(String x,String file )
    {
            File sdCard = Environment.getExternalStorageDirectory();

            File dir = new File (sdCard.getAbsolutePath() + "/"+x);
            File f = new File(dir, file);
            StringBuilder text = new StringBuilder();

        try {
                BufferedReader br = new BufferedReader(new FileReader(f));
                String line;
                // readLine removes "\n", "\r\n" or "\r", and each line is re-terminated with '\n',
                // so all line endings come out as '\n'.
                while ((line = br.readLine()) != null) {
                        text.append(line);
                        text.append('\n');
                }
                br.close();
        }
        catch (IOException e) {
        }
        // Without this check, an empty file would reach substring(0, -1) and throw.
        if (text.length() == 0) {
                return "";
        }
        // drop the trailing newline
        String  to;
        // Example: lines "22" and "ok" build "22\nok\n", and cutting one character gives "22\nok".
        // A file that already ended in a newline gives the same result, so a final newline is
        // never kept.
        to=text.toString().substring(0, text.toString().length()-1);
        
                return to;
        } 
    
    /**
     * The first Back press opens Dial, finishes this screen and consumes the event. Auto-repeated
     * Back events from a held key, and all other keys, go to the default handling.
     */
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) { 

				Intent intent = new Intent();
				intent.setClass(Dial_import.this, Dial.class);
				startActivity(intent);
				Dial_import.this.finish();
				return true;
		
		} else {
			return super.onKeyDown(keyCode, event);
		}
		
		
	}
    
    /**
     * Shows, in one of three languages, the spoken keywords for maps, navigation and web searches.
     * The only button closes the dialog.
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
	"Google Photo:"+"\n"+"photo (something)"+"\n"+"\n"+"";
	 // Same language and country test as onCreate: Chinese selects Traditional text, and country
	 // CN overrides it with Simplified.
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
		 	"Google Photo:"+"\n"+"photo (你想找的圖片)"+"\n"+"\n"+"";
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
	 	            	" Google Photo:"+"\n"+"photo (你想找的图片)"+"\n"+"\n"+"";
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
     * On "Yes", deletes every private file whose name contains "sp_" or "ac_" and shows "Done.",
     * with no backup involved. "No" only closes the dialog.
     */
    protected void washbrain_dialog(){  
    	
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
		alertDialog.setMessage("Reset?");
		alertDialog.setTitle("Zandra");
		
		alertDialog.setPositiveButton("Yes",new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				
				List list = new ArrayList();
				List invite = new ArrayList();
				int count=0;
				File f = Dial_import.this.getBaseContext().getFilesDir();
				File[] files = f.listFiles(); 
				for(File f_name : files){
					if(f_name.getName().toString().contains("sp_") || f_name.getName().toString().contains("ac_")){		
						count++;
						list.add(f_name.getName().toString());
					}
		        }
				// The sort does not affect the result; every collected name is deleted by the loop
				// that follows.
				Collections.sort(list);
				for(int i=0;i<count;i++){
			         File dir = Dial_import.this.getFilesDir();
			         File f_del = new File(dir, "" + list.get(i));
			         f_del.delete();
				}
				Toast.makeText(getApplicationContext(), "Done.",Toast.LENGTH_SHORT).show();	
				
			}
		});

		alertDialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});

		alertDialog.create().show();

	}
}
