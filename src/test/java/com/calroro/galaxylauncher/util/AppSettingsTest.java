package com.calroro.galaxylauncher.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppSettingsTest {

    @Test
    public void valuesOneScreenWritesAreWhatTheOtherReads() {
        Context context = RuntimeEnvironment.getApplication();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

        // SplashActivity stores the theme pack, MainActivity reads it through LauncherUtils
        AppSettings.setPkgName(context, "com.computer.theme.blue");
        assertEquals("com.computer.theme.blue", LauncherUtils.getPkgName(context));
        // back to the default theme
        LauncherUtils.setPkgName(context, null);
        assertNull(AppSettings.getPkgName(context));

        // SplashActivity and push messages write "screen" directly; MainActivity opens it once
        prefs.edit().putString("screen", "theme").apply();
        assertEquals("theme", AppSettings.getScreen(context));

        // the settings toggle turns off what the push service reads directly
        AppSettings.setPushNotiEnabled(context, false);
        assertFalse(prefs.getBoolean("isPushNotiEnabled", true));
    }
}
