/*
 * Launched from a widget, this service reads the private file "Hands_free" and opens
 * StartMainActivity unless the file's first line is "1", in which case it shows a long toast
 * warning that the listen buttons are frozen in hands-free mode. All of the work runs in onCreate,
 * which then stops the service, so each start does this once.
 */
package today.is.future.zandra;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.widget.Toast;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Locale;

public class widget_service extends Service{
    @Override
    public void onCreate() {
        super.onCreate();

        // An empty result also covers a missing or unreadable file, so that case opens the main
        // activity too.
        if(read_in("Hands_free").equals("")) {
            Intent dialogIntent = new Intent(widget_service.this, StartMainActivity.class);
            // Starting an activity from a service context requires NEW_TASK, since there is no
            // calling activity's task to join.
            dialogIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(dialogIntent);
        }else{
            //Hands-Free mode start from widget
            if(read_in("Hands_free").split("\n")[0].equals("1")){//Hands-Free mode start from widget
                String thetoaststr= "Hands-Free Warning: The listen buttons will loss their own functions in Hands-Free Mode.";
                // getDisplayLanguage names the language in the default locale, so Chinese reports
                // "中文"; Traditional text is used unless the country is CN, which switches to
                // Simplified.
                if(Locale.getDefault().getDisplayLanguage().equals("中文")){//zh
                    thetoaststr= "Hands-Free提示: Hands-Free模式下, 所有Listen鍵都會被凍結, 你必須說出喚醒暗語來激活Zandra";
                    Locale current = getBaseContext().getResources().getConfiguration().locale;
                    if(current.getCountry().equals("CN")){
                        thetoaststr="Hands-Free提示：Hands-Free模式下，所有Listen键都会被冻结，你必须说出唤醒暗语来激活Zandra";
                    }
                }

                Toast.makeText(getApplicationContext(), thetoaststr+"", Toast.LENGTH_LONG).show();
            }
            else{
                Intent dialogIntent = new Intent(widget_service.this, StartMainActivity.class);
                dialogIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(dialogIntent);
            }
        }

        // Stopping here ends the service right after its single action.
        stopService(new Intent(widget_service.this,   widget_service.class));

    }
    @Override
    public void onStart(Intent intent, int startId){
        super.onStart(intent, startId);
    }
    @Override
    public IBinder onBind(Intent intent){
        // Binding is not supported.
        return null;
    }
    /**
     * Returns "" if the file cannot be opened or read; only the bytes each read fills are decoded.
     */
    private String read_in(String name){
        String content ="";
        byte[] buff = new byte[256];
        try {
            FileInputStream reader = this.openFileInput(name);
            int len;
            while((len = reader.read(buff))!=-1) {
                content += new String(buff, 0, len);
            }
            reader.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return content;


    }






}
