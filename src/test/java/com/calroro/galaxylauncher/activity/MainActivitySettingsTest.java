/*
 * Tests the launcher settings panel end to end under Robolectric. Before each test, a local stub
 * server starts, its address goes into the launcher.server system property, the home activity
 * launches, and a long press on the desktop followed by the popup's first entry opens the panel.
 * The single test clicks each entry and checks the intent it starts. It answers dialogs through
 * answer(), flips toggles and reads their stored values back from AppSettings, then closes the
 * panel. click() drains earlier started activities first, so the intent it returns belongs to that
 * click alone.
 */
package com.calroro.galaxylauncher.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.appcompat.app.AlertDialog;

import com.calroro.galaxylauncher.LauncherStartTest;
import com.calroro.galaxylauncher.background.BackgroundSelection;
import com.calroro.galaxylauncher.util.AppSettings;
import com.excel.apps.galaxy.launcher.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.File;
import java.time.Duration;

import desktop.CustomViews.DesktopView;
import server.StubServer;

/** Job 9: the launcher settings panel, opened by a long press on the empty desktop. */
@RunWith(RobolectricTestRunner.class)
public class MainActivitySettingsTest {
    /**
     * Robolectric's application, used as the context for AppSettings reads and as the source of
     * the package name the share and rating intents must end with.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Created in startHome and closed in stopServer, so each test gets its own server.
     */
    private StubServer server;
    private MainActivity main;

