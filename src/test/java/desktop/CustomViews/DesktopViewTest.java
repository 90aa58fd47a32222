/*
 * Drives the home screen's DesktopView with touch events on a MainActivity built under
 * Robolectric, then checks what the launcher starts, shows or stores. Setup registers a launchable
 * com.whatsapp activity, builds the activity and idles the main looper so that start-up work
 * settles. Taps and long presses land in the middle of a grid cell. A long press opens a
 * PopupMenu, whose items are picked by id. Results are read from the shadow activity's started
 * intents and permission requests, from dialogs, from the store through FolderUtils, or from the
 * view's mViews list.
 */
package desktop.CustomViews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.GridView;
import android.widget.PopupMenu;

import com.calroro.galaxylauncher.activity.MainActivity;
import data.DesktopAppLocker;
import database.FolderUtils;
import com.calroro.galaxylauncher.model.DesktopItem;
import com.calroro.galaxylauncher.util.AppSettings;
import com.calroro.galaxylauncher.util.LauncherUtils;
import com.excel.apps.galaxy.launcher.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class DesktopViewTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private MainActivity activity;
    private DesktopView desktop;

    @Before
    public void openHome() {
        // This makes com.whatsapp a launchable app in the fake package manager, so its desktop
        // icon resolves to an installed app, while other default icons such as YouTube stay
        // uninstalled.
        ComponentName whatsapp = new ComponentName("com.whatsapp", "com.whatsapp.Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(whatsapp);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(whatsapp, launcher);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Three seconds of looper time let the start-up work posted by the activity run before the
        // grid is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // After the view is fetched, the loop below drains every activity started during start-up,
        // so each test's getNextStartedActivity sees only what that test caused.
        desktop = activity.findViewById(R.id.desktopView);
        while (shadowOf(activity).getNextStartedActivity() != null) ;
    }

    /**
     * Searches mViews, the cell list the grid shows; an unknown label fails the test instead of
     * returning -1.
     */
    private int indexOf(String label) {
        for (int i = 0; i < desktop.mViews.size(); i++)
            if (label.equals(desktop.mViews.get(i).label))
                return i;
        throw new AssertionError(label + " is not on the desktop");
    }

    /** Presses the middle of grid cell index (default grid 4 x 5 over the desktop less 75dp). */
    private void press(int index, boolean longPress) {
        // For index 5, column 5 % 4 = 1 gives x at 1.5 quarters of the width, and row 5 / 4 = 1
        // gives y at 1.5 fifths of the height less 75dp.
        float x = (index % 4 + 0.5f) * desktop.getWidth() / 4;
        float y = (index / 4 + 0.5f) * (desktop.getHeight() - LauncherUtils.convertDpToPixel(75, activity)) / 5;
        long now = SystemClock.uptimeMillis();
        // Both events share one down time, so the ACTION_UP 50ms later reads as a short tap.
        desktop.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // A long press sends no ACTION_UP. Instead it idles past the long-press timeout plus
        // 100ms, so the view's pending long-press check fires.
        if (longPress)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
        else
            desktop.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    private void choose(int menuItemId) {
        // Takes the last PopupMenu shown and calls its click listener directly with the item of
        // the given id, as a user's pick would.
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(menuItemId));
    }

    @Test
    public void tapOnAnAppIconLaunchesTheApp() {
        press(indexOf("WhatsApp"), false);

        // Setup drained all earlier starts, so the next started intent is the one the tap caused.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.whatsapp", started.getComponent().getPackageName());
    }

    @Test
    public void tapOnAMissingAppOffersToInstallIt() {
        press(indexOf("YouTube"), false);

        // An uninstalled app starts nothing at once. It shows an appcompat AlertDialog, and its
        // positive button opens the market details page for the icon's package.
        assertNull(shadowOf(activity).getNextStartedActivity());
        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("market://details?id=com.google.android.youtube", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void longPressOnEmptyDesktopOpensLauncherSettings() {
        // The last cell is empty (type AppEmpty, as another test checks), so a long press there
        // gives the desktop menu, where item 0 shows the settings panel.
        press(desktop.mViews.size() - 1, true);
        choose(0);

        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_launcher_settings).getVisibility());
    }

    /**
     * Native graphics mode gives real PNG encoding and decoding, which the size and pixel checks
     * at the end rely on.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void wallpaperEntriesAskForCameraAndStorageAndTheGrantOpensTheGallery() throws Exception {
        // Menu item 1 asks for permissions with request code 28 and item 2 with code 40; only the
        // code 40 request is granted and answered.
        press(desktop.mViews.size() - 1, true);
        choose(1);
        assertEquals(28, shadowOf(activity).getLastRequestedPermission().requestCode);

        choose(2);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(40, request.requestCode);
        shadowOf(app).grantPermissions(request.requestedPermissions);
        // A new int array is all zeros, and 0 is PackageManager.PERMISSION_GRANTED, so every
        // permission reads as granted.
        int[] granted = new int[request.requestedPermissions.length];
        activity.onRequestPermissionsResult(40, request.requestedPermissions, granted);

        Intent gallery = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, gallery.getAction());

        // The picked picture is decoded from its file and set as the system wallpaper
        File picked = new File(app.getCacheDir(), "picked.png");
        // A 200 by 300 picture of one colour lets the size and the centre pixel prove that this
        // file became the wallpaper.
        Bitmap orange = Bitmap.createBitmap(200, 300, Bitmap.Config.ARGB_8888);
        orange.eraseColor(Color.rgb(255, 136, 0));
        try (FileOutputStream out = new FileOutputStream(picked)) {
            orange.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Feeds the file's URI back as if the gallery pick had returned it.
        shadowOf(activity).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM);
        assertEquals(200, wallpaper.getWidth());
        assertEquals(300, wallpaper.getHeight());
        // (100, 150) is the centre of the 200 by 300 picture.
        assertEquals(Color.rgb(255, 136, 0), wallpaper.getPixel(100, 150));
    }

    @Test
    public void theGridTakesTheChosenSizeAndTheSearchWidgetGoesToMainActivity() {
        // The default grid has 20 cells, the last one empty, and the search widget is a child of
        // the desktop view itself.
        assertNotNull(desktop.mViews.get(indexOf("WhatsApp")).icon);
        assertEquals("AppEmpty", desktop.mViews.get(desktop.mViews.size() - 1).type);
        assertEquals(20, desktop.mViews.size());
        assertSame(desktop, activity.searchWidget.getParent());

        // Grid choice 2 gives 25 cells, read after refreshAppGrid has rebuilt mViews.
        AppSettings.setGridPos(activity, 2);
        desktop.refreshAppGrid();
        assertEquals(25, desktop.mViews.size());
    }

    @Test
    @Config(qualifiers = "land")
    public void aWidgetAddedInLandscapeSitsInsideTheWidthOfEachOrientation() {
        activity.addWidgetViews(20, 10001, false);

        DisplayMetrics screen = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(screen);
        FolderUtils clock = null;
        // The last Widgets row with id 10001 is kept; if none exists, clock stays null and the
        // asserts below throw a NullPointerException.
        for (FolderUtils widget : FolderUtils.getAll("Widgets", "ASC"))
            if (widget.widgetId == 10001)
                clock = widget;
        // Both stored x values sit 130dp in from a screen edge. xL is measured against the
        // landscape width, and xP against the landscape height, which is the width in portrait.
        int margin = DesktopAppLocker.convertDpToPixel(activity, 130);
        assertEquals(screen.widthPixels - margin, clock.xL);
        assertEquals(screen.heightPixels - margin, clock.xP);
    }

    @Test
    public void removingAnAppIconDeletesItsRowAndEmptiesItsCell() {
        // The index is taken before the removal because the cell keeps its index and only turns
        // AppEmpty.
        int index = indexOf("YouTube");
        press(index, true);
        // Item 0 of an app icon's menu removes it, which clears both the cell and its Desktop row.
        choose(0);

        assertEquals("AppEmpty", desktop.mViews.get(index).type);
        assertTrue(FolderUtils.getItemByLabel("YouTube", "Desktop").isEmpty());
    }

    @Test
    public void removingTheThemeIconGoesThroughMainActivityAndClearsItsFlag() {
        press(indexOf("Theme"), true);
        choose(0);

        assertTrue(FolderUtils.getItemByLabel("Theme", "Desktop").isEmpty());
        // The read defaults to true, so a missing key also fails; only a stored false passes.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("isThemesShortcutPresent", true));
    }

    @Test
    public void aFolderOffersToChangeItsIcon() {
        DesktopItem folder = new DesktopItem("Docs", "FileFolderIcon", "dir_icon", "/sdcard/Docs");
        ArrayList<DesktopItem> items = new ArrayList<>();
        items.add(folder);
        // The folder is stored first, and refreshAppGrid then loads it into mViews so that indexOf
        // can find it.
        DesktopAppLocker.addItems(items, "Desktop");
        desktop.refreshAppGrid();

        press(indexOf("Docs"), true);
        choose(1);

        // Item 1 of a folder's menu opens a dialog whose view is a GridView with one entry per
        // name in folder_imgs_name.
        GridView icons = (GridView) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
        assertEquals(activity.getResources().getStringArray(R.array.folder_imgs_name).length, icons.getAdapter().getCount());
    }

    @Test
    public void tapOnTheThemeIconOpensTheThemeMarket() {
        press(indexOf("Theme"), false);

        // The Theme icon starts ThemesActivity in this app instead of launching another package.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.calroro.galaxylauncher.activity.ThemesActivity", started.getComponent().getClassName());
    }
}
