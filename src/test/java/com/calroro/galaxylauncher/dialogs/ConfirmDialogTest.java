/*
 * Checks the yes/no confirmation that MainActivity puts in front of settings changes. Each test
 * starts MainActivity, triggers a change, and answers the latest dialog through answer(). It then
 * reads the outcome both from the views and from AppSettings.
 */
package com.calroro.galaxylauncher.dialogs;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.widget.PopupWindow;
import android.widget.ToggleButton;

import androidx.appcompat.app.AlertDialog;

import com.calroro.galaxylauncher.activity.MainActivity;
import com.calroro.galaxylauncher.util.AppSettings;
import com.excel.apps.galaxy.launcher.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ConfirmDialogTest {

    private MainActivity main;

    @Before
    public void startHome() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs the main looper's tasks posted up to 2 seconds ahead before the tests touch any
        // view.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /**
     * Clicks the given button on the newest dialog, cast to AlertDialog, then idles the main
     * looper so the click's handlers finish before the caller asserts.
     */
    private void answer(int button) {
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aSettingsToggleChangesOnlyOnYes() {
        ToggleButton navKeys = main.findViewById(R.id.cb_nav_keys);

        // Checking the toggle opens the confirmation; answering No must put the toggle back and
        // leave the stored setting off.
        navKeys.setChecked(true);
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(navKeys.isChecked());
        assertFalse(AppSettings.getNavKeysEnabled(main));

        navKeys.setChecked(true);
        // Answering Yes keeps the toggle on, stores the setting and also marks the grid for a
        // refresh.
        answer(DialogInterface.BUTTON_POSITIVE);
        assertTrue(navKeys.isChecked());
        assertTrue(AppSettings.getNavKeysEnabled(main));
        assertTrue(AppSettings.getRefreshGrid(main));
    }

    @Test
    public void hideWidgetsFromTheWidgetsLongPressSetsTheToggle() {
        // Long-pressing the widget area opens a popup, and its rl_removeAllRecentApps row leads to
        // the same yes/no confirmation.
        main.findViewById(R.id.rl_desktop_widgets).performLongClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.rl_removeAllRecentApps).performClick();
        answer(DialogInterface.BUTTON_POSITIVE);
        // The extra second of looper time runs delayed work queued by the answer before both the
        // stored flag and the toggle are checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertTrue(AppSettings.getHideWidgetsEnabled(main));
        assertTrue(((ToggleButton) main.findViewById(R.id.cb_hide_desktop_widget)).isChecked());
    }
}
