/*
 * Hosts app widgets so that each view created for a widget is a LongPressWidgetView.
 */
package desktop.CustomViews;

import android.appwidget.AppWidgetHost;
import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;

/**
 * AppWidgetHost that creates LongPressWidgetView instances
 */
public class LauncherWidgetHost extends AppWidgetHost {

    /**
     * hostId is the id under which the system widget service keeps this host's widgets.
     */
    public LauncherWidgetHost(Context context, int hostId) {
        super(context, hostId);
    }

    @Override
    public AppWidgetHostView onCreateView(Context context, int appWidgetId, AppWidgetProviderInfo appWidget) {
        return new LongPressWidgetView(context); // return custom LongPressWidgetView which extends AppWidgetHostView
    }
}
