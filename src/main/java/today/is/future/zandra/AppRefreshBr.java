/*
 * Empties the app's private file "appcache" each time this receiver gets a broadcast, whatever the
 * intent carries, by rewriting it through write_in with an empty string.
 */
package today.is.future.zandra;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class AppRefreshBr extends BroadcastReceiver{
	@Override
	public void onReceive(Context context, Intent intent) {
		write_in("appcache", "", context);
	}
	
	/**
	 * Context.MODE_PRIVATE replaces any existing contents, so writing "" leaves a zero-length file
	 * rather than appending to the old cache.
	 */
	protected void write_in(String filename, String content, Context context){
		String FILENAME = filename;
		String string = content;
		FileOutputStream fos = null;
		try {
			fos = context.openFileOutput(FILENAME, Context.MODE_PRIVATE);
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
}
