/*
 * Checks that AppInfo survives the Parcel round trip an Intent extra goes through: a list holding
 * one app is put in a Bundle, written to a Parcel and read back into a new Bundle, and then its
 * fields are compared.
 */
package com.calroro.galaxylauncher.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class AppInfoTest {

    @Test
    public void selectedAppsSurviveTheTripThroughAnIntent() {
        AppInfo app = new AppInfo();
        app.label = "Maps";
        app.pkg = "com.maps";
        app.info = new ActivityInfo();
        app.info.packageName = "com.maps";
        app.info.name = "com.maps.Main";
        // ActivityInfo writes its applicationInfo into the parcel as well, so it is given a blank
        // one rather than left null.
        app.info.applicationInfo = new ApplicationInfo();
        app.isHidden = true;
        ArrayList<AppInfo> selected = new ArrayList<>();
        selected.add(app);
        Bundle sent = new Bundle();
        sent.putParcelableArrayList("selectedApps", selected);

        Parcel parcel = Parcel.obtain();
        sent.writeToParcel(parcel, 0);
        // The parcel must be rewound to position 0 before reading, or createFromParcel would start
        // at the end of the written data.
        parcel.setDataPosition(0);
        Bundle received = Bundle.CREATOR.createFromParcel(parcel);
        // The class loader has to be set before getParcelableArrayList unparcels the list, so that
        // AppInfo can be found.
        received.setClassLoader(AppInfo.class.getClassLoader());
        parcel.recycle();

        ArrayList<AppInfo> apps = received.getParcelableArrayList("selectedApps");
        assertEquals(1, apps.size());
        assertEquals("Maps", apps.get(0).label);
        assertEquals("com.maps", apps.get(0).pkg);
        assertEquals("com.maps.Main", apps.get(0).info.name);
        // isHidden is checked as well, so a field dropped from writing or from reading the parcel
        // would fail here.
        assertTrue(apps.get(0).isHidden);
    }
}
