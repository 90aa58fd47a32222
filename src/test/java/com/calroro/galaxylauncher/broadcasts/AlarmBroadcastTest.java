/*
 * Checks that AlarmBroadcast ends the ad-free period: with ads stored as off in the default shared
 * preferences, one onReceive call turns them back on, as AppSettings reads them.
 */
package com.calroro.galaxylauncher.broadcasts;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;

import com.calroro.galaxylauncher.util.AppSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AlarmBroadcastTest {

    @Test
    public void theAdFreePeriodLastsUntilTheAlarmFires() {
        Context context = RuntimeEnvironment.getApplication();
        // what MainActivity stores when the promoted app's install starts the period
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putBoolean("isAdEnabled", false).putString("promotionAppPkg", "com.promo").commit();
        // Guards the setup, so that the final assertion can only pass if the receiver changed the
        // stored value.
        assertFalse(AppSettings.getIsAdEnabled(context));

        // The receiver is called directly, so the test does not depend on any alarm being
        // scheduled or fired.
        new AlarmBroadcast().onReceive(context, new Intent(context, AlarmBroadcast.class));

        assertTrue(AppSettings.getIsAdEnabled(context));
    }
}
