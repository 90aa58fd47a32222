/*
 * Robolectric tests that drive the home-screen jobs through a running MainActivity, plus
 * SplashActivity and AppsListActivity where a job passes through them. They cover start-menu
 * listing, search and launch; popup actions (desktop shortcut, dock pin, app info, hide,
 * uninstall); dock slots and their fallbacks; hidden apps behind a PIN; and package broadcasts.
 * Before each test a StubServer is started, its URL is set in launcher.server, and Notes and Maps
 * are registered as launchable apps in the shadow package manager. The app list reloads on a
 * background thread, so helpers call settle to poll isThreadWorking and idle the main looper
 * before reading appList or the grid adapter.
 */
package com.calroro.galaxylauncher.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.appcompat.app.AlertDialog;

import com.calroro.galaxylauncher.LauncherStartTest;
import com.calroro.galaxylauncher.model.AppInfo;
import com.calroro.galaxylauncher.model.DesktopItem;
import com.calroro.galaxylauncher.util.AppSettings;
import com.excel.apps.galaxy.launcher.R;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import database.HiddenAppDao;
import desktop.CustomViews.DesktopView;
import server.StubServer;

/** The home-screen jobs (PLAN.md §7: 1, 5, 6, 11, 24) driven through the running MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityHomeJobsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private StubServer server;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start(0, new File("stubs/data"));
        System.setProperty("launcher.server", server.url());
        // Every test starts with these two launcher apps; other tests add more through install.
        install("com.example.notes", "Notes");
        install("com.example.maps", "Maps");
    }

    @After
    public void stopServer() {
        System.clearProperty("launcher.server");
        server.close();
    }

    @Test
    public void splashStoresTheScreenAndHandsAThemePackToHome() {
        // A stored dock drawable is seeded so the end of the test can show that applying the theme
        // removed it.
        prefs().edit().putString("taskbar_drawable_id", "7").commit();
        // The referrer's android-app URI carries the theme pack's package, which the splash passes
        // on to home as the pkgeName extra.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .putExtra("screen", "theme")
                .putExtra(Intent.EXTRA_REFERRER, Uri.parse("android-app://com.example.launcher.theme.blue"));
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class, launcher).setup();
        SplashActivity splash = controller.get();
        // Moving the looper clock six seconds lets the splash's delayed work run and start
        // MainActivity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));

        Intent home = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("com.example.launcher.theme.blue", home.getStringExtra("pkgeName"));
        assertEquals("theme", prefs().getString("screen", null));
        // a later launch hands its own screen over
        controller.newIntent(new Intent(launcher).putExtra("screen", "wallpaper"));
        assertEquals("wallpaper", prefs().getString("screen", null));
        // Home is built from the exact intent the splash started, so it receives the same pkgeName
        // extra.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, home).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("com.example.launcher.theme.blue", main.pkgeName);
        // applyTheme ran for the pack: it resets the stored dock drawable first
        assertNull(prefs().getString("taskbar_drawable_id", null));
    }

    @Test
    public void startMenuListsSearchesAndLaunchesTheApps() {
        // Maps is saved as hidden before the launch, so the first listing already leaves it out.
        new HiddenAppDao().save("Maps", "com.example.maps");
        MainActivity main = LauncherStartTest.launch();
        openStartMenu(main);
        assertTrue(labels(main).contains("Notes"));
        assertFalse(labels(main).contains("Maps"));

        // The filter "ote" leaves only Notes; after launching it from position 0, a list longer
        // than one shows the filter no longer applies.
        main.<EditText>findViewById(R.id.et_search).setText("ote");
        assertEquals(List.of("Notes"), labels(main));
        main.listClickListener(0);

        assertEquals("com.example.notes", shadowOf(main).getNextStartedActivity().getComponent().getPackageName());
        assertTrue(labels(main).size() > 1);
    }

    @Test
    public void startMenuPopupMakesAShortcutPinsToTheDockAndShowsAppInfo() {
        MainActivity main = LauncherStartTest.launch();
        openStartMenu(main);

        // The shortcut action puts Notes on the desktop view.
        popupFor(main, "Notes").findViewById(R.id.rl_shortcut).performClick();
        assertTrue(desktopLabels(main).contains("Notes"));

        View popup = popupFor(main, "Notes");
        // Both clicks go to the same popup view: the pin action, then rl_first_iv, which puts
        // Notes into the first dock slot, tv_call.
        popup.findViewById(R.id.rl_pin_taskbar_app).performClick();
        popup.findViewById(R.id.rl_first_iv).performClick();
        assertEquals("Notes", main.tv_call.getText().toString());
        main.tv_call.performClick();
        assertEquals("com.example.notes", shadowOf(main).getNextStartedActivity().getComponent().getPackageName());

        popupFor(main, "Notes").findViewById(R.id.rl_properties).performClick();
        Intent info = shadowOf(main).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, info.getAction());
        assertEquals("package:com.example.notes", info.getDataString());
    }

    @Test
    public void dockOpensItsAppsAndALongPressChangesASlotForGood() {
        install("com.example.dialer", "Phone");
        install("com.example.messaging", "Messages");
        install("com.android.chrome", "Chrome");
        install("com.android.vending", "Play Store");
        install("com.example.camera", "Camera");
        MainActivity main = LauncherStartTest.launch();
        // Settling and then draining the activities started during launch means
        // getNextStartedActivity returns only what each dock tap starts.
        settle(main);
        clearStarted(main);
        // The two arrays are parallel: dock[i] is expected to open the package at opens[i].
        TextView[] dock = {main.tv_call, main.tv_msgs, main.chrome, main.tv_store, main.tv_camera};
        String[] opens = {"com.example.dialer", "com.example.messaging", "com.android.chrome", "com.android.vending", "com.example.camera"};
        for (int i = 0; i < dock.length; i++) {
            dock[i].performClick();
            assertEquals(opens[i], shadowOf(main).getNextStartedActivity().getComponent().getPackageName());
        }

        longPress(main.tv_camera);
        // A long press opens the slot's popup and starts nothing.
        assertNull(shadowOf(main).getNextStartedActivity());
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.rl_changeApp).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        // Change app starts AppsListActivity for result with request code 12.
        assertEquals(12, pick.requestCode);
        AppsListActivity list = Robolectric.buildActivity(AppsListActivity.class, pick.intent).setup().get();
        ListView apps = list.findViewById(R.id.lv_apps);
        // The picker is built from the intent main started, and the row whose ResolveInfo belongs
        // to com.example.notes is clicked to set its result.
        for (int i = 0; i < apps.getCount(); i++)
            if (((ResolveInfo) apps.getItemAtPosition(i)).activityInfo.packageName.equals("com.example.notes"))
                apps.performItemClick(null, i, i);
        // The picker's result code and intent are handed back to main as the answer to the pick
        // request.
        shadowOf(main).receiveResult(pick.intent, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        assertEquals("Notes", main.tv_camera.getText().toString());

        // A fresh launch still shows Notes in that slot, so the choice persists beyond the first
        // activity.
        MainActivity again = LauncherStartTest.launch();
        assertEquals("Notes", again.tv_camera.getText().toString());
        again.tv_camera.performClick();
        assertEquals("com.example.notes", shadowOf(again).getNextStartedActivity().getComponent().getPackageName());
    }

    @Test
    public void dockFallsBackWhenItsAppsAreMissing() {
        // Only Notes and Maps are installed here, so every dock slot takes its fallback path.
        MainActivity main = LauncherStartTest.launch();
        settle(main);
        clearStarted(main);

        main.tv_call.performClick();
        assertEquals(Intent.ACTION_DIAL, shadowOf(main).getNextStartedActivity().getAction());
        main.tv_msgs.performClick();
        assertEquals(Intent.ACTION_SEND, shadowOf(main).getNextStartedActivity().getAction());
        main.tv_camera.performClick();
        assertEquals(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA, shadowOf(main).getNextStartedActivity().getAction());
        main.chrome.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("market://details?id=com.android.chrome", shadowOf(main).getNextStartedActivity().getDataString());
        main.tv_store.performClick();
        assertEquals("Play store is not available", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void hiddenAppsLeaveTheStartMenuAndComeBackBehindThePin() {
        install("com.google.android.youtube", "YouTube");
        // A PIN is set first, so hiding happens at once; the next test shows that without a PIN
        // hiding starts HideAppSetPin instead.
        AppSettings.setAppPin(app, "1234");
        MainActivity main = LauncherStartTest.launch();
        openStartMenu(main);

        popupFor(main, "YouTube").findViewById(R.id.rl_hide_app).performClick();
        settle(main);
        assertFalse(labels(main).contains("YouTube"));
        assertFalse(desktopLabels(main).contains("YouTube"));

        ToggleButton showHidden = main.findViewById(R.id.cb_hide_apps);
        // Checking the show-hidden toggle asks for the PIN in a dialog, which enterPin fills in
        // and confirms.
        showHidden.setChecked(true);
        enterPin("1234");
        main.findViewById(R.id.cross_btn).performClick();
        // The second of idling lets delayed work from the cross button run before the list is
        // settled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        settle(main);
        assertTrue(labels(main).contains("YouTube"));

        View popup = popupFor(main, "YouTube");
        // For an app that is already hidden the popup offers unhide, and tapping it removes the
        // app from the hidden list.
        assertEquals(main.getString(R.string.unhide_app), ((TextView) popup.findViewById(R.id.tv_hideApp)).getText().toString());
        popup.findViewById(R.id.rl_hide_app).performClick();
        settle(main);
        assertTrue(new HiddenAppDao().getAll().isEmpty());
    }

    @Test
    public void aWrongPinKeepsHiddenAppsHiddenAndNoPinAsksForOne() {
        MainActivity main = LauncherStartTest.launch();
        openStartMenu(main);
        clearStarted(main);
        popupFor(main, "Notes").findViewById(R.id.rl_hide_app).performClick();
        // With no PIN set, hide opens HideAppSetPin and Notes stays listed.
        assertEquals(HideAppSetPin.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(labels(main).contains("Notes"));

        AppSettings.setAppPin(app, "1234");
        ToggleButton showHidden = main.findViewById(R.id.cb_hide_apps);
        showHidden.setChecked(true);
        // A wrong PIN unchecks the toggle and leaves the stored show-hidden setting false.
        enterPin("9999");
        assertFalse(showHidden.isChecked());
        assertFalse(AppSettings.getShowHiddenApps(app));
    }

    @Test
    public void packageBroadcastsReloadTheAppsAndUninstallClearsTheDesktop() {
        MainActivity main = LauncherStartTest.launch();
        settle(main);
        install("com.example.chess", "Chess");
        // The package is registered before the ADDED broadcast, so the reload that follows can
        // find it.
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.chess")));
        settle(main);
        assertTrue(labels(main).contains("Chess"));

        // Chess is put on the desktop first, so the test can show that uninstalling it also clears
        // it from there.
        popupFor(main, "Chess").findViewById(R.id.rl_shortcut).performClick();
        clearStarted(main);
        popupFor(main, "Chess").findViewById(R.id.rl_uninstall).performClick();
        ShadowActivity.IntentForResult uninstall = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_UNINSTALL_PACKAGE, uninstall.intent.getAction());
        assertEquals("package:com.example.chess", uninstall.intent.getDataString());
        // The package is removed from the shadow package manager before the REMOVED broadcast, as
        // a real uninstall would do, so the reload no longer sees it.
        shadowOf(app.getPackageManager()).clearIntentFilterForActivity(new ComponentName("com.example.chess", "com.example.chess.Main"));
        shadowOf(app.getPackageManager()).removePackage("com.example.chess");
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.chess")));
        settle(main);
        // The uninstall screen's RESULT_OK is delivered after the broadcast, and the list is
        // settled again before the checks.
        shadowOf(main).receiveResult(uninstall.intent, Activity.RESULT_OK, null);
        settle(main);

        assertFalse(labels(main).contains("Chess"));
        assertFalse(desktopLabels(main).contains("Chess"));
    }

    // ---- helpers

    private void install(String pkg, String label) {
        // The launchable activity is named pkg + ".Main", and its label is set through
        // nonLocalizedLabel.
        ComponentName component = new ComponentName(pkg, pkg + ".Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(component).nonLocalizedLabel = label;
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        // The MAIN/LAUNCHER filter is what makes the activity show up as a launcher app.
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(component, filter);
    }

    private SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(app);
    }

    private static void clearStarted(MainActivity main) {
        while (shadowOf(main).getNextStartedActivity() != null) ;
    }

    /** Opens the start-menu popup of the app labelled label, as a long press on it does. */
    private View popupFor(MainActivity main, String label) {
        // Settles first so appList matches the grid; the popup comes from the same call a long
        // press on row i makes.
        settle(main);
        for (int i = 0; i < main.appList.size(); i++)
            if (main.appList.get(i).label.equals(label)) {
                main.listLongClickShowPopup(main.findViewById(R.id.recyclerView_apps), main.appList.get(i), i);
                return shadowOf(app).getLatestPopupWindow().getContentView();
            }
        // Fails the test if the label is not listed, for example when the app is hidden.
        throw new AssertionError(label + " is not in the start menu");
    }

    private static void enterPin(String pin) {
        // Types the PIN into the latest dialog's et_userName field and confirms with the positive
        // button.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.<EditText>findViewById(R.id.et_userName).setText(pin);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A finger held on the view past the long-press time, then lifted. */
    private static void longPress(View view) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        // Holding 100 ms past the long-press timeout between DOWN and UP lets the long-press
        // callback fire before the finger lifts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
        view.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<String> desktopLabels(MainActivity main) {
        List<String> labels = new ArrayList<>();
        for (DesktopItem item : main.<DesktopView>findViewById(R.id.desktopView).mViews) labels.add(item.label);
        return labels;
    }

    /** Waits for the start menu's background reload to publish its list. */
    private static void settle(MainActivity main) {
        shadowOf(Looper.getMainLooper()).idle();
        // Polls up to 500 times at 10 ms, about five seconds, idling after each sleep so results
        // posted by the background reload are published; it does not fail if the reload is still
        // running after that.
        for (int i = 0; i < 500 && main.isThreadWorking; i++) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void openStartMenu(MainActivity main) {
        settle(main);
        SlidingUpPanelLayout panel = main.findViewById(R.id.sliding_layout);
        panel.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
        // Steps the slide animation for up to 100 frames of 16 ms, about 1.6 seconds, calling
        // computeScroll each frame until the panel reports EXPANDED.
        for (int i = 0; i < 100 && panel.getPanelState() != SlidingUpPanelLayout.PanelState.EXPANDED; i++) {
            panel.computeScroll();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
        assertEquals(SlidingUpPanelLayout.PanelState.EXPANDED, panel.getPanelState());
    }

    private static List<String> labels(MainActivity main) {
        List<String> labels = new ArrayList<>();
        for (AppInfo app : main.appList) labels.add(app.label);
        // Checks that the grid adapter shows exactly as many items as appList, so the labels read
        // here are the ones on screen.
        assertEquals(labels.size(), main.startMenuGridAdapter.getItemCount());
        return labels;
    }
}
