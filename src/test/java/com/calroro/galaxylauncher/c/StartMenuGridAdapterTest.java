/*
 * Checks the start menu's app grid in MainActivity: a tap on an app's cell launches that app, and
 * a long press opens a popup offering uninstall. Before MainActivity starts, a launcher activity
 * labelled Notes is registered with the shadow package manager so that it appears in the list. The
 * RecyclerView is then measured and laid out by hand so its cells exist, and the Notes cell is
 * kept in a field for each test.
 */
package com.calroro.galaxylauncher.c;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calroro.galaxylauncher.activity.MainActivity;
import com.excel.apps.galaxy.launcher.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StartMenuGridAdapterTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private MainActivity activity;
    private View notes;

    @Before
    public void openStartMenu() throws InterruptedException {
        ComponentName component = new ComponentName("com.example.notes", "com.example.notes.Main");
        // Registering the activity alone is not enough; it must also answer the MAIN/LAUNCHER
        // filter added below to be listed as an app.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(component).nonLocalizedLabel = "Notes";
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(component, launcher);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs the main looper's tasks posted up to 2 seconds ahead before the grid is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        RecyclerView apps = activity.findViewById(R.id.recyclerView_apps);
        // the apps are read on a background thread
        for (int i = 0; i < 500 && apps.getAdapter().getItemCount() == 0; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        // The explicit 1000 by 2000 measure and layout make the RecyclerView create its child
        // views, so getChildCount covers only the cells that fit in that area.
        apps.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        apps.layout(0, 0, 1000, 2000);
        for (int i = 0; i < apps.getChildCount(); i++)
            if (((TextView) apps.getChildAt(i).findViewById(R.id.tv_app_name)).getText().toString().equals("Notes"))
                notes = apps.getChildAt(i);
        assertNotNull(notes);
        while (shadowOf(activity).getNextStartedActivity() != null) ;
    }

    @Test
    public void aTapLaunchesTheApp() {
        notes.performClick();

        assertEquals("com.example.notes", shadowOf(activity).getNextStartedActivity().getComponent().getPackageName());
    }

    @Test
    public void aLongPressShowsTheAppPopup() {
        notes.performLongClick();

        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        // The popup is fetched through the application's shadow, and the uninstall row identifies
        // it as the app popup.
        assertNotNull(popup.getContentView().findViewById(R.id.rl_uninstall));
    }
}
