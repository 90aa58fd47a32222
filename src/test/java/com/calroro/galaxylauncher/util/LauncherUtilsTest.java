/*
 * Checks LauncherUtils helpers used across the launcher: alphabetical sorting of app lists, the
 * time difference that decides weather refreshes and theme reapplying, temperature text in the
 * chosen unit, and the control center check against a theme's market app list. The app() helper
 * builds AppInfo objects with only a label and a package set. The labels() helper reads the labels
 * back in list order.
 */
package com.calroro.galaxylauncher.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.widget.TextView;

import com.calroro.galaxylauncher.model.AppInfo;
import com.calroro.galaxylauncher.model.firebase.AppTheme;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LauncherUtilsTest {

    private static AppInfo app(String label) {
        AppInfo app = new AppInfo();
        app.label = label;
        // The package is derived from the label, so for example label maps gives pkg.maps and each
        // test app has a distinct package.
        app.pkg = "pkg." + label;
        return app;
    }

    private static List<String> labels(List<AppInfo> apps) {
        List<String> labels = new ArrayList<>();
        for (AppInfo app : apps)
            labels.add(app.label);
        return labels;
    }

    @Test
    public void appsAreSortedByLabelIgnoringCaseAndListedOnce() {
        // the gesture tabs add the sorted apps back into the list they sorted
        ArrayList<AppInfo> apps = new ArrayList<>(Arrays.asList(app("maps"), app("Camera"), app("Zoom"), app("calendar")));
        // The list still holds exactly four entries afterwards, so between the sorted list and the
        // sort's result each app appears once, ordered without regard to case: calendar, Camera,
        // maps, Zoom.
        apps.addAll(LauncherUtils.sortAppsAlphabetically(apps));
        assertEquals(Arrays.asList("calendar", "Camera", "maps", "Zoom"), labels(apps));

        // the start menu keeps its full list to filter again when the search is cleared
        ArrayList<AppInfo> all = new ArrayList<>(Arrays.asList(app("b"), app("A")));
        // With false as the second argument, the input list keeps both of its entries, while the
        // returned list orders A before b.
        assertEquals(Arrays.asList("A", "b"), labels(LauncherUtils.sortAppsAlphabetically(all, false)));
        assertEquals(2, all.size());
    }

    @Test
    public void timeDifferenceIsInMinutesForWeatherAndSecondsForTheThemeReapply() {
        // Each time is formatted in this yyyy-MM-dd HH:mm:ss pattern from an offset back from now.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long now = System.currentTimeMillis();
        // weather older than 30 minutes is fetched again
        assertTrue(LauncherUtils.calculateTimeDifference(format.format(new Date(now - 31 * 60 * 1000)), true) > 30);
        assertFalse(LauncherUtils.calculateTimeDifference(format.format(new Date(now - 5 * 60 * 1000)), true) > 30);
        // the theme is applied again only within 10 seconds
        assertTrue(LauncherUtils.calculateTimeDifference(format.format(new Date(now - 5 * 1000)), false) < 10);
        assertFalse(LauncherUtils.calculateTimeDifference(format.format(new Date(now - 60 * 1000)), false) < 10);
        // an unreadable time counts as long ago: the weather is fetched, the theme left alone
        assertTrue(LauncherUtils.calculateTimeDifference("yesterday", true) > 30);
        assertFalse(LauncherUtils.calculateTimeDifference("yesterday", false) < 10);
    }

    @Test
    public void temperatureFollowsTheChosenUnit() {
        TextView tv = new TextView(RuntimeEnvironment.getApplication());
        // 293.15 is read as kelvin: 293.15 minus 273.15 gives 20 in Celsius, and 20 times 9/5 plus
        // 32 gives 68 in Fahrenheit.
        LauncherUtils.setTemp(RuntimeEnvironment.getApplication(), tv, "293.15");
        assertEquals("20\u00B0C", tv.getText().toString());

        // The unit setting is read on each call, so switching it changes the next text written to
        // the same view.
        AppSettings.setFahrenheitUnit(RuntimeEnvironment.getApplication(), true);
        LauncherUtils.setTemp(RuntimeEnvironment.getApplication(), tv, "293.15");
        assertEquals("68\u00B0F", tv.getText().toString());
    }

    @Test
    public void controlCenterCountsOnlyWhenItsMarketAppIsInstalled() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Gson builds a theme that lists two market apps, and only com.cc, listed under the name
        // Control Center, makes the check pass.
        AppTheme market = new Gson().fromJson("{\"apps\":{\"adsCount\":\"0\",\"baseUrl\":\"http://127.0.0.1/\","
                + "\"apps\":[{\"name\":\"Notes\",\"pkg\":\"com.notes\"},"
                + "{\"name\":\"Control Center\",\"pkg\":\"com.cc\"}]}}", AppTheme.class);
        // A null theme gives false rather than an exception.
        assertFalse(LauncherUtils.checkControlCenterInstalled(activity, null));

        PackageInfo notes = new PackageInfo();
        notes.packageName = "com.notes";
        shadowOf(activity.getPackageManager()).installPackage(notes);
        // Installing another listed app is not enough to make the check pass.
        assertFalse(LauncherUtils.checkControlCenterInstalled(activity, market));

        PackageInfo controlCenter = new PackageInfo();
        controlCenter.packageName = "com.cc";
        shadowOf(activity.getPackageManager()).installPackage(controlCenter);
        assertTrue(LauncherUtils.checkControlCenterInstalled(activity, market));
    }
}
