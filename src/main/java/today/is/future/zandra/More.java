/*
 * Lists the phrases the user has taught, each kept as a private file whose name contains "sp_",
 * with an icon picked by keyword and a search box that filters by file name. onCreate picks the
 * layout and icon set from the "theme2" file and builds the list once, adding an example row at
 * the end. refresh_list and search_list later rebuild the list from the files directory. Tapping a
 * phrase opens dialog, which can hand the phrase to MainActivity through the "run" file, reopen it
 * in Teach, or delete its file. The shared dontgotomain flag tells onPause whether a handler here
 * has just started another screen or whether it must return to MainActivity itself.
 */
package today.is.future.zandra;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnCreateContextMenuListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class More extends Activity 
{
	/**
	 * Drawable ids for the row icons. onCreate swaps them for the red, blue or white variants, and
	 * the green theme keeps these initial values.
	 */
	int moreicon_wifi = R.drawable.moreicon_wifi;
	int moreicon_bt = R.drawable.moreicon_bt;
	int moreicon_gps = R.drawable.moreicon_gps;
	int moreicon_ar = R.drawable.moreicon_ar;
	int moreicon_sync = R.drawable.moreicon_sync;
	int moreicon_data = R.drawable.moreicon_data;
	int moreicon_sound = R.drawable.moreicon_sound;
	int moreicon_phone = R.drawable.moreicon_phone;
	int moreicon_battery = R.drawable.moreicon_battery;
	int moreicon_ram = R.drawable.moreicon_ram;
	int moreicon_night = R.drawable.moreicon_night;
	int moreicon_morning = R.drawable.moreicon_morning;
	int moreicon_zandra2 = R.drawable.moreicon_zandra2;
	/**
	 * Set to 1 by a handler just before it starts another screen, so the onPause that follows does
	 * not also start MainActivity. onPause puts it back to 0.
	 */
	int dontgotomain = 0;
	/**
	 * Phrase names, which are file names with "sp_" removed, kept in sorted order. A row position
	 * in the ListView is used directly as an index into this list, so it must hold the same
	 * entries in the same order as the rows on screen.
	 */
	List sp_list = new ArrayList();
	/**
	 * Copy of the phrase count from onCreate, read by the first click listener to tell phrase rows
	 * from the example and "Teach me" rows.
	 */
	int sp_count2 = 0;
	/**
	 * Title of the trailing example row. Under a Chinese display language it is replaced with a
	 * localized label.
	 */
	String examplestr = "Example";
	
    /**
     * Both branches finish this activity, so it never stays in the back stack. Only a pause not
     * started from here (flag 0) also opens MainActivity.
     */
    @Override
	public void onPause()
	{
    	super.onPause();
    	// return to the main screen unless another activity was opened from here
	    if(dontgotomain==0)
	    {
			Intent intent = new Intent();
			intent.setClass(this, MainActivity.class);
			this.startActivity(intent);
			finish();
	    }
	    else
	    {
	    	// Clearing the flag keeps one navigation from suppressing the redirect on a later
	    	// pause.
	    	dontgotomain=0;
	    	finish();
	    }
    }
	
    @Override
    protected void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);	
        // setTheme comes before setContentView so the Holo style applies to the views being
        // inflated.
        setTheme(android.R.style.Theme_Holo);// style of listView
        // read_in returns "" when the "theme2" file does not exist. In that case the white layout
        // is used and "white" is saved, so later reads take the white branch.
        if(read_in("theme2").equals(""))
        {
	        setContentView(R.layout.activity_more_white);
	        write_in("theme2", "white");
	        moreicon_wifi = R.drawable.moreicon_wifi_white;
			moreicon_bt = R.drawable.moreicon_bt_white;
			moreicon_gps = R.drawable.moreicon_gps_white;
			moreicon_ar = R.drawable.moreicon_ar_white;
			moreicon_sync = R.drawable.moreicon_sync_white;
			moreicon_data = R.drawable.moreicon_data_white;
			moreicon_sound = R.drawable.moreicon_sound_white;
			moreicon_phone = R.drawable.moreicon_phone_white;
			moreicon_battery = R.drawable.moreicon_battery_white;
			moreicon_ram = R.drawable.moreicon_ram_white;
			moreicon_night = R.drawable.moreicon_night_white;
			moreicon_morning = R.drawable.moreicon_morning_white;
			moreicon_zandra2 = R.drawable.moreicon_zandra2_white;
        }
        else if(read_in("theme2").equals("red"))
		{
			setContentView(R.layout.activity_more_red);
			moreicon_wifi = R.drawable.moreicon_wifi_red;
			moreicon_bt = R.drawable.moreicon_bt_red;
			moreicon_gps = R.drawable.moreicon_gps_red;
			moreicon_ar = R.drawable.moreicon_ar_red;
			moreicon_sync = R.drawable.moreicon_sync_red;
			moreicon_data = R.drawable.moreicon_data_red;
			moreicon_sound = R.drawable.moreicon_sound_red;
			moreicon_phone = R.drawable.moreicon_phone_red;
			moreicon_battery = R.drawable.moreicon_battery_red;
			moreicon_ram = R.drawable.moreicon_ram_red;
			moreicon_night = R.drawable.moreicon_night_red;
			moreicon_morning = R.drawable.moreicon_morning_red;
			moreicon_zandra2 = R.drawable.moreicon_zandra2_red;
		}
		else if(read_in("theme2").equals("blue"))
		{
			setContentView(R.layout.activity_more_blue);
			moreicon_wifi = R.drawable.moreicon_wifi_blue;
			moreicon_bt = R.drawable.moreicon_bt_blue;
			moreicon_gps = R.drawable.moreicon_gps_blue;
			moreicon_ar = R.drawable.moreicon_ar_blue;
			moreicon_sync = R.drawable.moreicon_sync_blue;
			moreicon_data = R.drawable.moreicon_data_blue;
			moreicon_sound = R.drawable.moreicon_sound_blue;
			moreicon_phone = R.drawable.moreicon_phone_blue;
			moreicon_battery = R.drawable.moreicon_battery_blue;
			moreicon_ram = R.drawable.moreicon_ram_blue;
			moreicon_night = R.drawable.moreicon_night_blue;
			moreicon_morning = R.drawable.moreicon_morning_blue;
			moreicon_zandra2 = R.drawable.moreicon_zandra2_blue;
		}
		else if(read_in("theme2").equals("white"))
		{
			setContentView(R.layout.activity_more_white);
			moreicon_wifi = R.drawable.moreicon_wifi_white;
			moreicon_bt = R.drawable.moreicon_bt_white;
			moreicon_gps = R.drawable.moreicon_gps_white;
			moreicon_ar = R.drawable.moreicon_ar_white;
			moreicon_sync = R.drawable.moreicon_sync_white;
			moreicon_data = R.drawable.moreicon_data_white;
			moreicon_sound = R.drawable.moreicon_sound_white;
			moreicon_phone = R.drawable.moreicon_phone_white;
			moreicon_battery = R.drawable.moreicon_battery_white;
			moreicon_ram = R.drawable.moreicon_ram_white;
			moreicon_night = R.drawable.moreicon_night_white;
			moreicon_morning = R.drawable.moreicon_morning_white;
			moreicon_zandra2 = R.drawable.moreicon_zandra2_white;
		}
		else if(read_in("theme2").equals("green"))
		{
			// The green theme keeps the icon ids from the field initialisers.
			setContentView(R.layout.activity_more);
		}
        // The display-language check selects the Chinese strings. Inside it, the country code CN
        // switches to the second, simplified-character variant.
        String localee = Locale.getDefault().getDisplayLanguage();
        if(localee.equals("中文"))
        {
            TextView text=(TextView)findViewById(R.id.textView1);
            text.setText("Zandra腦海中");
	        examplestr = "範本/例子";
	        Locale locale = getBaseContext().getResources().getConfiguration().locale;
	        if (locale.getCountry().equals("CN") ) 
	        {
	            text.setText("Zandra脑海中");
		        examplestr = "范本/例子";
	        }
        }
        EditText editText1 = (EditText)findViewById(R.id.editText1);
        // Every edit re-runs search_list with the text lowercased, so the list filters as the user
        // types. File names are still matched case-sensitively against that text.
        editText1.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void afterTextChanged(Editable s)
			{
				EditText editText1 = (EditText)findViewById(R.id.editText1);
				search_list(editText1.getText().toString().toLowerCase());
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{
			}
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
			}
        });
        
        int sp_count = 0;
        Button button3 = (Button) findViewById(R.id.button3); // tutorials page
		button3.setOnClickListener( new OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				// Set before startActivity because onPause runs as the browser takes over, and
				// without the flag it would also open MainActivity.
				dontgotomain = 1;
				Intent browserIntent = new Intent("android.intent.action.VIEW", Uri.parse("http://assistant-blog.example/2013/06/tutorials.html"));
				startActivity(browserIntent);
			}
		});
        Button button1 = (Button) findViewById(R.id.button1); // search
		button1.setOnClickListener( new OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				EditText editText1 = (EditText)findViewById(R.id.editText1);
				// Unlike the text watcher, this passes the text without lowercasing, so the match
				// follows the exact case typed.
				search_list(editText1.getText().toString());
				InputMethodManager   imm=   (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);          
		    	// toggleSoftInput flips the keyboard between shown and hidden rather than always
		    	// hiding it.
		    	imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT,   0); 
			}
		});
        Button button2 = (Button) findViewById(R.id.button2); // go to Dial
		button2.setOnClickListener( new OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				Intent intent = new Intent();
				intent.setClass(More.this, Dial.class);
				dontgotomain = 1;
				More.this.startActivity(intent);
			}
		});
		// Every file in the app's private directory is checked, and any name containing "sp_"
		// anywhere counts as a phrase. replace strips each "sp_" occurrence; for example, "sp_wifi
		// on" becomes "wifi on".
		File dir = getBaseContext().getFilesDir(); File[] files = dir.listFiles();
		for(File file : files)
   		{
   			if(file.getName().toString().contains("sp_"))
   			{
   				sp_count++;
   				sp_list.add(file.getName().toString().replace("sp_", ""));
   			}
   		}
	    // Sorting in natural String order fixes the row order, so row i shows sp_list.get(i).
	    Collections.sort(sp_list);
		ListView list = (ListView) findViewById(R.id.listView1);
		// listView setup

		ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();
		// Runs sp_count+1 times; the extra last pass builds the example row. With 3 phrases, rows
		// 0 to 2 are phrases and row 3 is the example.
		for (int i = 0; i < sp_count+1; i++)											// one entry per item plus the example entry
		{
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("ItemImage", moreicon_zandra2); 									// set default
			if(i<sp_count)																// pick the icon by keyword
			{
				if(sp_list.get(i).toString().contains("wifi")||sp_list.get(i).toString().contains("無線"))
					map.put("ItemImage", moreicon_wifi);
				else if(sp_list.get(i).toString().contains("bluetooth")||sp_list.get(i).toString().contains("藍芽"))
					map.put("ItemImage", moreicon_bt);
				else if(sp_list.get(i).toString().contains("gps")||sp_list.get(i).toString().contains("定位"))
					map.put("ItemImage", moreicon_gps);
				else if(sp_list.get(i).toString().contains("rotate")||sp_list.get(i).toString().contains("轉"))
					map.put("ItemImage", moreicon_ar);
				else if(sp_list.get(i).toString().contains("sync")||sp_list.get(i).toString().contains("同步"))
					map.put("ItemImage", moreicon_sync);
				else if(sp_list.get(i).toString().contains("data")||sp_list.get(i).toString().contains("network")||sp_list.get(i).toString().contains("數據"))
					map.put("ItemImage", moreicon_data);
				else if(sp_list.get(i).toString().contains("normal mode")||sp_list.get(i).toString().contains("vibrate mode")||sp_list.get(i).toString().contains("silent mode")||sp_list.get(i).toString().contains("靜音")||sp_list.get(i).toString().contains("振動")||sp_list.get(i).toString().contains("音量"))
					map.put("ItemImage", moreicon_sound);
				else if(read_in("sp_"+sp_list.get(i)).replace("\n", ", ").contains("tel:")||(read_in("sp_"+sp_list.get(i)).replace("\n", ", ").contains("content://")))
					map.put("ItemImage", moreicon_phone);
				else if((sp_list.get(i).toString().contains("battery")||sp_list.get(i).toString().contains("電"))&&(!sp_list.get(i).toString().contains("電話")))
					map.put("ItemImage", moreicon_battery);
				else if(sp_list.get(i).toString().contains("ram")||sp_list.get(i).toString().contains("記憶體"))
					map.put("ItemImage", moreicon_ram);
				else if(sp_list.get(i).toString().contains("night")||sp_list.get(i).toString().contains("夜"))
					map.put("ItemImage", moreicon_night);
				else if(sp_list.get(i).toString().contains("morning"))
					map.put("ItemImage", moreicon_morning);
			}
			
			// The pass at i == sp_count builds the example row, which always uses the default icon
			// and an empty subtitle.
			if(i<sp_count)																// listItem - image title, image text
			{
				map.put("ItemTitle", sp_list.get(i)); 										// set txt title of each listItem
			    map.put("ItemText", "No. "+(i+1)); 									// set txt text ...
			}
			else
			{
				map.put("ItemImage", moreicon_zandra2);
				map.put("ItemTitle", examplestr);
			    map.put("ItemText", ""); 				
			}
		    listItem.add(map);
		}
		// Copied into a field because the anonymous click listener cannot read sp_count, which is
		// a local that changes.
		sp_count2 = sp_count;
		
		// With no phrases the list has two rows: the example at position 0 and "Teach me" at
		// position 1, which the click listener sends to Example and Teach.
		if(sp_count==0)
		{
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("ItemImage", moreicon_zandra2);
			String Teachmefirst = "Teach me! :)";
            if(localee.equals("中文"))
            {
				Teachmefirst = "Teach me! :)";
				Locale locale = getBaseContext().getResources().getConfiguration().locale;
				if (locale.getCountry().equals("CN") ) 
				{
					Teachmefirst = "Teach me! :)";
				}
			}
			map.put("ItemTitle", Teachmefirst);
			map.put("ItemText", "");
			listItem.add(map);
		}
		
		// The green theme and unrecognized values use list_item2; the other themes use their own
		// row layout. Every adapter maps the same three keys to the same three view ids.
		SimpleAdapter listItemAdapter = new SimpleAdapter(this,	listItem, R.layout.list_item2, new String[] { "ItemImage","ItemTitle", "ItemText" }, new int[] { R.id.ItemImage,R.id.ItemTitle, R.id.ItemText });
		if(read_in("theme2").equals("red"))
		{
			listItemAdapter = new SimpleAdapter(this, listItem,R.layout.list_item2_red, new String[] { "ItemImage", "ItemTitle","ItemText" }, new int[] { R.id.ItemImage, R.id.ItemTitle,R.id.ItemText });
		}
		else if(read_in("theme2").equals("blue"))
		{
			listItemAdapter = new SimpleAdapter(this, listItem,R.layout.list_item2_blue, new String[] { "ItemImage", "ItemTitle","ItemText" }, new int[] { R.id.ItemImage, R.id.ItemTitle,R.id.ItemText });
		}
		else if(read_in("theme2").equals("white"))
		{
			listItemAdapter = new SimpleAdapter(this, listItem,R.layout.list_item2_white, new String[] { "ItemImage", "ItemTitle","ItemText" }, new int[] { R.id.ItemImage, R.id.ItemTitle,R.id.ItemText });
		}
		else if(read_in("theme2").equals("green"))
		{
			listItemAdapter = new SimpleAdapter(this, listItem,R.layout.list_item2, new String[] { "ItemImage","ItemTitle", "ItemText" }, new int[] { R.id.ItemImage,R.id.ItemTitle, R.id.ItemText });
		}
		
		// add and deal with click
		list.setAdapter(listItemAdapter);
		// This listener belongs only to the list built here. refresh_list and search_list replace
		// it with one that calls dialog for every row, because their lists have no extra rows.
		list.setOnItemClickListener(new OnItemClickListener()
		{
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) 
			{
				if(sp_count2==0)
				{
					// Position 1 exists only in the two-row list built when there are no phrases,
					// and it is the "Teach me" row.
					if(arg2==1)
					{
						dontgotomain = 1;
						Intent intent = new Intent();
						intent.setClass(More.this, Teach.class);
						More.this.startActivity(intent);
					}
					else
					{
						dontgotomain = 1;
						Intent intent = new Intent();
						intent.setClass(More.this, Example.class);
						More.this.startActivity(intent);
					}
				}
				else
				{
					// Positions below sp_count2 are phrase rows and index straight into sp_list.
					// The one remaining position is the example row.
					if(arg2<sp_count2)
					{
						dialog(arg2);
					}
					else
					{
						dontgotomain = 1;
						Intent intent = new Intent();
						intent.setClass(More.this, Example.class);
						More.this.startActivity(intent);
					}
				}
			}
		});
				
		// Registers a context-menu listener that adds no items.
		list.setOnCreateContextMenuListener(new OnCreateContextMenuListener() 
		{

			@Override
			public void onCreateContextMenu(ContextMenu menu, View v, ContextMenuInfo menuInfo) 	
			{
		    }
		 });
    }
    
    /**
     * Shows a three-button dialog for the phrase at index in of sp_list; in must be that phrase's
     * row position. Each button reads sp_list.get(in) when it is clicked, not when the dialog is
     * built.
     */
    protected void dialog(int in) 
	{
		String wanttodo = "What do you want to do?";
        String localee = Locale.getDefault().getDisplayLanguage();
        if(localee.equals("中文"))
        {
        	wanttodo = "你想...";
        	Locale locale = getBaseContext().getResources().getConfiguration().locale;
	        if (locale.getCountry().equals("CN") ) 
	        {
	        	wanttodo = "你想...";
	        }
		}
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// The message shows the phrase in quotes, with the localized question on the next line.
		builder.setMessage("\""+sp_list.get(in).toString()+"\""+"\n"+wanttodo);
		builder.setTitle("Zandra");
		
		String AskZandra = "Ask Zandra";
        if(localee.equals("中文"))
        {
        	AskZandra = "傳給Zandra";
        	Locale locale = getBaseContext().getResources().getConfiguration().locale;
	        if (locale.getCountry().equals("CN") ) 
	        {
	        	AskZandra = "传给Zandra";
	        }
		}
		
		builder.setPositiveButton(AskZandra,new DialogInterface.OnClickListener() 
		{
			public void onClick(DialogInterface dialog, int which) 
			{
				dialog.dismiss();
				// Saves the phrase to the "run" file, then opens MainActivity with the flag set so
				// onPause does not open it a second time.
				write_in("run", ""+sp_list.get(in));
				dontgotomain = 1;
				Intent intent = new Intent();
				intent.setClass(More.this, MainActivity.class);
				More.this.startActivity(intent);
			}
		});
		
		String Teachagain = "Teach again";
        if(localee.equals("中文"))
        {
        	Teachagain = "重新教導";
        	Locale locale = getBaseContext().getResources().getConfiguration().locale;
	        if (locale.getCountry().equals("CN") ) 
	        {
	        	Teachagain = "重新教导";
	        }
		}
		
		builder.setNegativeButton(Teachagain,new DialogInterface.OnClickListener() 
		{
			public void onClick(DialogInterface dialog, int which) 
			{
				dialog.dismiss();
				dontgotomain = 1;
				Intent intent = new Intent();
				intent.setClass(More.this, Teach.class);
				// The phrase goes to Teach as the "edit" extra.
				intent.putExtra("edit", ""+sp_list.get(in));
				More.this.startActivity(intent);
			}
		});
		
		String Delete = "Delete";
        if(localee.equals("中文"))
        {
        	Delete = "刪除";
        	Locale locale = getBaseContext().getResources().getConfiguration().locale;
	        if (locale.getCountry().equals("CN") ) 
	        {
	        	Delete = "删除";
	        }
		}
		
		builder.setNeutralButton(Delete,new DialogInterface.OnClickListener() 
		{
			public void onClick(DialogInterface dialog, int which) 
			{
				dialog.dismiss();
				File dir = getFilesDir();
				File file = new File(dir, "sp_"+sp_list.get(in));
			    // delete returns false when nothing was removed, and the list is rebuilt only on
			    // success. refresh_list shows every phrase again with no example row and drops any
			    // active search filter.
			    boolean deleted = file.delete();
				if(deleted)
					refresh_list();
			}
		});
		builder.create().show();
	}


	/**
	 * Opens the private file with MODE_PRIVATE, which replaces any earlier content, and writes the
	 * value's bytes in the platform default charset. Exceptions are printed and not rethrown.
	 */
	protected void write_in(String name, String value) 
	{
		String FILENAME = name;
		String string = value;
		FileOutputStream fos = null;
		try 
		{
			fos = openFileOutput(FILENAME, Context.MODE_PRIVATE);
		} 
		catch (FileNotFoundException e) 
		{
			e.printStackTrace();
		}
		try 
		{
			fos.write(string.getBytes());
		} 
		catch (IOException e) 
		{
			e.printStackTrace();
		}
		try 
		{
			fos.close();
		} 
		catch (IOException e) 
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Reads the whole private file in 256-byte chunks and returns it as text. Returns "" when the
	 * file is missing or a read fails, which callers treat as "not set".
	 */
	private String read_in(String name) 
	{
		String fileName = name;
		String text = "";
		byte[] buffer = new byte[256];
		try 
		{
			FileInputStream in = openFileInput(fileName);
			// Only the bytes each read fills are decoded.
			int len;
			while ((len = in.read(buffer)) != -1)
				text += new String(buffer, 0, len);
			in.close();
		} 
		catch (FileNotFoundException e) 
		{
			e.printStackTrace();
		} 
		catch (IOException e) 
		{
			e.printStackTrace();
		}
		return text;
	}
    
    /**
     * A first Back press (repeat count 0) is consumed and returns true. It opens MainActivity with
     * a slide animation, with the flag set so onPause does not start it again. Every other key
     * goes to the default handling.
     */
    @Override 
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
    	boolean ret = true;
	    if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) 
	    {
	    	dontgotomain = 1;
	    	Intent intent = new Intent();
			intent.setClass(this, MainActivity.class);
			this.startActivity(intent);
			this.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			finish();
	    }
	    else
	    	ret = super.onKeyDown(keyCode, event);
	    return ret;
	  }
	
	/**
	 * Rebuilds the list from all phrase files after a deletion. It uses the same icon rules as
	 * onCreate but adds no example or "Teach me" row, so with no phrases the list is empty.
	 */
	void refresh_list()
	{
		sp_list.clear();
		int sp_count = 0;
		File dir = getBaseContext().getFilesDir(); File[] files = dir.listFiles();
		for(File file : files)
   		{
   			if(file.getName().toString().contains("sp_"))
   			{
   				sp_count++;
   				sp_list.add(file.getName().toString().replace("sp_", ""));
   			}
   		}
		Collections.sort(sp_list);
		
		ListView list = (ListView) findViewById(R.id.listView1);
		ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();
		// Only phrase rows are built, so every row position is a valid sp_list index for dialog.
		for (int i = 0; i < sp_count; i++)											// one entry per item
		{
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("ItemImage", moreicon_zandra2); 									// set default
			if(sp_list.get(i).toString().contains("wifi")||sp_list.get(i).toString().contains("無線"))
				map.put("ItemImage", moreicon_wifi);
			else if(sp_list.get(i).toString().contains("bluetooth")||sp_list.get(i).toString().contains("藍芽"))
				map.put("ItemImage", moreicon_bt);
			else if(sp_list.get(i).toString().contains("gps")||sp_list.get(i).toString().contains("定位"))
				map.put("ItemImage", moreicon_gps);
			else if(sp_list.get(i).toString().contains("rotate")||sp_list.get(i).toString().contains("轉"))
				map.put("ItemImage", moreicon_ar);
			else if(sp_list.get(i).toString().contains("sync")||sp_list.get(i).toString().contains("同步"))
				map.put("ItemImage", moreicon_sync);
			else if(sp_list.get(i).toString().contains("data")||sp_list.get(i).toString().contains("network")||sp_list.get(i).toString().contains("數據"))
				map.put("ItemImage", moreicon_data);
			else if(sp_list.get(i).toString().contains("normal mode")||sp_list.get(i).toString().contains("vibrate mode")||sp_list.get(i).toString().contains("silent mode")||sp_list.get(i).toString().contains("靜音")||sp_list.get(i).toString().contains("振動")||sp_list.get(i).toString().contains("音量"))
				map.put("ItemImage", moreicon_sound);
			else if(read_in("sp_"+sp_list.get(i)).replace("\n", ", ").contains("tel:")||(read_in("sp_"+sp_list.get(i)).replace("\n", ", ").contains("content://")))
				map.put("ItemImage", moreicon_phone);
			else if((sp_list.get(i).toString().contains("battery")||sp_list.get(i).toString().contains("電"))&&(!sp_list.get(i).toString().contains("電話")))
				map.put("ItemImage", moreicon_battery);
			else if(sp_list.get(i).toString().contains("ram")||sp_list.get(i).toString().contains("記憶體"))
				map.put("ItemImage", moreicon_ram);
			else if(sp_list.get(i).toString().contains("night")||sp_list.get(i).toString().contains("夜"))
				map.put("ItemImage", moreicon_night);
			else if(sp_list.get(i).toString().contains("morning"))
				map.put("ItemImage", moreicon_morning);
			
			map.put("ItemTitle", sp_list.get(i)); 										// set txt title of each listItem
		    // Subtitles number the rows from 1 in sorted order.
		    map.put("ItemText", "No. "+(i+1)); 									// set txt text ...
		    listItem.add(map);
		}
		
		SimpleAdapter listItemAdapter = new SimpleAdapter(this,	listItem, R.layout.list_item2, new String[] { "ItemImage","ItemTitle", "ItemText" }, new int[] { R.id.ItemImage,R.id.ItemTitle, R.id.ItemText });
		if(read_in("theme2").equals("red"))
		{
			listItemAdapter = new SimpleAdapter(this, listItem,R.layout.list_item2_red, new String[] { "ItemImage", "ItemTitle","ItemText" }, new int[] { R.id.ItemImage, R.id.ItemTitle,R.id.ItemText });
		}
		else if(read_in("theme2").equals("blue"))
		{
			listItemAdapter = new SimpleAdapter(this, listItem,R.layout.list_item2_blue, new String[] { "ItemImage", "ItemTitle","ItemText" }, new int[] { R.id.ItemImage, R.id.ItemTitle,R.id.ItemText });
		}
		else if(read_in("theme2").equals("white"))
		{
			listItemAdapter = new SimpleAdapter(this, listItem,R.layout.list_item2_white, new String[] { "ItemImage", "ItemTitle","ItemText" }, new int[] { R.id.ItemImage, R.id.ItemTitle,R.id.ItemText });
		}
		else if(read_in("theme2").equals("green"))
		{
			listItemAdapter = new SimpleAdapter(this, listItem,R.layout.list_item2, new String[] { "ItemImage","ItemTitle", "ItemText" }, new int[] { R.id.ItemImage,R.id.ItemTitle, R.id.ItemText });
		}
		list.setAdapter(listItemAdapter);
		
		// Replaces the onCreate listener, whose position checks assumed a trailing example row.
		list.setOnItemClickListener(new OnItemClickListener() 
		{
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) 
			{
				dialog(arg2);
			};
		});
				
		list.setOnCreateContextMenuListener(new OnCreateContextMenuListener() 
		{
			@Override
			public void onCreateContextMenu(ContextMenu menu, View v, ContextMenuInfo menuInfo) 	
			{
		    }
		 });
	}

	
	/**
	 * Same rebuild as refresh_list, but keeps only files whose full name contains keywords. The
	 * prefix is part of that name, so "sp_" or "" matches every phrase file. For example, "wifi"
	 * keeps "sp_wifi on" and drops "sp_gps off".
	 */
	void search_list(String keywords)
	{
		sp_list.clear();
		int sp_count = 0;
		File dir = getBaseContext().getFilesDir(); File[] files = dir.listFiles();
		for(File file : files)
   		{
   			// Both tests look at the raw file name, so a keyword that spans the prefix, such as
   			// "_wi", also matches.
   			if(file.getName().toString().contains("sp_")&&file.getName().toString().contains(keywords))
   			{
   				sp_count++;
   				sp_list.add(file.getName().toString().replace("sp_", ""));
   			}
   		}
		Collections.sort(sp_list);
		
		ListView list = (ListView) findViewById(R.id.listView1);
		ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();
		for (int i = 0; i < sp_count; i++)											// one entry per matching item
		{
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("ItemImage", moreicon_zandra2); 									// set default
			if(sp_list.get(i).toString().contains("wifi")||sp_list.get(i).toString().contains("無線"))
				map.put("ItemImage", moreicon_wifi);
			else if(sp_list.get(i).toString().contains("bluetooth")||sp_list.get(i).toString().contains("藍芽"))
				map.put("ItemImage", moreicon_bt);
			else if(sp_list.get(i).toString().contains("gps")||sp_list.get(i).toString().contains("定位"))
				map.put("ItemImage", moreicon_gps);
			else if(sp_list.get(i).toString().contains("rotate")||sp_list.get(i).toString().contains("轉"))
				map.put("ItemImage", moreicon_ar);
			else if(sp_list.get(i).toString().contains("sync")||sp_list.get(i).toString().contains("同步"))
				map.put("ItemImage", moreicon_sync);
			else if(sp_list.get(i).toString().contains("data")||sp_list.get(i).toString().contains("network")||sp_list.get(i).toString().contains("數據"))
				map.put("ItemImage", moreicon_data);
			else if(sp_list.get(i).toString().contains("normal mode")||sp_list.get(i).toString().contains("vibrate mode")||sp_list.get(i).toString().contains("silent mode")||sp_list.get(i).toString().contains("靜音")||sp_list.get(i).toString().contains("振動")||sp_list.get(i).toString().contains("音量"))
				map.put("ItemImage", moreicon_sound);
			else if(read_in("sp_"+sp_list.get(i)).replace("\n", ", ").contains("tel:")||(read_in("sp_"+sp_list.get(i)).replace("\n", ", ").contains("content://")))
				map.put("ItemImage", moreicon_phone);
			else if((sp_list.get(i).toString().contains("battery")||sp_list.get(i).toString().contains("電"))&&(!sp_list.get(i).toString().contains("電話")))
				map.put("ItemImage", moreicon_battery);
			else if(sp_list.get(i).toString().contains("ram")||sp_list.get(i).toString().contains("記憶體"))
				map.put("ItemImage", moreicon_ram);
			else if(sp_list.get(i).toString().contains("night")||sp_list.get(i).toString().contains("夜"))
				map.put("ItemImage", moreicon_night);
			else if(sp_list.get(i).toString().contains("morning"))
				map.put("ItemImage", moreicon_morning);
			
			map.put("ItemTitle", sp_list.get(i)); 										// set txt title of each listItem
		    // Numbering restarts at 1 within the filtered results, so a phrase's number can differ
		    // from the one it has in the full list.
		    map.put("ItemText", "No. "+(i+1)); 									// set txt text ...
		    listItem.add(map);
		}
		
		SimpleAdapter listItemAdapter = new SimpleAdapter(this,	listItem, R.layout.list_item2, new String[] { "ItemImage","ItemTitle", "ItemText" }, new int[] { R.id.ItemImage,R.id.ItemTitle, R.id.ItemText });
		if(read_in("theme2").equals("red"))
		{
			listItemAdapter = new SimpleAdapter(this, listItem,R.layout.list_item2_red, new String[] { "ItemImage", "ItemTitle","ItemText" }, new int[] { R.id.ItemImage, R.id.ItemTitle,R.id.ItemText });
		}
		else if(read_in("theme2").equals("blue"))
		{
			listItemAdapter = new SimpleAdapter(this, listItem,R.layout.list_item2_blue, new String[] { "ItemImage", "ItemTitle","ItemText" }, new int[] { R.id.ItemImage, R.id.ItemTitle,R.id.ItemText });
		}
		else if(read_in("theme2").equals("white"))
		{
			listItemAdapter = new SimpleAdapter(this, listItem,R.layout.list_item2_white, new String[] { "ItemImage", "ItemTitle","ItemText" }, new int[] { R.id.ItemImage, R.id.ItemTitle,R.id.ItemText });
		}
		else if(read_in("theme2").equals("green"))
		{
			listItemAdapter = new SimpleAdapter(this, listItem,R.layout.list_item2, new String[] { "ItemImage","ItemTitle", "ItemText" }, new int[] { R.id.ItemImage,R.id.ItemTitle, R.id.ItemText });
		}
		
		list.setAdapter(listItemAdapter);
		list.setOnItemClickListener(new OnItemClickListener() 
		{
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) 
			{
				// A position here indexes the filtered sp_list, which this method has just rebuilt
				// to match the rows shown.
				dialog(arg2);
			}
		});
		
		list.setOnCreateContextMenuListener(new OnCreateContextMenuListener() 
		{
			@Override
			public void onCreateContextMenu(ContextMenu menu, View v, ContextMenuInfo menuInfo) 	
			{
		    }
		 });
	}
}
