/*
 * Tests MainActivity's ad behaviour after a full launch with a StubServer answering. The counted
 * theme opens bring a rating prompt on the fifth and an interstitial request later. A promoted app
 * shows as a desktop ad item until it is installed; ads then stop until the AlarmBroadcast alarm
 * turns them back on. An app already installed gets no ad item, and a remove-ads purchase that
 * does not complete leaves ads on. State is read through the default SharedPreferences keys
 * adCount, isRated, isAdEnabled and promotionAppPkg, and through the static isAdRemoved.
 */
package com.calroro.galaxylauncher.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;

import com.calroro.galaxylauncher.LauncherStartTest;
import com.calroro.galaxylauncher.broadcasts.AlarmBroadcast;
import com.calroro.galaxylauncher.model.DesktopItem;
import com.excel.apps.galaxy.launcher.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import desktop.CustomViews.DesktopView;
import server.StubServer;

/**
 * Job 15 (ads cadence, rating prompt, the promoted app's icon and the ad-free period its install
 * starts) and job 16 (the remove-ads entry, unpaid), with the stand-in server answering.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityAdsTest {
    /**
     * The tests install this package and expect it as the promoted app on the desktop.
     */
    static final String PROMOTED = "com.example.photoeditor";

    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
    private StubServer server;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start(0, new File("stubs/data"));
        System.setProperty("launcher.server", server.url());
    }

    @After
    public void stopServer() {
        System.clearProperty("launcher.server");
        server.close();
    }

    /** Runs the main looper, with the clock, until done holds (threads and the server answer). */
    static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // Each of up to 100 rounds sleeps 50 ms of real time so background threads and server
        // replies can land, then advances looper time by 300 ms; that is at most about 5 s real
        // and 30 s looper time.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        }
        // If the condition never held, the test fails here.
        assertTrue(done.getAsBoolean());
    }

    /** The launcher is home and billing has answered (the banner's place is shown). */
    static MainActivity launchAndSettle() throws InterruptedException {
        final MainActivity main = LauncherStartTest.launch();
        // launch returns before billing has answered, so without this wait the counts and views
        // below could be read too early.
        idleUntil(() -> main.findViewById(R.id.adContainer).getVisibility() == View.VISIBLE);
        return main;
    }

    /** Themes from the settings panel and back: one counted open (request 20). */
    private static void openThemesAndComeBack(MainActivity main) {
        main.findViewById(R.id.rl_select_theme).performClick();
        // Returning RESULT_CANCELED with the started intent triggers MainActivity's result
        // handling, where the open is counted.
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theFifthOpenAsksForARatingAndEverySeventhAfterThatAsksForAnInterstitial() throws Exception {
        MainActivity main = launchAndSettle();
        for (int open = 1; open <= 4; open++) openThemesAndComeBack(main);
        // Four opens are not enough for the prompt.
        assertFalse(prefs.getBoolean("isRated", false));

        openThemesAndComeBack(main);
        Dialog rating = ShadowDialog.getLatestDialog();
        assertTrue(rating.isShowing());
        assertNotNull(rating.findViewById(R.id.dialog_rating_rating_bar));
        // isRated is already true while the prompt is showing, before any rating has been given.
        assertTrue(prefs.getBoolean("isRated", false));
        // Dismissed so the check below can tell whether any later dialog replaced it.
        rating.dismiss();

        for (int open = 1; open <= 5; open++) openThemesAndComeBack(main);
        // After the rating open, five more leave adCount at 6; the next open reaches the
        // interstitial request and resets it to 0.
        assertEquals(6, prefs.getInt("adCount", 0));
        // the seventh asks for an interstitial: the stand-in has none, so nothing shows
        openThemesAndComeBack(main);
        assertEquals(0, prefs.getInt("adCount", -1));
        // The latest dialog is still the rating one, so no interstitial or other dialog appeared.
        assertTrue(ShadowDialog.getLatestDialog() == rating);
        assertFalse(main.isFinishing());
    }

    @Test
    public void installingThePromotedAppTurnsAdsOffUntilTheAlarm() throws Exception {
        MainActivity main = launchAndSettle();
        final DesktopView desktop = main.findViewById(R.id.desktopView);
        // the promoted app from remote config sits on the desktop with its icon from the server
        idleUntil(() -> adItem(desktop) != null && adItem(desktop).icon != null);
        assertEquals("Photo Editor", adItem(desktop).label);
        assertEquals(PROMOTED, adItem(desktop).pkg);

        installPromotedApp();
        // The install time is taken just before the broadcast so the alarm's delay can be measured
        // from it.
        long installed = System.currentTimeMillis();
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + PROMOTED)));
        idleUntil(() -> !prefs.getBoolean("isAdEnabled", true));

        // the ad item became the app, and the period runs 3 days (the remote config's "time")
        assertNull(adItem(desktop));
        assertEquals("AppIcon", item(desktop, PROMOTED).type);
        assertEquals(PROMOTED, prefs.getString("promotionAppPkg", null));
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Application.ALARM_SERVICE)).getNextScheduledAlarm();
        // 3 days is 259,200,000 ms; the trigger time may differ from that by up to 60,000 ms.
        assertEquals(3 * 24 * 3600_000L, alarm.getTriggerAtMs() - installed, 60_000);
        // no ad is counted during the period
        int count = prefs.getInt("adCount", 0);
        openThemesAndComeBack(main);
        assertEquals(count, prefs.getInt("adCount", 0));

        // Fires the alarm's PendingIntent by hand, and idling delivers the broadcast that turns
        // ads back on.
        alarm.operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(prefs.getBoolean("isAdEnabled", false));
        assertEquals(AlarmBroadcast.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void aPromotedAppAlreadyInstalledGetsNoAdIcon() throws Exception {
        // Installed before launch, so the app is present when the promoted app is first checked.
        installPromotedApp();
        final MainActivity main = launchAndSettle();
        // Waits for the promoted package to be known, so the check below is not passed only
        // because the ad item had no chance to appear yet.
        idleUntil(() -> main.promotionAppPkg != null);

        assertNull(adItem((DesktopView) main.findViewById(R.id.desktopView)));
    }

    @Test
    public void theRemoveAdsEntryEndsUnpaidAndTheAdsStay() throws Exception {
        MainActivity main = launchAndSettle();
        main.showLauncherSettingsMenu();
        // One second of looper time lets the settings menu finish opening before its entry is
        // clicked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        main.findViewById(R.id.ll_remove_ads).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The purchase never completes, so ads are not marked removed, the dialog has closed, and
        // both the entry and the banner stay visible.
        assertFalse(MainActivity.isAdRemoved);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_remove_ads).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.adContainer).getVisibility());
    }

    private void installPromotedApp() {
        ComponentName component = new ComponentName(PROMOTED, PROMOTED + ".Main");
        // The label set here is what the desktop item must show once the app is installed.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(component).nonLocalizedLabel = "Photo Editor";
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        // Without the launcher filter, queries for launchable apps would not find the package.
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(component, launcher);
    }

    /**
     * Returns the first item of type AppAdIcon, or null when the desktop has none.
     */
    static DesktopItem adItem(DesktopView desktop) {
        for (DesktopItem item : desktop.mViews) {
            if (item.type.equals("AppAdIcon")) return item;
        }
        return null;
    }

    /**
     * Throws instead of returning null, so a missing app fails with its package named.
     */
    private static DesktopItem item(DesktopView desktop, String pkg) {
        for (DesktopItem item : desktop.mViews) {
            if (pkg.equals(item.pkg)) return item;
        }
        throw new AssertionError(pkg + " is not on the desktop");
    }
}
