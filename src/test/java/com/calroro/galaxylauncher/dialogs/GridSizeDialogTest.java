/*
 * Checks GridSizeDialog on a plain Activity: picking a size from its list opens a confirmation,
 * and only Yes stores the new position, flags a grid refresh and calls the callback. The refresh
 * callback counts into the refreshes field. That field starts at zero in every test because JUnit
 * builds a new test instance for each test method.
 */
package com.calroro.galaxylauncher.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.calroro.galaxylauncher.util.AppSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class GridSizeDialogTest {

    private Activity activity;
    private int refreshes;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Shows the size list, clicks row `which` using the same value as both position and id, and
     * idles the looper so any dialog opened by the pick is the latest one; it returns the size
     * list itself, not that dialog.
     */
    private AlertDialog showSizesAndPick(int which) {
        // as MainActivity's grid-size row opens it
        new GridSizeDialog(activity, "grid_view_confirmation", () -> refreshes++).showDialog();
        AlertDialog sizes = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView list = sizes.getListView();
        list.performItemClick(null, which, which);
        shadowOf(Looper.getMainLooper()).idle();
        return sizes;
    }

    @Test
    public void aNewSizeIsStoredAndTheGridRefreshedOnlyAfterYes() {
        AlertDialog sizes = showSizesAndPick(2);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        // Picking 2 closes the size list and opens the confirmation, but the stored position stays
        // at its default of 0 until Yes.
        assertFalse(sizes.isShowing());
        assertEquals(0, AppSettings.getGridPos(activity));

        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(2, AppSettings.getGridPos(activity));
        assertTrue(AppSettings.getRefreshGrid(activity));
        // The callback runs exactly once for one accepted change.
        assertEquals(1, refreshes);
    }

    @Test
    public void noOrTheCurrentSizeChangesNothing() {
        AppSettings.setGridPos(activity, 1);
        // With 1 already stored, picking 1 again opens no confirmation, so the latest dialog is
        // still the size list.
        AlertDialog sizes = showSizesAndPick(1);
        assertSame(sizes, ShadowDialog.getLatestDialog());

        // Picking 3 and then answering No must leave position 1 stored, set no refresh flag and
        // make no callback.
        showSizesAndPick(3);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, AppSettings.getGridPos(activity));
        assertFalse(AppSettings.getRefreshGrid(activity));
        assertEquals(0, refreshes);
    }
}
