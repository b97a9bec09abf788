/*
 * Main screen of a voice assistant. It takes a phrase from a text field, a recent-phrase button or
 * speech recognition, looks it up in small files in the app's private storage, speaks the stored
 * reply by text-to-speech and runs the numbered device actions stored with it. All persistent
 * state goes through read_in and write_in, which map a name to a private file of trimmed text:
 * theme, flags, the recent list and every taught phrase. sp_ is the hub: it resolves the phrase,
 * reorders the five-line "recent" file and hands the matched file to runaction, while unmatched
 * phrases fall to keyword web searches or a teach dialog. onInit and onStart consume a pending
 * "run" phrase or decide whether to start listening, and onPause and onKeyDown decide when the
 * screen closes.
 */
package today.is.future.zandra;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Vibrator;
import android.provider.Settings;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.speech.tts.TextToSpeech;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class MainActivity extends Activity implements TextToSpeech.OnInitListener,View.OnClickListener {
	/**
	 * Request code passed to startActivityForResult; onActivityResult only handles results that
	 * carry it together with RESULT_OK.
	 */
	private static final int VOICE_RECOGNITION_REQUEST_CODE = 0;

	/**
	 * Log tag used by the recognition listener callbacks.
	 */
	private static final String TAG = "TextToSpeechDemo";
	private TextView mText;
	/**
	 * Created in listen_speak, so speak must only run after listen_speak has set it.
	 */
	private SpeechRecognizer sr;

	/**
	 * Built in onCreate with this activity as its init listener; say speaks through it and
	 * onDestroy shuts it down.
	 */
	private TextToSpeech mTts;

	String resultstr;
	String str_run;
	/**
	 * Set to 1 by onStart when the launch intent carries "fromwidget"; runaction reads it to send
	 * the task to the back after a widget-triggered command, then clears it to 0.
	 */
	int fromwidgetint=0;
	/**
	 * Names of taught phrases with the "sp_" part removed, filled and sorted once in onCreate;
	 * sp_count holds how many were added and bounds the suggestion loop in afterTextChanged.
	 */
	List sp_list = new ArrayList();
	int sp_count = 0;
	int onReadyForSpeech=0;
	/**
	 * Back presses counted inside the one-second window that back_alarm resets.
	 */
	int num_back=0;
	/**
	 * Set to 1 just before this activity opens another screen, such as a recognizer, a browser or
	 * an action's target; onPause then resets it to 0 instead of finishing the activity.
	 */
	int listeningspeak=0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Applied before any setContentView call so the chosen layout inflates with the Holo
		// theme.
		setTheme(android.R.style.Theme_Holo);

		// The stored theme name picks the layout. An empty value means a first run, so the white
		// layout is used and "white" is saved for later launches.
		if(read_in("theme").equals("")){ setContentView(R.layout.activity_main_white);write_in("theme","white");}
		else if(read_in("theme").equals("red")){ setContentView(R.layout.activity_main_red); }
		else if(read_in("theme").equals("blue")){ setContentView(R.layout.activity_main); }
		else if(read_in("theme").equals("green")){ setContentView(R.layout.activity_main_green); }
		else if(read_in("theme").equals("white")){ setContentView(R.layout.activity_main_white); }

		// Tapping the microphone image opens the system speech recognizer, and its answer arrives
		// in onActivityResult.
		final ImageView iv = (ImageView) findViewById(R.id.imageButton1);
		View.OnClickListener listener = new View.OnClickListener() {
			public void onClick(View v) {
				startVoiceRecognitionActivity();
			}
		};
		iv.setOnClickListener(listener);

		// The "noti" flag controls the persistent notification. Empty (first run) stores "1" and
		// posts it, "1" posts it again on each create, and any other value posts nothing. Id 1 is
		// also used by action code 17, which replaces this notification.
		if(read_in("noti").equals("")){
			write_in("noti","1");
			NotificationManager gNotMgr = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
			Notification tBNot = new Notification(R.drawable.icon, "Zandra" , System.currentTimeMillis());
			tBNot.ledARGB = Color.GREEN; // Set the RGB color of the LED to green
			tBNot.ledOnMS = 300; // Set the LED to be on for 300ms
			tBNot.ledOffMS = 1000; // Set the LED to be off for 1 second
			tBNot.flags = tBNot.flags | Notification.FLAG_NO_CLEAR; // Keep the notification from being cleared
			// Tapping the notification opens NotiWritefw.
			Intent notificationIntent = new Intent(getBaseContext(), NotiWritefw.class);
			PendingIntent contentIntent = PendingIntent.getActivity(getBaseContext(),0, notificationIntent,0);
			tBNot.setLatestEventInfo(getBaseContext(), "Zandra", "Press it to wake me up", contentIntent);
			gNotMgr.notify(1, tBNot);
		}else if(read_in("noti").equals("1")){
			NotificationManager gNotMgr = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
			Notification tBNot = new Notification(R.drawable.icon, "Zandra" , System.currentTimeMillis());
			tBNot.ledARGB = Color.GREEN; // Set the RGB color of the LED to green
			tBNot.ledOnMS = 300; // Set the LED to be on for 300ms
			tBNot.ledOffMS = 1000; // Set the LED to be off for 1 second
			tBNot.flags = tBNot.flags | Notification.FLAG_NO_CLEAR; // Keep the notification from being cleared
			Intent notificationIntent = new Intent(getBaseContext(), NotiWritefw.class);
			PendingIntent contentIntent = PendingIntent.getActivity(getBaseContext(),0, notificationIntent,0);
			tBNot.setLatestEventInfo(getBaseContext(), "Zandra", "Press it to wake me up", contentIntent);
			gNotMgr.notify(1, tBNot);
		}


		// Hands-free mode is on when the first line of the "Hands_free" file is "1". The
		// microphone gets a themed image and stops taking clicks, every notification of this app
		// is cancelled (including the one just posted above), and the hands-free service is
		// started.
		if( (!(read_in("Hands_free").equals(""))) && (read_in("Hands_free").split("\n")[0].equals("1")) ){ //Hands_free模式
			String themedata = read_in("theme");
			if(themedata.equals("red")){iv.setImageResource(R.drawable.listenbn_red_);}
			else if(themedata.equals("green")){iv.setImageResource(R.drawable.listenbn_green_);}
			else if(themedata.equals("blue")){iv.setImageResource(R.drawable.listenbn_);}
			// The white theme has no case above and keeps its default image, but it is still made
			// unclickable.
			iv.setClickable(false);
			NotificationManager nMgr = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
			nMgr.cancelAll();
			// setPackage limits the action-named intent to a service inside this app.
			startService(new Intent("today.is.future.zandra.HansFreeService").setPackage(getPackageName()));
		}


		// getDisplayLanguage names the language in the default locale itself, so a Chinese default
		// gives "中文". The same test picks Chinese strings throughout this class, with country "CN"
		// choosing simplified characters.
		String localee = Locale.getDefault().getDisplayLanguage();
		// On the first launch ("tut_laung" empty), a Chinese device goes to Lang_Tut and this
		// screen finishes without storing the flag. Other devices get the voice-search install
		// prompt only if that package is missing, and the flag is then set to "1" so the check
		// runs once.
		if(read_in("tut_laung").equals("")&&localee.equals("中文")){
			Intent intent = new Intent();
			intent.setClass(MainActivity.this, Lang_Tut.class);
			startActivity(intent);
			finish();
		}else if(read_in("tut_laung").equals("")){
			if (!appInstalledOrNot("com.google.android.voicesearch")) {voicesearch_dialog();}
			write_in("tut_laung","1");
		}


		TextView textView2 = (TextView)findViewById(R.id.textView2) ;
		if(localee.equals("中文")){
			textView2.setText("Zandra腦海中:");
			Locale locale = getBaseContext().getResources().getConfiguration().locale;
			String country = locale.getCountry();
			if(country.equals("CN")){
				textView2.setText("Zandra脑海中:");
			}
		}

		// Every private file whose name contains "sp_" counts as a taught phrase. For example, a
		// file "sp_hello" adds "hello" to the suggestion list.
		File files[];
		files = this.getBaseContext().getFilesDir().listFiles();
		for (File file : files) {
			if(file.getName().toString().contains("sp_")){
				sp_count++;
				sp_list.add(file.getName().toString().replace("sp_", ""));
			}
		}
		// Sorting makes the suggestion buttons show matches in alphabetical order.
		Collections.sort(sp_list);
		// Engine start-up is asynchronous. Pending "run" phrases are handled in onInit and not
		// here, so the spoken reply has an engine to use.
		mTts = new TextToSpeech(this, this);

		TextView textView3 = (TextView) findViewById(R.id.textView3);
		// On the very first run, "recent" is seeded with five lines in the device language, while
		// the buttons show the English lines directly. "firstrun" is then set to "0" so the
		// seeding happens once.
		String firstrundata = read_in("firstrun");
		if (firstrundata.equals("")) {
			String firstrunrecent = "I don't know anything.\nIt means freedom\nbecause you can\nteach me\nanything :)";
			if(localee.equals("中文")){
				firstrunrecent = "我什麼都不知道\n但這意味著自由\n因為這樣...\n你就可以教導我\n任何事 :)";
				Locale locale = getBaseContext().getResources().getConfiguration().locale;
				String country = locale.getCountry();
				if(country.equals("CN")){
					firstrunrecent = "我什么都不知道\n但这意味着自由\n因为这样...\n你就可以教导我\n任何事 :)";
				}
			}
			write_in("recent",firstrunrecent);
			Button recent1 = (Button) findViewById(R.id.recent1);
			recent1.setText("I don't know anything.");
			Button recent2 = (Button) findViewById(R.id.recent2);
			recent2.setText("It means freedom");
			Button recent3 = (Button) findViewById(R.id.recent3);
			recent3.setText("because you can");
			Button recent4 = (Button) findViewById(R.id.recent4);
			recent4.setText("teach me");
			Button recent5 = (Button) findViewById(R.id.recent5);
			recent5.setText("anything :)");
			write_in("firstrun","0");
		}else{
			// Expects at least five newline-separated lines; sp_ writes the file as exactly five
			// joined lines, so later reads fill all five buttons.
			String[] recent = read_in("recent").split("\n");
			Button recent1 = (Button) findViewById(R.id.recent1);
			recent1.setText(recent[0]);
			Button recent2 = (Button) findViewById(R.id.recent2);
			recent2.setText(recent[1]);
			Button recent3 = (Button) findViewById(R.id.recent3);
			recent3.setText(recent[2]);
			Button recent4 = (Button) findViewById(R.id.recent4);
			recent4.setText(recent[3]);
			Button recent5 = (Button) findViewById(R.id.recent5);
			recent5.setText(recent[4]);
		}

		// Opens More with a slide animation and leaves this activity running.
		Button button1 = (Button)findViewById(R.id.button1);
		button1.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v){
				Intent intent = new Intent();
				intent.setClass(MainActivity.this, More.class);
				startActivity(intent);
				overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
			}
		});

		// Shows a progress dialog, opens Teach and finishes this screen.
		Button button2 = (Button)findViewById(R.id.button2);
		button2.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v){
				Intent intent = new Intent();
				intent.setClass(MainActivity.this, Teach.class);
				ProgressDialog.show(MainActivity.this, "", "Loading. Please wait...", true);
				startActivity(intent);
				finish();
			}
		});

		// Opens Donate with a slide animation and finishes this screen.
		Button button3 = (Button)findViewById(R.id.button3);
		button3.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v){
				Intent intent = new Intent();
				intent.setClass(MainActivity.this, Donate.class);
				startActivity(intent);
				overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
				finish();
			}
		});

		// Each recent button sends its own label, lowercased, to sp_ exactly as if it had been
		// typed.
		final Button recent1 = (Button) findViewById(R.id.recent1);
		recent1.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				sp_(recent1.getText().toString().toLowerCase());
			}
		});

		final Button recent2 = (Button) findViewById(R.id.recent2);
		recent2.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				sp_(recent2.getText().toString().toLowerCase());
			}
		});

		final Button recent3 = (Button) findViewById(R.id.recent3);
		recent3.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				sp_(recent3.getText().toString().toLowerCase());
			}
		});

		final Button recent4 = (Button) findViewById(R.id.recent4);
		recent4.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				sp_(recent4.getText().toString().toLowerCase());
			}
		});

		final Button recent5 = (Button) findViewById(R.id.recent5);
		recent5.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				sp_(recent5.getText().toString().toLowerCase());
			}
		});


		final EditText editText1 = (EditText) findViewById(R.id.editText1);

		editText1.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,int count) {

			}
			@Override
			public void afterTextChanged(Editable s) {
				// Builds live suggestions: every taught phrase containing the current text as a
				// substring is collected in sorted order. For example, text "he" with phrases
				// [hello, help, the] gives [hello, help, the, "", ""]. Empty text matches every
				// phrase because contains("") is true.
				List suggest_recent = new ArrayList();
				suggest_recent.clear();
				int countt = 0;

				for (int i = 0; i < sp_count; i++) {
					if ((sp_list.get(i).toString().contains(editText1.getText().toString()))) {
						suggest_recent.add(sp_list.get(i).toString());
						countt++;
					}
				}
				// Pads the list to at least five entries so get(0) to get(4) below exist. With
				// five or more matches the loop runs zero times, and matches past the fifth are
				// not shown.
				for (int i = 0; i < 5 - countt; i++) {
					suggest_recent.add("");
				}

				// Five empty slots mean nothing matched, so the buttons go back to the stored
				// recent list.
				if (suggest_recent.get(0).equals("") && suggest_recent.get(1).equals("") && suggest_recent.get(2).equals("") && suggest_recent.get(3).equals("") && suggest_recent.get(4).equals("")) {

					String[] recent = read_in("recent").split("\n");
					Button recent1 = (Button) findViewById(R.id.recent1);
					recent1.setText(recent[0]);
					Button recent2 = (Button) findViewById(R.id.recent2);
					recent2.setText(recent[1]);
					Button recent3 = (Button) findViewById(R.id.recent3);
					recent3.setText(recent[2]);
					Button recent4 = (Button) findViewById(R.id.recent4);
					recent4.setText(recent[3]);
					Button recent5 = (Button) findViewById(R.id.recent5);
					recent5.setText(recent[4]);
				} else {
					Button recent1 = (Button) findViewById(R.id.recent1);
					recent1.setText("" + suggest_recent.get(0));
					Button recent2 = (Button) findViewById(R.id.recent2);
					recent2.setText("" + suggest_recent.get(1));
					Button recent3 = (Button) findViewById(R.id.recent3);
					recent3.setText("" + suggest_recent.get(2));
					Button recent4 = (Button) findViewById(R.id.recent4);
					recent4.setText("" + suggest_recent.get(3));
					Button recent5 = (Button) findViewById(R.id.recent5);
					recent5.setText("" + suggest_recent.get(4));
				}
			}
		});

		// The keyboard's send action runs the typed text through sp_. Returning true marks the
		// action as consumed; other actions fall through to default handling.
		editText1.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,KeyEvent event) {
				boolean handled = false;
				if (actionId == EditorInfo.IME_ACTION_SEND) {
					editText1.performClick();
					sp_(editText1.getText().toString().toLowerCase());

					handled = true;
				}
				return handled;
			}
		});
	}

	/**
	 * Resolves a phrase in order. Text containing "/" is refused because it would act as a path
	 * separator in a file name, and "testing" gives a spoken test. An "sp_" file with content is a
	 * direct hit. Otherwise an "ac_" alias file is searched, whose content names the real phrase
	 * file. With no alias, keyword commands are tried, and anything else opens the no-result
	 * dialog. Hits speak the last line, update the recent list and run the stored actions.
	 */
	protected void sp_(String edittext){
		// The echo toast appears for every input, before any branch is chosen.
		Toast.makeText(getApplicationContext(),"You said: "+edittext, Toast.LENGTH_SHORT).show();
		if(edittext.contains("/")){Toast.makeText(getApplicationContext(), "Your speak cannot contain / ", Toast.LENGTH_LONG).show();}
		else if(edittext.equals("testing")){say("testing 1 2 3 4 5");}
		else if (read_in("sp_"+edittext.toLowerCase()).equals("")){
			int have_ac = 0;
			File zandraPath = this.getBaseContext().getFilesDir();
			File files[];
			files = zandraPath.listFiles();
			// An alias file holds the name of another file. For example, "ac_helo" may contain
			// "sp_hello", so read_in(read_in("ac_helo")) yields the content of "sp_hello".
			for (File file : files) {
				if(file.getName().toString().equals("ac_"+edittext)){
					have_ac =1;
					String[] openbrain = read_in(read_in("ac_"+edittext)).split("\n");
					// The last line of a phrase file is the spoken reply; the lines before it are
					// action codes for runaction.
					say(openbrain[openbrain.length-1]);

					String[] recent = read_in("recent").split("\n");

					// Move-to-front update of the five recent entries, comparing the alias target
					// with its "sp_" removed. With recent [a,b,c,d,e], target "c" gives
					// [c,a,b,d,e], and a new "x" gives [x,a,b,c,d] with e dropped. A target equal
					// to recent[0] matches none of the middle tests and keeps the order unchanged.
					String[] newrecent = {"","","","",""};
					if (!(read_in("ac_"+edittext).replace("sp_", "").toString().equals(recent[0]))&&
							!(read_in("ac_"+edittext).replace("sp_", "").toString().equals(recent[1]))&&
							!(read_in("ac_"+edittext).replace("sp_", "").toString().equals(recent[2]))&&
							!(read_in("ac_"+edittext).replace("sp_", "").toString().equals(recent[3]))&&
							!(read_in("ac_"+edittext).replace("sp_", "").toString().equals(recent[4]))){
						newrecent[0] = read_in("ac_"+edittext).replace("sp_", "");
						newrecent[1] = recent[0];
						newrecent[2] = recent[1];
						newrecent[3] = recent[2];
						newrecent[4] = recent[3];
					}else if (read_in("ac_"+edittext).replace("sp_", "").toString().equals(recent[1].toString())){
						newrecent[0] = recent[1];
						newrecent[1] = recent[0];
						newrecent[2] = recent[2];
						newrecent[3] = recent[3];
						newrecent[4] = recent[4];
					}else if (read_in("ac_"+edittext).replace("sp_", "").toString().equals(recent[2].toString())){
						newrecent[0] = recent[2];
						newrecent[1] = recent[0];
						newrecent[2] = recent[1];
						newrecent[3] = recent[3];
						newrecent[4] = recent[4];
					}else if (read_in("ac_"+edittext).replace("sp_", "").toString().equals(recent[3].toString())){
						newrecent[0] = recent[3];
						newrecent[1] = recent[0];
						newrecent[2] = recent[1];
						newrecent[3] = recent[2];
						newrecent[4] = recent[4];
					}else if (read_in("ac_"+edittext).replace("sp_", "").toString().equals(recent[4].toString())){
						newrecent[0] = recent[4];
						newrecent[1] = recent[0];
						newrecent[2] = recent[1];
						newrecent[3] = recent[2];
						newrecent[4] = recent[3];
					}else{
						newrecent[0] = recent[0];
						newrecent[1] = recent[1];
						newrecent[2] = recent[2];
						newrecent[3] = recent[3];
						newrecent[4] = recent[4];
					}

					// Saved as exactly five joined lines so the next split always yields indices 0
					// to 4.
					write_in("recent", newrecent[0] + "\n" + newrecent[1] + "\n" + newrecent[2] + "\n" + newrecent[3] + "\n" + newrecent[4]);
					//下面更新recent button
					Button recent1 = (Button) findViewById(R.id.recent1);
					recent1.setText(newrecent[0]);
					Button recent2 = (Button) findViewById(R.id.recent2);
					recent2.setText(newrecent[1]);
					Button recent3 = (Button) findViewById(R.id.recent3);
					recent3.setText(newrecent[2]);
					Button recent4 = (Button) findViewById(R.id.recent4);
					recent4.setText(newrecent[3]);
					Button recent5 = (Button) findViewById(R.id.recent5);
					recent5.setText(newrecent[4]);

					// runaction receives the alias target (an "sp_" name), so the taught actions
					// of the real phrase run.
					runaction(read_in("ac_"+edittext));
				}
			}
			// Keyword commands: the first space-separated word picks a site, and the remaining
			// words are joined, each followed by a space, to form the query. For example, "search
			// cheap flights" appends "cheap flights " to the search URL. Each branch sets
			// listeningspeak first so the pause caused by the browser does not finish this
			// activity.
			if ( have_ac == 0 ){
				if( edittext.split(" ")[0].equals("search") ){listeningspeak=1;say("ok. searching");String googlestr="";for(int i = 1; i < edittext.split(" ").length ; i++){googlestr += edittext.split(" ")[i]; googlestr += " ";}Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.google.com/#q="+googlestr));startActivity(browserIntent);}
				else if( edittext.split(" ")[0].equals("wiki") ){

					// The article base URL follows the locale rule used elsewhere: English by
					// default, Chinese for a "中文" device, and the simplified path when the country
					// is "CN".
					String wikisearchurl = "http://en.wikipedia.org/wiki/";
					String localee = Locale.getDefault().getDisplayLanguage();
					if(localee.equals("中文")){
						wikisearchurl = "http://zh.wikipedia.org/wiki/";
						Locale locale = getBaseContext().getResources().getConfiguration().locale;
						String country = locale.getCountry();
						if(country.equals("CN")){
							wikisearchurl = "http://zh.wikipedia.org/zh-cn/";
						}
					}

					listeningspeak=1;say("ok. searching");String googlestr="";for(int i = 1; i < edittext.split(" ").length ; i++){googlestr += edittext.split(" ")[i]; googlestr += " ";}Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(wikisearchurl+googlestr));startActivity(browserIntent);}
				else if( edittext.split(" ")[0].equals("map") ){listeningspeak=1;say("ok. searching");String googlestr="";for(int i = 1; i < edittext.split(" ").length ; i++){googlestr += edittext.split(" ")[i]; googlestr += " ";}Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://maps.google.com/maps?q="+googlestr));startActivity(browserIntent);}
				else if( edittext.split(" ")[0].equals("youtube") ){
					// Video search uses the web results page when the app package is missing.
					// Otherwise it sends a search action with a "query" extra straight to that
					// package.
					listeningspeak=1;say("ok. searching");
					String googlestr="";
					for(int i = 1; i < edittext.split(" ").length ; i++){
						googlestr += edittext.split(" ")[i]; googlestr += " "; }
					if (!appInstalledOrNot("com.google.android.youtube")) {
						Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.youtube.com/results?search_query="+googlestr));startActivity(browserIntent);
					}else{
						Intent intent = new Intent(Intent.ACTION_SEARCH);intent.setPackage("com.google.android.youtube");intent.putExtra("query", "" + googlestr );intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK); startActivity(intent);}
				}
				else if( edittext.split(" ")[0].equals("facebook") ){listeningspeak=1;say("ok. searching");String googlestr="";for(int i = 1; i < edittext.split(" ").length ; i++){googlestr += edittext.split(" ")[i]; googlestr += " ";}Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://m.facebook.com/#!/search/?query="+googlestr));startActivity(browserIntent);}
				else if( edittext.split(" ")[0].equals("twitter") ){listeningspeak=1;say("ok. searching");String googlestr="";for(int i = 1; i < edittext.split(" ").length ; i++){googlestr += edittext.split(" ")[i]; googlestr += " ";}Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.com/search?q="+googlestr));startActivity(browserIntent);}
				else if( edittext.split(" ")[0].equals("yahoo") ){listeningspeak=1;say("ok. searching");String googlestr="";for(int i = 1; i < edittext.split(" ").length ; i++){googlestr += edittext.split(" ")[i]; googlestr += " ";}Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://search.yahoo.com/search?p="+googlestr));startActivity(browserIntent);}
				else if( edittext.split(" ")[0].equals("bing") ){listeningspeak=1;say("ok. searching");String googlestr="";for(int i = 1; i < edittext.split(" ").length ; i++){googlestr += edittext.split(" ")[i]; googlestr += " ";}Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.bing.com/search?q="+googlestr));startActivity(browserIntent);}
				else if( edittext.split(" ")[0].equals("photo") ){listeningspeak=1;say("ok. searching");String googlestr="";for(int i = 1; i < edittext.split(" ").length ; i++){googlestr += edittext.split(" ")[i]; googlestr += " ";}Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.google.com/search?site=imghp&tbm=isch&q="+googlestr));startActivity(browserIntent);}
				else if( (edittext.split(" ")[0].equals("go")&&edittext.split(" ").length > 1&&edittext.split(" ")[1].equals("to")) || edittext.startsWith("去") ){
					// Navigation takes "go to X" or a phrase starting with "去". When the text has
					// spaces, words from index 2 onward form the destination, so "go to city hall"
					// gives "city hall ". Without spaces, the whole text is used, so "去台北" gives
					// "去台北 ".
					listeningspeak=1;say("ok. planning");

					String googlestr="";
					if (edittext.contains(" ")){for(int i = 2; i < edittext.split(" ").length ; i++){googlestr += edittext.split(" ")[i];googlestr += " ";}}
					else{for(int i = 0; i < edittext.split(" ").length ; i++){googlestr += edittext.split(" ")[i];googlestr += " ";}}
					Intent i = new Intent(Intent.ACTION_VIEW,Uri.parse("google.navigation:q="+googlestr));startActivity(i);
				}
				else{ noresult_dialog(edittext.toString());}
			}
		}else{
			// Direct hit: the "sp_" file's last line is spoken before the recent list is reordered
			// and its action codes are run.
			String[] openbrain = read_in("sp_"+edittext).split("\n");
			say(openbrain[openbrain.length-1]);

			String[] recent = read_in("recent").split("\n");

			String[] newrecent = { "" , "" , "" , "" , "" };
			// Same move-to-front rule as the alias branch, comparing the phrase itself. Input
			// already in the first slot falls to the last else and leaves the list unchanged.
			if (!edittext.toString().equals(recent[0])&&!edittext.toString().equals(recent[1])&&!edittext.toString().equals(recent[2])&&!edittext.toString().equals(recent[3])&&!edittext.toString().equals(recent[4])){
				newrecent[0]=edittext.toString();
				newrecent[1]=recent[0];
				newrecent[2]=recent[1];
				newrecent[3]=recent[2];
				newrecent[4]=recent[3];
			}else if (edittext.toString().equals(recent[1].toString())){
				newrecent[0]=recent[1];
				newrecent[1]=recent[0];
				newrecent[2]=recent[2];
				newrecent[3]=recent[3];
				newrecent[4]=recent[4];
			}else if (edittext.toString().equals(recent[2].toString())){
				newrecent[0]=recent[2];
				newrecent[1]=recent[0];
				newrecent[2]=recent[1];
				newrecent[3]=recent[3];
				newrecent[4]=recent[4];
			}else if (edittext.toString().equals(recent[3].toString())){
				newrecent[0]=recent[3];
				newrecent[1]=recent[0];
				newrecent[2]=recent[1];
				newrecent[3]=recent[2];
				newrecent[4]=recent[4];
			}else if (edittext.toString().equals(recent[4].toString())){
				newrecent[0]=recent[4];
				newrecent[1]=recent[0];
				newrecent[2]=recent[1];
				newrecent[3]=recent[2];
				newrecent[4]=recent[3];
			}else{
				newrecent[0]=recent[0];
				newrecent[1]=recent[1];
				newrecent[2]=recent[2];
				newrecent[3]=recent[3];
				newrecent[4]=recent[4];
			}

			write_in("recent",newrecent[0] + "\n" + newrecent[1] + "\n" + newrecent[2] + "\n" + newrecent[3] + "\n" + newrecent[4]);
			//下面更新recent button
			Button recent1 = (Button)findViewById(R.id.recent1);
			recent1.setText(newrecent[0]);
			Button recent2 = (Button)findViewById(R.id.recent2);
			recent2.setText(newrecent[1]);
			Button recent3 = (Button)findViewById(R.id.recent3);
			recent3.setText(newrecent[2]);
			Button recent4 = (Button)findViewById(R.id.recent4);
			recent4.setText(newrecent[3]);
			Button recent5 = (Button)findViewById(R.id.recent5);
			recent5.setText(newrecent[4]);

			if(edittext.contains("/"))
			{Toast.makeText(getApplicationContext(), "Your speak cannot contain / ", Toast.LENGTH_SHORT).show();}
			else{runaction("sp_"+edittext.toLowerCase());}
		}
	}

	/**
	 * Walks the lines of the named phrase file and treats each line equal to a code string "1" to
	 * "44" as a device action. Codes that take arguments read the following lines and advance i
	 * past them, so an argument is not read again as a code. For example, lines [1, 16, hi, Hello]
	 * turn Wi-Fi on and then toast "hi". dontback is set by codes that open another screen, which
	 * stops the widget auto-close at the end.
	 */
	private void runaction( String action) {
		int dontback=0;

		// Marks that other screens may open, so the resulting onPause keeps this activity alive.
		listeningspeak = 1;
		String[] openbrain = read_in(action).split("\n");

		for (int i=0; i<openbrain.length; i++){
			// Codes 1 and 2 switch Wi-Fi on and off.
			if (openbrain[i].equals("1")) {WifiManager wifiManager = (WifiManager) this.getSystemService(Context.WIFI_SERVICE);wifiManager.setWifiEnabled(true);}
			if (openbrain[i].equals("2")) {WifiManager wifiManager = (WifiManager) this.getSystemService(Context.WIFI_SERVICE);wifiManager.setWifiEnabled(false);}
			// Codes 3 and 4 switch Bluetooth, acting only when the adapter is in the other state.
			if (openbrain[i].equals("3")) {BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();if (!mBluetoothAdapter.isEnabled()) {mBluetoothAdapter.enable();}					    	}
			if (openbrain[i].equals("4")) {BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();if (mBluetoothAdapter.isEnabled()) {mBluetoothAdapter.disable();}}
			// Codes 5 and 6 turn GPS on and off. When the settings widget receiver is exported, a
			// broadcast is sent to it only if the allowed-providers list shows the opposite state.
			// Otherwise the location settings screen opens so the user can switch it.
			if (openbrain[i].equals("5")) {
				if (canToggleGPS()) {
					String provider = Settings.Secure.getString(getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
					if (!provider.contains("gps")){ //if gps is disabled
						final Intent poke = new Intent();
						poke.setClassName("com.android.settings", "com.android.settings.widget.SettingsAppWidgetProvider");
						poke.addCategory(Intent.CATEGORY_ALTERNATIVE);
						poke.setData(Uri.parse("3"));
						sendBroadcast(poke);
					}
				} else {
					Intent in = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
					startActivity(in);
				}
			}
			if (openbrain[i].equals("6")) {
				if (canToggleGPS()) {
					String provider = Settings.Secure.getString(getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
					if (provider.contains("gps")){ //if gps is enabled
						final Intent poke = new Intent();
						poke.setClassName("com.android.settings", "com.android.settings.widget.SettingsAppWidgetProvider");
						poke.addCategory(Intent.CATEGORY_ALTERNATIVE);
						poke.setData(Uri.parse("3"));
						sendBroadcast(poke);
					}
				} else {
					Intent in = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
					startActivity(in);
				}
			}
			// Codes 7 and 8 set the auto-rotate system setting to 1 or 0.
			if (openbrain[i].equals("7")) { android.provider.Settings.System.putInt(this.getContentResolver(),Settings.System.ACCELEROMETER_ROTATION, 1); }
			if (openbrain[i].equals("8")) { android.provider.Settings.System.putInt(this.getContentResolver(),Settings.System.ACCELEROMETER_ROTATION, 0); }
			// Codes 9 and 10 turn automatic sync for all accounts on or off.
			if (openbrain[i].equals("9")) { ContentResolver.setMasterSyncAutomatically(true);}
			if (openbrain[i].equals("10")) { ContentResolver.setMasterSyncAutomatically(false);}
			// Codes 11 and 12 call ConnectivityManager's non-public setMobileDataEnabled through
			// reflection. Any failure is printed and the loop goes on to the next line.
			if (openbrain[i].equals("11")) {ConnectivityManager mgr = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);Method dataMtd = null;try { dataMtd = ConnectivityManager.class.getDeclaredMethod("setMobileDataEnabled", boolean.class);dataMtd.setAccessible(true);dataMtd.invoke(mgr, true);} catch (NoSuchMethodException e1) { e1.printStackTrace();} catch (IllegalArgumentException e) {e.printStackTrace();} catch (IllegalAccessException e) {e.printStackTrace();} catch (InvocationTargetException e) {e.printStackTrace();}}
			if (openbrain[i].equals("12")) {ConnectivityManager mgr = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);Method dataMtd = null;try { dataMtd = ConnectivityManager.class.getDeclaredMethod("setMobileDataEnabled", boolean.class);dataMtd.setAccessible(true);dataMtd.invoke(mgr, false);} catch (NoSuchMethodException e1) { e1.printStackTrace();} catch (IllegalArgumentException e) {e.printStackTrace();} catch (IllegalAccessException e) {e.printStackTrace();} catch (InvocationTargetException e) {e.printStackTrace();}}
			// Codes 13 to 15 set the ringer to normal, silent or vibrate.
			if (openbrain[i].equals("13")) {AudioManager audiomanage = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);audiomanage.setRingerMode(AudioManager.RINGER_MODE_NORMAL);}
			if (openbrain[i].equals("14")) {AudioManager audiomanage = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);audiomanage.setRingerMode(AudioManager.RINGER_MODE_SILENT);}
			if (openbrain[i].equals("15")) {AudioManager audiomanage = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);audiomanage.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);}
			// Code 16 toasts the next line and skips it.
			if (openbrain[i].equals("16")) {Toast nodata = Toast.makeText(getApplicationContext(),openbrain[i+1], Toast.LENGTH_SHORT);nodata.show();i++;}
			// Code 17 posts the next line as a notification under id 1, which replaces the
			// persistent one, and tapping it reopens this activity. The line is then skipped.
			if (openbrain[i].equals("17")) {
				Notification tBNot = new Notification(R.drawable.icon39_39, "Zandra: "+openbrain[i+1], System.currentTimeMillis());
				NotificationManager gNotMgr = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
				Intent notificationIntent = new Intent(getBaseContext(), MainActivity.class);
				PendingIntent contentIntent = PendingIntent.getActivity(getBaseContext(),0, notificationIntent,0);
				tBNot.setLatestEventInfo(getBaseContext(), "Zandra", openbrain[i+1], contentIntent);
				gNotMgr.notify(1, tBNot);
				i++;
			}
			// Code 18 opens a fixed web page in the browser.
			if (openbrain[i].equals("18")) {Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://i.wund.com/"));startActivity(browserIntent);}
			// Code 19 opens the message composer, with the next line as the address and the line
			// after it as the body; both are skipped.
			if (openbrain[i].equals("19")) {Intent smsIntent = new Intent(Intent.ACTION_VIEW);smsIntent.setType("vnd.android-dir/mms-sms");smsIntent.putExtra("address",openbrain[i+1]);smsIntent.putExtra("sms_body",openbrain[i+2]);startActivity(smsIntent);i+=2;}
			// Code 20 opens the looping-sound dialog and counts as opening a screen.
			if (openbrain[i].equals("20")) {dontback=1;noise_dialog();}
			// Code 21 treats the next line as a package name: it launches that app when installed,
			// or else opens a store search for the name.
			if (openbrain[i].equals("21")) {
				Intent LaunchIntent = getPackageManager().getLaunchIntentForPackage(openbrain[i+1]);
				if (appInstalledOrNot(openbrain[i+1])) {startActivity(LaunchIntent);} else {Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/search?q="+openbrain[i+1]));startActivity(browserIntent);}
				i++;
			}
			// Code 22 asks the system to kill the background processes of every installed app that
			// has a launch intent and is not a home-screen app. Home apps are found by querying
			// activities for MAIN with the HOME category.
			if (openbrain[i].equals("22")) {
				final ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
				PackageManager pm = getPackageManager();
				for (ApplicationInfo packageInfo : pm.getInstalledApplications(PackageManager.GET_META_DATA)) {
					int launcher_d = 0;
					PackageManager launcher_d_pm = getPackageManager();
					Intent i1 = new Intent(Intent.ACTION_MAIN);
					i1.addCategory(Intent.CATEGORY_HOME);
					List<ResolveInfo> lst = launcher_d_pm.queryIntentActivities(i1, 0);
					if (lst != null) { for (ResolveInfo resolveInfo : lst) {if (packageInfo.packageName.equals(resolveInfo.activityInfo.packageName)) {launcher_d = 1;}} }
					if (((pm.getLaunchIntentForPackage(packageInfo.packageName) != null) && launcher_d == 0)) {am.killBackgroundProcesses(packageInfo.packageName.toString());}
				}
				Toast nodata = Toast.makeText(getApplicationContext(), "Clean Ram...", Toast.LENGTH_SHORT);nodata.show();
			}
			// Code 23 parses the next line as a URI for a direct call action, so it must already
			// be a full URI such as one starting with "tel:".
			if (openbrain[i].equals("23")) {dontback=1;Uri number = Uri.parse(openbrain[i+1]);Intent dial = new Intent(Intent.ACTION_CALL,number);startActivity(dial);i++;}
			// Code 24 turns on automatic brightness. Code 25 switches to manual brightness and
			// opens the Brightness screen.
			if (openbrain[i].equals("24")) {android.provider.Settings.System.putInt(this.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);}
			if (openbrain[i].equals("25")) {dontback=1;android.provider.Settings.System.putInt(this.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);Intent intent = new Intent();intent.setClass(MainActivity.this, Brightness.class);startActivity(intent);}
			// Code 26 opens the next line as a URL.
			if (openbrain[i].equals("26")) {Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(openbrain[i+1]));startActivity(browserIntent);i++;}
			// Codes 27 to 30 open the keyboard picker, the app list, the alarm screen or the event
			// screen.
			if (openbrain[i].equals("27")) {dontback=1;showInputMethodPicker();}
			if (openbrain[i].equals("28")) {dontback=1;Intent intent = new Intent();intent.setClass(MainActivity.this, AllApps.class);startActivity(intent);}
			if (openbrain[i].equals("29")) {dontback=1;Intent intent = new Intent();intent.setClass(MainActivity.this, SetAlarm.class);startActivity(intent);}
			if (openbrain[i].equals("30")) {dontback=1;Intent intent = new Intent();intent.setClass(MainActivity.this, AddEvent.class);startActivity(intent);}
			// Codes 31 and 32 set the "zandraspeak" flag that say reads to decide whether to speak
			// aloud.
			if (openbrain[i].equals("31")) { write_in("zandraspeak", "1"); }
			if (openbrain[i].equals("32")) { write_in("zandraspeak", "0"); }
			// Code 33 opens VolumeChanger.
			if (openbrain[i].equals("33")) { dontback=1;Intent intent = new Intent();intent.setClass(MainActivity.this, VolumeChanger.class);startActivity(intent);}
			// Codes 34 to 37 run commands through su: power off, reboot, killing system_server and
			// rebooting into recovery. Exceptions are printed, and these only have an effect where
			// su exists and grants root.
			if (openbrain[i].equals("34")) { try {Process process = Runtime.getRuntime().exec("su");DataOutputStream out = new DataOutputStream(process.getOutputStream());out.writeBytes("reboot -p\n");out.writeBytes("exit\n");out.flush();} catch (Exception e) {e.printStackTrace();}}
			if (openbrain[i].equals("35")) { try {Runtime.getRuntime().exec("su -c reboot");} catch (Exception e) {e.printStackTrace();}}
			if (openbrain[i].equals("36")) { try {Runtime.getRuntime().exec(new String[] { "su", "-c", "busybox killall system_server" }).waitFor(); } catch (Exception e) {e.printStackTrace();}}
			if (openbrain[i].equals("37")) { try {Process process = Runtime.getRuntime().exec("su");DataOutputStream out = new DataOutputStream(process.getOutputStream());out.writeBytes("reboot recovery\n");out.writeBytes("exit\n");out.flush();} catch (Exception e) {e.printStackTrace();}}
			// Code 38 uses the next line, "0" to "8", to pick a settings screen. Choice 8 first
			// checks that a power-usage screen resolves and otherwise shows a toast. The argument
			// line is skipped.
			if (openbrain[i].equals("38")) { dontback=1;
				if (openbrain[i+1].equals("0")){startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS)); }
				else if (openbrain[i+1].equals("1")) {startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));}
				else if (openbrain[i+1].equals("2")) {startActivity(new Intent(Settings.ACTION_AIRPLANE_MODE_SETTINGS ));}
				else if (openbrain[i+1].equals("3")) {startActivity(new Intent(Settings.ACTION_APPLICATION_SETTINGS ));}
				else if (openbrain[i+1].equals("4")) {startActivity(new Intent(Settings.ACTION_BLUETOOTH_SETTINGS ));}
				else if (openbrain[i+1].equals("5")) {startActivity(new Intent(Settings.ACTION_DISPLAY_SETTINGS ));}
				else if (openbrain[i+1].equals("6")) {startActivity(new Intent(Settings.ACTION_INPUT_METHOD_SETTINGS));}
				else if (openbrain[i+1].equals("7")) {startActivity(new Intent(Settings.ACTION_SOUND_SETTINGS));}
				else if (openbrain[i+1].equals("8")) {Intent powerUsageIntent = new Intent(Intent.ACTION_POWER_USAGE_SUMMARY);if (getPackageManager().resolveActivity(powerUsageIntent, 0) != null) {startActivity(powerUsageIntent);} else {Toast.makeText(getApplicationContext(), "Your device do not support this function.", Toast.LENGTH_SHORT).show();}}
				i++;
			}
			// Codes 39 and 40 open the still camera and the video camera.
			if (openbrain[i].equals("39")) {Intent intent = new Intent("android.media.action.STILL_IMAGE_CAMERA");startActivity(intent);}
			if (openbrain[i].equals("40")) {Intent intent = new Intent("android.media.action.VIDEO_CAMERA");startActivity(intent);}
			// Code 41 searches with the next line as the search word and the line after it as the
			// engine key, using the same URLs as the keyword commands in sp_ plus "nav" for
			// turn-by-turn navigation. An unknown key does nothing, and both lines are skipped.
			if (openbrain[i].equals("41")) {
				String searchword = openbrain[i+1];
				String searchengine = openbrain[i+2];
				if (searchengine.equals("map")) {Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://maps.google.com/maps?q="+searchword));startActivity(browserIntent);}
				else if (searchengine.equals("nav")) {Intent navi = new Intent(Intent.ACTION_VIEW,Uri.parse("google.navigation:q="+searchword));startActivity(navi);}
				else if (searchengine.equals("google")) {Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.google.com/#q="+searchword));startActivity(browserIntent);}
				else if (searchengine.equals("wiki")){

					String wikisearchurl = "http://en.wikipedia.org/wiki/";
					String localee = Locale.getDefault().getDisplayLanguage();
					if(localee.equals("中文")){
						wikisearchurl = "http://zh.wikipedia.org/wiki/";
						Locale locale = getBaseContext().getResources().getConfiguration().locale;
						String country = locale.getCountry();
						if(country.equals("CN")){
							wikisearchurl = "http://zh.wikipedia.org/zh-cn/";
						}
					}

					Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(wikisearchurl+searchword));startActivity(browserIntent);
				}
				else if(searchengine.equals("youtube")){
					if (!appInstalledOrNot("com.google.android.youtube")) {Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.youtube.com/results?search_query="+searchword));startActivity(browserIntent);}
					else{Intent intent = new Intent(Intent.ACTION_SEARCH);intent.setPackage("com.google.android.youtube");intent.putExtra("query", "" + searchword );intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK); startActivity(intent);}
				}
				else if (searchengine.equals("facebook")) {Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://m.facebook.com/#!/search/?query="+searchword));startActivity(browserIntent);}
				else if (searchengine.equals("twitter")) {Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.com/search?q="+searchword));startActivity(browserIntent);}
				else if (searchengine.equals("yahoo")) {Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://search.yahoo.com/search?p="+searchword));startActivity(browserIntent);}
				else if (searchengine.equals("bing")) {Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.bing.com/search?q="+searchword));startActivity(browserIntent);}
				else if (searchengine.equals("photo")) {Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.google.com/search?site=imghp&tbm=isch&q="+searchword));startActivity(browserIntent);}
				i+=2;
			}
			// Codes 42 and 43 switch the Wi-Fi hotspot on and off by finding setWifiApEnabled
			// through reflection and calling it with a null configuration. Errors are ignored.
			if (openbrain[i].equals("42")) {wifihotspoton();}
			if (openbrain[i].equals("43")) {
				WifiManager wifiManager = (WifiManager) this.getSystemService(WIFI_SERVICE);
				Method[] methods = wifiManager.getClass().getDeclaredMethods();
				for (Method method : methods) {
					if (method.getName().equals("setWifiApEnabled")) {
						try {method.invoke(wifiManager, null, false);} catch (Exception ex) {}
						break;
					}
				}
			}

			// Code 44 expects the next line to hold three space-separated integers for the music,
			// alarm and ring streams, for example "7 5 6". Any other count is ignored, but the
			// line is still skipped. The flag value 1 is FLAG_SHOW_UI.
			if (openbrain[i].equals("44")) {
				String[] volumevalue = (openbrain[i+1]).split(" ");
				if (volumevalue.length == 3){
					AudioManager mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
					mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, Integer.valueOf(volumevalue[0]), 1);
					mAudioManager.setStreamVolume(AudioManager.STREAM_ALARM, Integer.valueOf(volumevalue[1]), 1);
					mAudioManager.setStreamVolume(AudioManager.STREAM_RING, Integer.valueOf(volumevalue[2]), 1);
				}
				i++;
			}
		}

		// After a widget-triggered command that opened no other screen, the task moves to the
		// back. An empty "widgetautoclose" is first defaulted to "1"; any value other than empty
		// or "1" keeps the screen in front.
		if(fromwidgetint==1&&dontback==0){
			String widgetautoclose = read_in("widgetautoclose");
			if (widgetautoclose.equals("")) { write_in("widgetautoclose", "1");moveTaskToBack(true);fromwidgetint=0;}
			else if (widgetautoclose.equals("1")) { moveTaskToBack(true);fromwidgetint=0;}
		}
	}

	/**
	 * Same reflective lookup as code 43 but enables the hotspot; the first method with that name
	 * is used and the loop stops.
	 */
	private void wifihotspoton(){
		WifiManager wifiManager = (WifiManager) this.getSystemService(WIFI_SERVICE);
		Method[] methods = wifiManager.getClass().getDeclaredMethods();
		for (Method method : methods) {
			if (method.getName().equals("setWifiApEnabled")) {
				try {method.invoke(wifiManager, null, true);} catch (Exception ex) {}
				break;
			}
		}
	}

	/**
	 * Shows the system keyboard chooser, or a toast if the input service is unavailable.
	 */
	private void showInputMethodPicker() { InputMethodManager imeManager = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);if (imeManager != null) {imeManager.showInputMethodPicker();} else {Toast.makeText(this, "Your device do not support this function.", Toast.LENGTH_LONG).show();}}

	/**
	 * Reads a whole private file in 256-byte chunks and returns it trimmed, so "1\n" compares
	 * equal to "1". A missing file prints its exception and returns "", which callers treat as
	 * unset.
	 */
	@SuppressWarnings("deprecation")
	private String read_in(String filename){
		String fileName = filename;
		String data = "";
		byte[] buf = new byte[256];
		try {
			FileInputStream fin = openFileInput(fileName);
			int len;
			while((len = fin.read(buf)) != -1){data += new String(buf, 0, len);}
			fin.close();
		} catch (FileNotFoundException e) {e.printStackTrace();
		} catch (IOException e) {e.printStackTrace();
		}
		return data.trim();
	}

	/**
	 * Replaces a private file's whole content with the string's bytes in the default charset.
	 * MODE_PRIVATE overwrites instead of appending.
	 */
	@SuppressWarnings("deprecation")
	private void write_in(String fileName , String writeS){
		String fileName1 = fileName;
		String content = writeS;
		FileOutputStream fout = null;
		try{ fout = openFileOutput(fileName1, MODE_PRIVATE);
		} catch (FileNotFoundException e) {e.printStackTrace();}
		try { fout.write(content.getBytes());
		} catch (IOException e) {e.printStackTrace();}
		try {fout.close();} catch (IOException e) {e.printStackTrace();}
	}

	/**
	 * Stops any speech and releases the engine before the activity goes away.
	 */
	@Override
	public void onDestroy() {
		if (mTts != null) {
			mTts.stop();
			mTts.shutdown();
		}

		super.onDestroy();
	}

	/**
	 * Picks US English, or UK English when "settings_voice" is "UK", and warns if that voice data
	 * is missing. Whether init succeeds or fails, a pending "run" phrase is put in the text field,
	 * processed through dialog and then deleted so it runs once. A failed init also shows a toast.
	 */
	@Override
	public void onInit(int status) {

		if (status == TextToSpeech.SUCCESS) {
			int result = mTts.setLanguage(Locale.US);
			if(read_in("settings_voice").equals("UK")){result = mTts.setLanguage(Locale.UK);}

			if (result == TextToSpeech.LANG_MISSING_DATA || result ==TextToSpeech.LANG_NOT_SUPPORTED) {
				Toast.makeText(getApplicationContext(), "Zandra's TTS: Not support this language.", Toast.LENGTH_LONG).show();
			}
		} else {
			str_run = read_in("run");
			EditText editText1 = (EditText) findViewById(R.id.editText1);
			editText1.setText(str_run);
			if (!str_run.equals(""))
				dialog(str_run);
			File path = this.getFilesDir();
			File t = new File(path,"run");
			t.delete();
			Toast.makeText(getApplicationContext(), "first fail", Toast.LENGTH_SHORT).show();
		}

		if (status == TextToSpeech.SUCCESS){
			str_run = read_in("run");
			if (!str_run.equals("")){
				EditText editText1 = (EditText)findViewById(R.id.editText1);
				editText1.setText(str_run);
				dialog(str_run);
				File path = this.getFilesDir();
				File t = new File(path,"run");
				t.delete();
			}
		}
	}

	/**
	 * An empty "zandraspeak" flag is defaulted to "1" and speaks; "1" speaks; any other value,
	 * such as "0" from code 32, stays silent. QUEUE_FLUSH cuts off earlier speech, and the toast
	 * is shown in every case.
	 */
	private void say(String hello) {

		String zandraspeak = read_in("zandraspeak");
		if (zandraspeak.equals("")) { write_in("zandraspeak", "1"); mTts.speak(hello, TextToSpeech.QUEUE_FLUSH, null); }
		else if (zandraspeak.equals("1")) {mTts.speak(hello, TextToSpeech.QUEUE_FLUSH, null); }

		Toast toast = Toast.makeText(getApplicationContext(), "Zandra: " +hello ,Toast.LENGTH_SHORT);toast.show();
	}

	/**
	 * Uses the in-app recognizer created by listen_speak, asking for free-form speech and up to
	 * five results.
	 */
	private void speak() {
		listeningspeak=1;

		Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
		intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
		intent.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE, "voice.recognition.test");
		intent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 5);

		sr.startListening(intent);
		Log.i("111111", "11111111");
	}

	/**
	 * In-app listening path: vibrates briefly, builds a new recognizer wired to the listener
	 * below, then starts it.
	 */
	public void listen_speak() {
		final Vibrator v = (Vibrator)getSystemService(VIBRATOR_SERVICE);
		v.vibrate(100);
		sr = SpeechRecognizer.createSpeechRecognizer(this);
		sr.setRecognitionListener(new listener());

		Toast toast = Toast.makeText(getApplicationContext(), "Zandra is listening..." ,Toast.LENGTH_SHORT);toast.show();
		speak();
	}

	/**
	 * Receives recognizer callbacks. Most only log; onError shows a hint, and onResults runs the
	 * first hypothesis.
	 */
	class listener implements RecognitionListener          {
		public void onReadyForSpeech(Bundle params)
		{onReadyForSpeech=1;}
		public void onBeginningOfSpeech()
		{Log.d(TAG, "onBeginningOfSpeech");}
		public void onRmsChanged(float rmsdB)
		{Log.d(TAG, "onRmsChanged");}
		public void onBufferReceived(byte[] buffer)
		{Log.d(TAG, "onBufferReceived");}
		public void onEndOfSpeech()
		{Log.d(TAG, "onEndofSpeech");}
		public void onError(int error)
		{Log.d(TAG,  "error " +  error);
			Toast toast = Toast.makeText(getApplicationContext(),"I can't hear :( \nCheck your network / speak clearly",Toast.LENGTH_LONG);toast.show();
		}
		/**
		 * The first hypothesis is shown in the text field and sent lowercased to sp_; the other
		 * hypotheses are only logged.
		 */
		public void onResults(Bundle results)
		{String str = new String();
			Log.d(TAG, "onResults " + results);
			ArrayList data = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
			for (int i = 0; i < data.size(); i++)
			{Log.d(TAG, "result " + data.get(i));
				str += data.get(i);str += ", ";}
			final EditText editText1 = (EditText)findViewById(R.id.editText1);
			editText1.setText(data.get(0).toString());
			sp_(data.get(0).toString().toLowerCase());
		}
		public void onPartialResults(Bundle partialResults)
		{Log.d(TAG, "onPartialResults");}
		public void onEvent(int eventType, Bundle params)
		{Log.d(TAG, "onEvent " + eventType);}

	}



	/**
	 * Required by View.OnClickListener; every button in this screen uses its own listener instead.
	 */
	public void onClick(View v) {

	}



	/**
	 * Marks a pending outside screen, vibrates briefly and opens the system recognizer with a
	 * prompt; the text arrives in onActivityResult.
	 */
	private void startVoiceRecognitionActivity() {
		listeningspeak=1;

		Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
		intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
				RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
		intent.putExtra(RecognizerIntent.EXTRA_PROMPT,
				"Zandra is listening...");

		final Vibrator vib = (Vibrator)getSystemService(VIBRATOR_SERVICE);
		vib.vibrate(100);

		startActivityForResult(intent, VOICE_RECOGNITION_REQUEST_CODE);
	}

	/**
	 * On success the best match (index 0) fills the field and goes lowercased to sp_. The
	 * "fromwidget" extra is then removed so a later onStart does not treat the activity as
	 * widget-launched again.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		if (requestCode == VOICE_RECOGNITION_REQUEST_CODE && resultCode == RESULT_OK)
		{
			ArrayList<String> matches = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);

			final EditText editText1 = (EditText)findViewById(R.id.editText1);
			editText1.setText(matches.get(0).toString());
			sp_(matches.get(0).toString().toLowerCase());

			Intent i = getIntent();
			if (i.hasExtra("fromwidget")) {
				i.removeExtra("fromwidget");
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}



	/**
	 * Lowercases the phrase and sends it through the normal sp_ path.
	 */
	protected void dialog(String str){
		sp_(str.toLowerCase());
	}

	/**
	 * Offers theme, home-app choice or exit. Exit clears this app's preferred-activity settings,
	 * including any default-home choice, then starts the home action and finishes.
	 */
	protected void exit_dialog(){
		String wanttodo = "What do you want to do?";
		String localee = Locale.getDefault().getDisplayLanguage();
		if(localee.equals("中文")){
			wanttodo = "你想...";
			Locale locale = getBaseContext().getResources().getConfiguration().locale;
			String country = locale.getCountry();
			if(country.equals("CN")){
				wanttodo = "你想...";
			}
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
		builder.setMessage(wanttodo);
		builder.setTitle("Zandra");
		builder.setNegativeButton("Theme", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				Intent intent = new Intent();
				intent.setClass(MainActivity.this, Dial_Display.class);
				startActivity(intent);
			}
		});
		builder.setNeutralButton("Home", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				Intent intent = new Intent();
				intent.setClass(MainActivity.this, HomePicker.class);
				startActivity(intent);
			}
		});
		builder.setPositiveButton("Exit", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();

				getPackageManager().clearPackagePreferredActivities(getPackageName());
				Intent startMain;
				startMain = new Intent();
				startMain.setAction(Intent.ACTION_MAIN);
				startMain.addCategory(Intent.CATEGORY_HOME);
				MainActivity.this.startActivity(startMain);
				finish();
			}
		});
		AlertDialog dialog = builder.create();dialog.show();
	}

	protected void noise_dialog(){
		AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
		builder.setMessage("@#$%^**(?");
		builder.setTitle("Zandra");
		// The sound loops until the dialog closes, by the button or by back.
		final MediaPlayer mp = MediaPlayer.create(getApplicationContext(), R.raw.mysound);mp.setLooping(true);mp.start();
		builder.setPositiveButton("Shut up!!",
				new DialogInterface.OnClickListener() {
					// The button stops the player; the dismiss listener below handles release.
					public void onClick(DialogInterface dialog, int which) {dialog.dismiss();mp.stop();}
				});

		AlertDialog dialog = builder.create();
		// Stops and releases the player on any dismissal, by the button or by back, so release
		// happens in one place.
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			public void onDismiss(DialogInterface dialog) {mp.stop();mp.release();}
		});
		dialog.show();
	}

	/**
	 * Shown when no taught phrase, alias or keyword matches. Teach opens with the phrase in the
	 * "edit" extra, the search button looks the phrase up on the web, and Smart Correction stores
	 * it in "actemp" before opening AutoCorrect. Teach and Smart Correction also finish this
	 * screen.
	 */
	protected void noresult_dialog(final String str){
		AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);

		String Idon = "I don't know ";
		String localee = Locale.getDefault().getDisplayLanguage();
		if(localee.equals("中文")){
			Idon = "我不知道什麼是";
			Locale locale = getBaseContext().getResources().getConfiguration().locale;
			String country = locale.getCountry();
			if(country.equals("CN")){
				Idon = "我不知道什么是";
			}
		}

		builder.setMessage(Idon+"\""+str+"\"");
		builder.setTitle("Zandra");
		String Teachme = "Teach me!";
		if(localee.equals("中文")){
			Teachme = "教我!";
			Locale locale = getBaseContext().getResources().getConfiguration().locale;
			String country = locale.getCountry();
			if(country.equals("CN")){
				Teachme = "教我!";
			}
		}

		builder.setPositiveButton(Teachme,new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				Intent intent = new Intent();
				intent.setClass(MainActivity.this, Teach.class);
				intent.putExtra("edit", "" + str);
				startActivity(intent);
				finish();
			}
		});

		String Google = "Google it";
		if(localee.equals("中文")){
			Google = "Google搜尋";
			Locale locale = getBaseContext().getResources().getConfiguration().locale;
			String country = locale.getCountry();
			if(country.equals("CN")){
				Google = "Google搜寻";
			}
		}

		builder.setNegativeButton(Google, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.google.com/#q="+str));startActivity(browserIntent);
			}
		});

		String AutoCorrect = "Smart Correction";
		if(localee.equals("中文")){
			AutoCorrect = "智能更正";
			Locale locale = getBaseContext().getResources().getConfiguration().locale;
			String country = locale.getCountry();
			if(country.equals("CN")){
				AutoCorrect = "智能更正";
			}
		}
		builder.setNeutralButton(AutoCorrect,new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				write_in("actemp",str);
				Intent intent = new Intent();
				intent.setClass(MainActivity.this, AutoCorrect.class);
				startActivity(intent);
				finish();
			}
		});

		AlertDialog dialog = builder.create();
		dialog.show();
	}

	/**
	 * Back presses without auto-repeat are consumed, so back does not close the activity. Each
	 * press shows the exit dialog and starts a one-second reset timer; a second press before the
	 * reset also opens HomePicker. For example, two presses 0.5 s apart give num_back 2, while
	 * presses 1.5 s apart give 1 each time.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean listening_speak = false;
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)){
			num_back++;
			if (num_back >= 2) {
				Intent intent = new Intent();intent.setClass(MainActivity.this, HomePicker.class);startActivity(intent);
			}
			exit_dialog();
			back_alarm();
			listening_speak = true;
		}else{
			listening_speak = super.onKeyDown(keyCode, event);}
		return listening_speak;
	}



	/**
	 * Widget launches set fromwidgetint. With no pending "run" phrase and no "cancellisten" extra,
	 * the activity hands off to StartMainActivity and finishes. Otherwise the start behaviour
	 * depends on hands-free mode and the "open&listen" flag.
	 */
	@Override
	public void onStart() {
		super.onStart();

		Intent i = getIntent();
		if (i.hasExtra("fromwidget")) {
			fromwidgetint=1;
			if (read_in("run").equals("")) {
				if (i.hasExtra("cancellisten")){
				}
				else {
					Intent intent = new Intent();intent.setClass(MainActivity.this, StartMainActivity.class);startActivity(intent);finish();
				}
			}

			// Removed from the held intent so later starts within this activity do not see it.
			if (i.hasExtra("cancellisten")){
				i.removeExtra("cancellisten");
			}

		}
		else if (!(read_in("Hands_free").equals("")) ) {
			// Hands-free mode already did its work in onCreate, so nothing runs here.
			if(read_in("Hands_free").split("\n")[0].equals("1")){
				//不動作(在oncreate中有動作)
			}else{
				// "open&listen" empty is defaulted to "0"; "1" starts listening on each start,
				// unless a "run" phrase is waiting for onInit.
				if (read_in("open&listen").equals("")) {
					write_in("open&listen", "0");
				}else if (read_in("open&listen").equals("1")) {
					if (read_in("run").equals("")) {
						startVoiceRecognitionActivity();
					}
				}
			}
		}else{
			if (read_in("open&listen").equals("")) {
				write_in("open&listen", "0");
			}else if (read_in("open&listen").equals("1")) {
				if (read_in("run").equals("")) {
					startVoiceRecognitionActivity();
				}
			}
		}

	}

	/**
	 * A pause caused by this activity's own launch clears the marker and keeps it alive. Any other
	 * pause finishes it, unless this app is the preferred home app.
	 */
	public void onPause(){
		super.onPause();

		if (listeningspeak == 1) {
			listeningspeak = 0;
		}else{
			if (!isMyLauncherDefault()){ finish(); }
		}
	}

	/**
	 * Asks the package manager for preferred activities matching MAIN with the HOME category, and
	 * returns true when any of them belongs to this package.
	 */
	boolean isMyLauncherDefault() {
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_HOME);

		List<IntentFilter> filters = new ArrayList<IntentFilter>();
		filters.add(filter);

		String myPackageName = getPackageName();
		List<ComponentName> activities = new ArrayList<ComponentName>();
		final PackageManager packageManager = (PackageManager) getPackageManager();

		packageManager.getPreferredActivities(filters, activities, null);

		for (ComponentName activity : activities) {
			if (myPackageName.equals(activity.getPackageName())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * True only when the settings package exposes an exported SettingsAppWidgetProvider receiver,
	 * the target of the GPS toggle broadcast in codes 5 and 6. A missing package returns false.
	 */
	private boolean canToggleGPS() {
		PackageManager pacman = getPackageManager();
		PackageInfo pacInfo = null;
		try {pacInfo = pacman.getPackageInfo("com.android.settings", PackageManager.GET_RECEIVERS);} catch (PackageManager.NameNotFoundException e) {return false;}
		if (pacInfo != null){
			for (ActivityInfo actInfo : pacInfo.receivers){
				if (actInfo.name.equals("com.android.settings.widget.SettingsAppWidgetProvider") && actInfo.exported){
					return true;
				}
			}
		}
		return false; //default
	}

	/**
	 * Explains that voice search is needed; OK opens that app's store page in the browser.
	 */
	protected void voicesearch_dialog(){
		AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);

		builder.setMessage("Please install \"Google Voice Search\" first.");
		builder.setTitle("Zandra");
		builder.setPositiveButton("OK",new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.google.android.voicesearch"));
				startActivity(browserIntent);
			}
		});

		AlertDialog dialog = builder.create();
		dialog.show();
	}

	/**
	 * The argument is looked up as an installed package name; NameNotFoundException means not
	 * installed.
	 */
	private boolean appInstalledOrNot(String uri) {
		PackageManager pm = getPackageManager();
		boolean app_installed = false;
		try {pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);app_installed = true;}
		catch (PackageManager.NameNotFoundException e) {app_installed = false;}
		return app_installed;
	}

	/**
	 * One-shot one-second timer that resets the back-press count. Each back press starts a new
	 * timer.
	 */
	public void back_alarm(){new CountDownTimer(1000, 1000) {public void onTick(long millisUntilFinished) {}public void onFinish() {num_back=0;}}.start();}
}