    @Before
    public void startHome() throws Exception {
        // Port 0 lets the server take any free port; the data directory is a relative path, so it
        // resolves against the test's working directory.
        server = StubServer.start(0, new File("stubs/data"));
        // Set before the launch below, so the server address is already in place when the home
        // activity starts.
        System.setProperty("launcher.server", server.url());
        main = LauncherStartTest.launch();
        DesktopView desktop = main.findViewById(R.id.desktopView);
        long now = SystemClock.uptimeMillis();
        // Only ACTION_DOWN is sent, with no matching up event, so the view's long-press timer
        // keeps running. The point is 5 px in from the right edge at half the height.
        desktop.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, desktop.getWidth() - 5, desktop.getHeight() / 2f, 0));
        // Idling the main looper past the long-press timeout plus 100 ms lets the long-press
        // callback run, and that callback shows the popup menu read below.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // The listener is called directly with the item whose id is 0; the test's first assertion
        // shows this entry makes the settings panel visible.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(0));
        // Runs the work the menu click posted, so the panel is laid out before any test step looks
        // for its views.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void stopServer() {
        // Cleared after each test so the next test class does not inherit an address whose server
        // is closed.
        System.clearProperty("launcher.server");
        server.close();
    }

    /** Clicks the view and gives the activity it started (with its request code when for a result). */
    private ShadowActivity.IntentForResult click(int id) {
        while (shadowOf(main).getNextStartedActivityForResult() != null) ;
        // The empty loop above drains every start queued by earlier steps, so the value returned
        // below is the first activity started by this click, or null if it started none.
        main.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(main).getNextStartedActivityForResult();
    }

    /**
     * Fills the latest dialog's text field when text is non-null and presses the positive button;
     * null just confirms. The cast fails with a ClassCastException if the latest dialog is not an
     * appcompat AlertDialog.
     */
    private static void answer(String text) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        if (text != null) dialog.<EditText>findViewById(R.id.et_userName).setText(text);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void eachEntryReachesItsScreenAndTheTogglesAreStored() {
        // Confirms the setup's long press and menu choice really opened the panel.
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_launcher_settings).getVisibility());

        Intent share = click(R.id.iv_share).intent;
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("id=" + app.getPackageName()));
        assertTrue(click(R.id.rl_default_launcher_settings).intent.hasCategory(Intent.CATEGORY_HOME));
        assertEquals("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS", click(R.id.rl_notification_settings).intent.getAction());
        // The themes entry is started for a result with request code 20 and tab_pos 0; the
        // more-apps and lock-screen entries reuse the same extra with tabs 2 and 1.
        ShadowActivity.IntentForResult themes = click(R.id.rl_select_theme);
        assertEquals(ThemesActivity.class.getName(), themes.intent.getComponent().getClassName());
        assertEquals(0, themes.intent.getIntExtra("tab_pos", -1));
        assertEquals(20, themes.requestCode);
        assertEquals(2, click(R.id.rl_more_apps).intent.getIntExtra("tab_pos", -1));
        assertEquals(1, click(R.id.rl_lock_screen).intent.getIntExtra("tab_pos", -1));
        assertEquals(BackgroundSelection.class.getName(), click(R.id.tv_background).intent.getComponent().getClassName());

        // Rating five stars and confirming must open the store page whose id parameter is this
        // app's package name.
        click(R.id.iv_rate_us);
        AlertDialog rating = (AlertDialog) ShadowDialog.getLatestDialog();
        rating.<RatingBar>findViewById(R.id.dialog_rating_rating_bar).setRating(5);
        rating.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("https://play.google.com/store/apps/details?id=" + app.getPackageName(), shadowOf(main).getNextStartedActivity().getDataString());

        // The grid entry only has to show a dialog; it is dismissed so it does not stay open under
        // later dialogs.
        click(R.id.rl_grid_view);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();

        // no PIN yet: locking the file manager asks for one first, then the entry changes it
        ToggleButton lockFiles = main.findViewById(R.id.cb_lock_file_manager);
        // With no PIN stored, checking the lock toggle starts the PIN screen for a result (request
        // code 14, isSetPin true) and the toggle falls back to unchecked.
        lockFiles.setChecked(true);
        ShadowActivity.IntentForResult setPin = shadowOf(main).getNextStartedActivityForResult();
        assertTrue(setPin.intent.getBooleanExtra("isSetPin", false));
        assertEquals(14, setPin.requestCode);
        assertFalse(lockFiles.isChecked());
        assertTrue(click(R.id.tv_pin_hide_app).intent.getBooleanExtra("isSetPin", false));
        // The PIN is stored before the result is delivered, so handling request 14 finds a PIN and
        // relabels the entry to change_pin; later PIN clicks then pass isSetPin false.
        AppSettings.setAppPin(app, "1234");
        shadowOf(main).receiveResult(setPin.intent, Activity.RESULT_OK, null);
        assertEquals(main.getString(R.string.change_pin), ((TextView) main.findViewById(R.id.tv_pin_hide_app)).getText().toString());
        assertFalse(click(R.id.tv_pin_hide_app).intent.getBooleanExtra("isSetPin", true));
        // Now that a PIN exists, checking the toggle asks for it in a dialog; entering the stored
        // 1234 turns the file-manager lock on.
        lockFiles.setChecked(true);
        answer("1234");
        assertTrue(AppSettings.getLockFileManager(app));

        ((ToggleButton) main.findViewById(R.id.cb_hide_desktop_widget)).setChecked(true);
        // These toggles confirm through a dialog with no text to enter.
        answer(null);
        assertTrue(AppSettings.getHideWidgetsEnabled(app));
        ((ToggleButton) main.findViewById(R.id.cb_nav_keys)).setChecked(true);
        answer(null);
        ToggleButton push = main.findViewById(R.id.cb_push_noti);
        // Flipped relative to the current state, since the default is not fixed here; the stored
        // value must follow whichever state results.
        push.setChecked(!push.isChecked());
        assertEquals(push.isChecked(), AppSettings.getPushNotiEnabled(app));
        ToggleButton startLauncher = main.findViewById(R.id.cb_start_launcher);
        startLauncher.setChecked(!startLauncher.isChecked());
        assertEquals(startLauncher.isChecked(), AppSettings.getStartLauncherEnabled(app));
        ((ToggleButton) main.findViewById(R.id.cb_temp_unit)).setChecked(true);
        assertTrue(AppSettings.getFahrenheitUnit(app));

        // Closing idles a full second so any delayed hiding has run; the panel, desktop widgets
        // row and status bar row must all end up GONE.
        main.findViewById(R.id.cross_btn).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, main.findViewById(R.id.ll_launcher_settings).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.rl_desktop_widgets).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.rl_statusbar).getVisibility());
    }
}
