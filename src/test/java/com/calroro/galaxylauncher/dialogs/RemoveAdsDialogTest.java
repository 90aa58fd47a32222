/*
 * Checks RemoveAdsDialog as shown from MainActivity: Yes hands over to the billing purchase flow,
 * which ends here without a purchase, and the neutral button turns the offer off. The test waits
 * for billing setup before showing the dialog. It then reads the outcome from the latest dialog,
 * the static MainActivity.isAdRemoved flag and the showRemoveAdDialog preference.
 */
package com.calroro.galaxylauncher.dialogs;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;

import androidx.appcompat.app.AlertDialog;

import com.calroro.galaxylauncher.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class RemoveAdsDialogTest {

    @Test
    public void yesBuysThroughBillingWhichStaysUnpaidAndDontAskAgainStopsTheOffer() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // billing is set up on a thread of its own, then answers on the main looper
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(main);

        // as offered after an interstitial closes
        new RemoveAdsDialog(main, "Remove Ads", "Do you want to remove ads?", "no_ads", prefs.edit()).showDialog();
        // The dialog is given an editor on the same preferences the test reads back, so anything
        // written through it is visible through prefs.
        AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // the purchase flow ran behind its wait screen, showed no error and ended unpaid
        Dialog latest = ShadowDialog.getLatestDialog();
        assertTrue(latest instanceof ProgressDialog);
        assertFalse(latest.isShowing());
        // The flag stays false because no purchase completed.
        assertFalse(MainActivity.isAdRemoved);

        // A second dialog is shown so that the neutral button is tested on its own.
        new RemoveAdsDialog(main, "Remove Ads", "Do you want to remove ads?", "no_ads", prefs.edit()).showDialog();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The neutral button writes false under showRemoveAdDialog, the key that decides whether
        // the offer is made again, and buys nothing.
        assertFalse(prefs.getBoolean("showRemoveAdDialog", true));
        assertFalse(MainActivity.isAdRemoved);
    }
}
