package com.calroro.galaxylauncher.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.EditText;

import com.excel.apps.galaxy.launcher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HideAppSetPinTest {

    /**
     * In set mode (isSetPin true) the old PIN is not checked; in change mode it must equal the
     * stored PIN.
     */
    private HideAppSetPin open(boolean isSetPin) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HideAppSetPin.class)
                .putExtra("isSetPin", isSetPin);
        return Robolectric.buildActivity(HideAppSetPin.class, intent).setup().get();
    }

    /**
     * All three fields are filled before Done is clicked, because Done is what validates and
     * stores.
     */
    private void enter(HideAppSetPin activity, String oldPin, String pin, String confirm) {
        ((EditText) activity.findViewById(R.id.et_enter_old_pin)).setText(oldPin);
        ((EditText) activity.findViewById(R.id.et_enter_pin)).setText(pin);
        ((EditText) activity.findViewById(R.id.et_confirm_pin)).setText(confirm);
        activity.findViewById(R.id.tv_done).performClick();
    }

    /** The PIN lands under the key MainActivity reads. */
    private String storedPin() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        // An empty string comes back when no PIN has been stored yet.
        return prefs.getString("hideAppPin", "");
    }

    @Test
    public void setsThenChangesThePin() {
        HideAppSetPin set = open(true);
        // The old field stays empty because set mode does not read it.
        enter(set, "", "1234", "1234");
        assertEquals("1234", storedPin());
        assertTrue(set.isFinishing());

        HideAppSetPin change = open(false);
        enter(change, "1234", "5678", "5678");
        assertEquals("5678", storedPin());
        assertEquals("App pin updated successfully", ShadowToast.getTextOfLatestToast());
        assertTrue(change.isFinishing());
    }

    @Test
    public void refusesAWrongOldPinAndAMismatchedConfirmation() {
        // Stores 1234 first so the change attempts below have an old PIN to compare with.
        enter(open(true), "", "1234", "1234");

        HideAppSetPin change = open(false);
        // After a refusal the activity stays open, which lets the next call reuse the same
        // instance as a retry.
        enter(change, "9999", "5678", "5678");
        assertEquals("Incorrect old Pin", ShadowToast.getTextOfLatestToast());
        assertFalse(change.isFinishing());

        // This time the old PIN is right, so only the mismatched confirmation causes the refusal.
        enter(change, "1234", "5678", "8765");
        assertEquals("New Pin doesn't match", ShadowToast.getTextOfLatestToast());

        HideAppSetPin set = open(true);
        enter(set, "", "4321", "1111");
        assertEquals("Pin doesn't match", ShadowToast.getTextOfLatestToast());
        assertFalse(set.isFinishing());
        // None of the three refused attempts replaced the first PIN.
        assertEquals("1234", storedPin());
    }
}
