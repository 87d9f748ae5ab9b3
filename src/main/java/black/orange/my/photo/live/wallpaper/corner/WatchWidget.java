/*
 * Home-screen widget provider that, on each update, gives every instance of the widget the widget
 * layout and makes a tap on its image open MainAcitivity.
 */
package black.orange.my.photo.live.wallpaper.corner;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

public class WatchWidget extends AppWidgetProvider {

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager,
			int[] appWidgetIds) {

		Intent intent = new Intent(context, MainAcitivity.class);
		RemoteViews updateViews = new RemoteViews(context.getPackageName(),
				R.layout.widget);

		// Request code 0 and flags 0 give each instance an equivalent PendingIntent for the same
		// intent.
		updateViews.setOnClickPendingIntent(R.id.image,
				PendingIntent.getActivity(context, 0, intent, 0));

		// A single RemoteViews is applied to all the widget ids at once.
		appWidgetManager.updateAppWidget(appWidgetIds, updateViews);

	}

}
