/*
 * Registers two launcher activities with Robolectric's PackageManager and opens AppsListActivity
 * as the dock picker for slot "call". It clicks the first list row and checks the activity
 * finishes with RESULT_OK. The result must carry the slot name, package, activity class, label and
 * isTaskBar flag.
 */
package com.calroro.galaxylauncher.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.widget.ListView;

import com.excel.apps.galaxy.launcher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class AppsListActivityTest {

    /**
     * Fills only what a resolved launcher entry is read for: label through nonLocalizedLabel,
     * package and class, and the application's package.
     */
    private void installLauncherApp(String pkg, String activity, String label) {
        ResolveInfo app = new ResolveInfo();
        app.nonLocalizedLabel = label;
        app.activityInfo = new ActivityInfo();
        app.activityInfo.packageName = pkg;
        app.activityInfo.name = activity;
        app.activityInfo.applicationInfo = new ApplicationInfo();
        app.activityInfo.applicationInfo.packageName = pkg;
        // The shadow returns this entry to queries that use the same MAIN and LAUNCHER intent, the
        // query an app list makes.
        Intent launcher = new Intent(Intent.ACTION_MAIN, null).addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(launcher, app);
    }

    @Test
    public void thePickedAppGoesBackForTheDockSlot() {
        // Zebra is registered first, so a dialer in row 0 shows that the list sorts by label
        // rather than keeping registration order.
        installLauncherApp("com.example.zebra", "com.example.zebra.Main", "Zebra");
        installLauncherApp("com.example.dialer", "com.example.dialer.DialActivity", "Aardvark Dialer");
        // The name and isTaskBar extras are what the activity must hand back unchanged in its
        // result.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), AppsListActivity.class)
                .putExtra("name", "call").putExtra("isTaskBar", true);
        Activity activity = Robolectric.buildActivity(AppsListActivity.class, start).setup().get();

        ListView list = activity.findViewById(R.id.lv_apps);
        // sorted by label: the dialer comes first
        list.performItemClick(null, 0, 0);

        ShadowActivity shadow = shadowOf(activity);
        // Picking a row must close the picker as well as set the result.
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        Intent result = shadow.getResultIntent();
        assertEquals("call", result.getStringExtra("name"));
        assertEquals("com.example.dialer", result.getStringExtra("pkg"));
        assertEquals("com.example.dialer.DialActivity", result.getStringExtra("activity_info"));
        assertEquals("Aardvark Dialer", result.getStringExtra("appName"));
        assertTrue(result.getBooleanExtra("isTaskBar", false));
    }
}
