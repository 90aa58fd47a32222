package com.calroro.galaxylauncher.util.i;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.calroro.galaxylauncher.LauncherStartTest;
import com.calroro.galaxylauncher.activity.MainActivity;
import com.excel.apps.galaxy.launcher.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * Job 16: the remove-ads item the user owns, found by the inventory query at start-up, turns the
 * ads off. Only a test in this package can give the billing stand-in an owned purchase.
 */
@RunWith(RobolectricTestRunner.class)
public class OwnedPurchaseTest {

    @After
    public void forgetThePurchase() {
        Inventory.OWNED.clear();
        MainActivity.isAdRemoved = false;
    }

    @Test
    public void anOwnedRemoveAdsPurchaseFoundAtStartTurnsAdsOff() throws Exception {
        Inventory.OWNED.add(new Purchase(MainActivity.SKU_GAS, ""));

        MainActivity main = LauncherStartTest.launch();
        for (int i = 0; i < 40 && !MainActivity.isAdRemoved; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        }

        assertTrue(MainActivity.isAdRemoved);
        assertEquals(View.GONE, main.findViewById(R.id.adContainer).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.ll_remove_ads).getVisibility());
    }
}
