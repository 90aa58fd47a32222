/*
 * Checks that a PIN-locked file manager in MainActivity opens only after the stored PIN is typed,
 * and locks again once it is left. The PIN, the lock flag and the storage permissions are set
 * before the activity is built. tapFileManager returns the dialog that its tap brings up, and
 * enter types a PIN and presses OK. After each entry the test inspects the fragment tagged
 * "fragment" and the visibility of the grid and fragment layouts.
 */
package com.calroro.galaxylauncher.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.calroro.galaxylauncher.activity.MainActivity;
import com.calroro.galaxylauncher.util.AppSettings;
import com.excel.apps.galaxy.launcher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PinDialogTest {

    /**
     * Returns the newest dialog after the tap, which is the PIN prompt for as long as the file
     * manager is locked.
     */
    private AlertDialog tapFileManager(MainActivity main) {
        main.findViewById(R.id.tv_folder).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private void enter(AlertDialog pinDialog, String pin) {
        ((EditText) pinDialog.findViewById(R.id.et_userName)).setText(pin);
        pinDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theLockedFileManagerOpensOnlyOnTheRightPin() {
        // Both storage permissions are granted first, so that the tap reaches the PIN check.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AppSettings.setAppPin(RuntimeEnvironment.getApplication(), "1234");
        AppSettings.setLockFileManager(RuntimeEnvironment.getApplication(), true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        // A wrong PIN shows a toast and changes nothing: there is no file manager fragment, and
        // the desktop grid stays visible.
        enter(tapFileManager(main), "4321");
        assertEquals("Pin is incorrect", ShadowToast.getTextOfLatestToast());
        assertNull(main.getFragmentManager().findFragmentByTag("fragment"));
        assertEquals(View.VISIBLE, main.findViewById(R.id.gridview_layout).getVisibility());

        // The right PIN adds the fragment and swaps the grid layout out for the fragment layout.
        enter(tapFileManager(main), "1234");
        assertNotNull(main.getFragmentManager().findFragmentByTag("fragment"));
        assertEquals(View.GONE, main.findViewById(R.id.gridview_layout).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.fragment_layout).getVisibility());

        // Back at the file manager's Home leaves it for the desktop, and it locks again
        main.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, main.findViewById(R.id.gridview_layout).getVisibility());
        AlertDialog again = tapFileManager(main);
        // The second tap shows the PIN field again, so the earlier unlock did not last, and the
        // grid stays visible behind the prompt.
        assertTrue(again.isShowing());
        assertNotNull(again.findViewById(R.id.et_userName));
        assertEquals(View.VISIBLE, main.findViewById(R.id.gridview_layout).getVisibility());
    }
}
