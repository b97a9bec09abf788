/*
 * Gives every instance of a one-button home-screen widget a click action that starts this app's
 * widget service.
 */
package today.is.future.zandra;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

public class onebutton_widget extends AppWidgetProvider {
	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager,
			int[] appWidgetIds) {
		Intent startServiceInten = new Intent("today.is.future.zandra.widget_service");
		// Limits the service lookup to this app's own package.
		startServiceInten.setPackage(context.getPackageName());
		// Request code 0 and no flags, so each update obtains the same PendingIntent.
		PendingIntent Pintent = PendingIntent.getService (context, 0, startServiceInten, 0 );
		RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.onebutton_widget_layout);
		views.setOnClickPendingIntent(R.id.button1, Pintent);
		// One RemoteViews is applied to all given widget ids.
		appWidgetManager.updateAppWidget(appWidgetIds, views);
	}
	
}
