/*
 * Robolectric tests of the gesture setup flow. GestureSettings lists the gestures and opens
 * ChooseActionActivity for result. The chooser's pager holds a functions tab (ThemeFragment), an
 * apps tab (AppListFragment) and a shortcuts tab (AppListFragment2), and a pick is stored as a
 * GestureDataRow that GestureDataDao reads back. Apps and shortcuts are registered on the shadow
 * LauncherApps, and hidden and locked apps are written to the database before the chooser opens.
 * The helpers idle the main looper after each step, so posted work such as creating pager pages
 * and loading lists has run before views are read.
 */
package com.calroro.galaxylauncher.activity.gesture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.LauncherActivityInfo;
import android.content.pm.LauncherActivityInfoInternal;
import android.content.pm.LauncherApps;
import android.content.pm.ShortcutInfo;
import android.os.Looper;
import android.os.Process;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.calroro.galaxylauncher.activity.ThemesActivity;
import database.GestureDataDao;
import database.GestureDataRow;
import database.HiddenAppDao;
import database.LauncherDatabase;
import com.calroro.galaxylauncher.fragment.AppListFragment;
import com.calroro.galaxylauncher.fragment.AppListFragment2;
import com.calroro.galaxylauncher.fragment.ThemeFragment;
import com.calroro.galaxylauncher.util.AppSettings;
import com.excel.apps.galaxy.launcher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GestureSettingsTest {

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Scrolling and then idling lets the list lay out and bind the holder. Without it,
     * findViewHolderForAdapterPosition could return null and the call would fail.
     */
    private static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Sends gesture_name the way GestureSettings does; the chooser builds its title from it, as
     * "Swipe up" becomes "Swipe up action".
     */
    private static ChooseActionActivity openChooser(String gesture) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChooseActionActivity.class)
                .putExtra("gesture_name", gesture);
        ChooseActionActivity chooser = Robolectric.buildActivity(ChooseActionActivity.class, intent).setup().get();
        idle();
        return chooser;
    }

    /**
     * Moving the pager and idling creates the page, then the first fragment of the asked type is
     * returned. The isInstance check makes the cast sound, and a missing page fails the test with
     * AssertionError.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T tab(ChooseActionActivity chooser, int position, Class<T> type) {
        ((ViewPager) chooser.findViewById(R.id.pager)).setCurrentItem(position);
        idle();
        for (Fragment fragment : chooser.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) return (T) fragment;
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static RecyclerView list(Fragment fragment) {
        return fragment.getView().findViewById(R.id.recycler);
    }

    /**
     * A launchable activity of the current user, as LauncherApps lists it. Under the tests
     * LauncherApps labels an app with its package name.
     */
    private static void installLauncherApp(String pkg) {
        // LauncherActivityInfo has no public constructor, so it is built by reflection around a
        // LauncherActivityInfoInternal. It uses the current user handle, so the activity is listed
        // for Process.myUserHandle().
        Context context = RuntimeEnvironment.getApplication();
        ActivityInfo activity = new ActivityInfo();
        activity.packageName = pkg;
        activity.name = pkg + ".Main";
        activity.applicationInfo = new ApplicationInfo();
        activity.applicationInfo.packageName = pkg;
        LauncherActivityInfo info = ReflectionHelpers.callConstructor(LauncherActivityInfo.class,
                ClassParameter.from(Context.class, context),
                ClassParameter.from(LauncherActivityInfoInternal.class,
                        new LauncherActivityInfoInternal(activity, null, Process.myUserHandle())));
        shadowOf(context.getSystemService(LauncherApps.class)).addActivity(Process.myUserHandle(), info);
    }

    @Test
    public void aChosenFunctionIsSavedAndShownOnReturn() {
        GestureSettings settings = Robolectric.buildActivity(GestureSettings.class).setup().get();
        RecyclerView gestures = settings.findViewById(R.id.rv_gestures);
        // Row 1 is the swipe-up gesture, and with nothing saved it shows "Do nothing".
        View swipeUp = row(gestures, 1);
        assertEquals("Swipe up", ((TextView) swipeUp.findViewById(R.id.tv_gesture_name)).getText().toString());
        assertEquals("Do nothing", ((TextView) swipeUp.findViewById(R.id.tv_gesture_value)).getText().toString());

        swipeUp.performClick();
        ShadowActivity.IntentForResult request = shadowOf(settings).getNextStartedActivityForResult();
        assertEquals(49, request.requestCode);
        // The chooser is built from the exact intent GestureSettings started, so it gets the
        // gesture name that screen sends.
        ChooseActionActivity chooser = Robolectric.buildActivity(ChooseActionActivity.class, request.intent).setup().get();
        idle();
        assertEquals("Swipe up action", ((TextView) chooser.findViewById(R.id.tv_title)).getText().toString());
        // Row 2 of the functions tab is "Expand status bar". Picking it saves the choice at once
        // and finishes with RESULT_OK.
        row(list(tab(chooser, 0, ThemeFragment.class)), 2).performClick();
        assertTrue(chooser.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(chooser).getResultCode());

        // The result has null data, yet the row shows the new value, so the settings screen reads
        // the saved gesture back rather than reading the result intent.
        shadowOf(settings).receiveResult(request.intent, Activity.RESULT_OK, null);
        assertEquals("Expand status bar",
                ((TextView) row(gestures, 1).findViewById(R.id.tv_gesture_value)).getText().toString());
    }

    @Test
    public void aControlCenterFunctionAsksFirstAndOffersTheAppsTab() {
        ChooseActionActivity chooser = openChooser("Double tap");
        // Row 9 is a control-center function: nothing is saved and the chooser stays open until
        // the dialog is answered.
        row(list(tab(chooser, 0, ThemeFragment.class)), 9).performClick();
        assertFalse(chooser.isFinishing());
        assertTrue(new GestureDataDao().getAll().isEmpty());

        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        Intent market = shadowOf(chooser).getNextStartedActivity();
        assertEquals(new ComponentName(chooser, ThemesActivity.class), market.getComponent());
        assertEquals(2, market.getIntExtra("tab_pos", -1));
    }

    @Test
    public void theAppsTabLeavesHiddenAppsOutFlagsLockedOnesAndSavesThePick() {
        // Three apps are installed. chat is then hidden through HiddenAppDao, and bank is locked
        // by writing a locked_apps row directly.
        installLauncherApp("com.example.maps");
        installLauncherApp("com.example.chat");
        installLauncherApp("com.example.bank");
        new HiddenAppDao().save("com.example.chat", "com.example.chat");
        ContentValues locked = new ContentValues();
        locked.put("name", "com.example.bank");
        locked.put("pkg", "com.example.bank");
        locked.put("isCurrentUser", true);
        LauncherDatabase.get().insert("locked_apps", null, locked);

        ChooseActionActivity chooser = openChooser("Pinch in");
        RecyclerView apps = list(tab(chooser, 1, AppListFragment.class));
        // Two rows remain, three installed apps minus the hidden chat, and bank is listed before
        // maps, the reverse of install order.
        assertEquals(2, apps.getAdapter().getItemCount());
        assertEquals("com.example.bank", ((TextView) row(apps, 0).findViewById(R.id.tv_app_name)).getText().toString());
        assertEquals("com.example.maps", ((TextView) row(apps, 1).findViewById(R.id.tv_app_name)).getText().toString());

        row(apps, 0).performClick();
        List<GestureDataRow> rows = new GestureDataDao().getAll();
        assertEquals(1, rows.size());
        assertEquals("Pinch in", rows.get(0).gestureName);
        assertEquals("com.example.bank", rows.get(0).appName);
        // isLocked is set because the package has a locked_apps row; the pick is saved and the
        // chooser finishes in the same click.
        assertTrue(rows.get(0).isLocked);
        assertTrue(chooser.isFinishing());

        // Once hidden apps are shown, a fresh chooser lists all three apps, chat included.
        AppSettings.setShowHiddenApps(chooser, true);
        assertEquals(3, list(tab(openChooser("Pinch in"), 1, AppListFragment.class)).getAdapter().getItemCount());
    }

    @Test
    public void aShortcutPickedInTheShortcutsTabIsSaved() {
        Context context = RuntimeEnvironment.getApplication();
        // ShortcutInfo.Builder(context, ...) gives the shortcut the app's own package, so that
        // package has to be installed as a launcher app too.
        installLauncherApp(context.getPackageName());
        shadowOf(context.getSystemService(LauncherApps.class)).addDynamicShortcut(new ShortcutInfo.Builder(context, "compose")
                .setShortLabel("Compose").setIntent(new Intent(Intent.ACTION_VIEW)).build());
        ChooseActionActivity chooser = openChooser("Swipe down");
        RecyclerView apps = list(tab(chooser, 2, AppListFragment2.class));
        // The shortcut sits in a nested list: row 0 of the apps list holds its own rv_app_shortcut
        // list, and its row 0 is the shortcut.
        View compose = row(row(apps, 0).findViewById(R.id.rv_app_shortcut), 0);
        assertEquals("Compose", ((TextView) compose.findViewById(R.id.tvLabel)).getText().toString());

        compose.performClick();
        GestureDataRow saved = new GestureDataDao().getAll().get(0);
        // A shortcut pick saves type "shortcut", the label as appName and the shortcut id.
        assertEquals("shortcut", saved.type);
        assertEquals("Compose", saved.appName);
        assertEquals("compose", saved.shortcutId);
        assertTrue(chooser.isFinishing());
    }

    /**
     * Counts live "Picasso-Dispatcher" threads across the whole JVM, so the tests compare against
     * a count taken beforehand.
     */
    private static long picassoDispatchers() {
        return Thread.getAllStackTraces().keySet().stream()
                .filter(thread -> thread.getName().equals("Picasso-Dispatcher") && thread.isAlive()).count();
    }

    @Test
    public void closingTheChooserEndsTheIconLoadersOfItsLists() throws Exception {
        installLauncherApp("com.example.maps");
        long before = picassoDispatchers();
        ActivityController<ChooseActionActivity> controller = Robolectric.buildActivity(ChooseActionActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ChooseActionActivity.class).putExtra("gesture_name", "Swipe down")).setup();
        idle();
        tab(controller.get(), 2, AppListFragment2.class);
        // Opening the shortcuts tab starts at least two new dispatcher threads.
        assertTrue(picassoDispatchers() >= before + 2);

        controller.pause().stop().destroy();
        // The threads end asynchronously after destroy, so the count is polled for up to 2 s
        // before it must be back to its start value.
        for (int i = 0; i < 100 && picassoDispatchers() > before; i++) Thread.sleep(20);
        assertEquals(before, picassoDispatchers());
    }

    @Test
    public void withoutShortcutsTheShortcutsTabOffersToBecomeTheDefaultLauncher() {
        // One app with no shortcuts, so the shortcuts tab has nothing to list.
        installLauncherApp("com.example.maps");
        ChooseActionActivity chooser = openChooser("Swipe down");
        AppListFragment2 shortcuts = tab(chooser, 2, AppListFragment2.class);
        View offer = shortcuts.getView().findViewById(R.id.tv_default_launcher);
        assertEquals(View.VISIBLE, offer.getVisibility());
        assertEquals(View.GONE, list(shortcuts).getVisibility());

        // With the list hidden and the offer shown, tapping the offer starts a CATEGORY_HOME
        // intent.
        offer.performClick();
        assertTrue(shadowOf(chooser).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
    }
}
