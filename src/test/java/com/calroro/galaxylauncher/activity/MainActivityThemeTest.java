/*
 * Tests applying an icon pack and then going back to the default theme. It installs two launchable
 * apps and builds a real pack APK with aapt from solid-colour PNGs plus a checked-in resource
 * directory. It registers the pack's Resources with the shadow package manager, so the launcher
 * can load drawables from it. It then opens the splash with the pack as referrer and passes the
 * intent the splash starts to the home activity's onNewIntent. Each PNG is one solid colour, so a
 * single pixel shows which drawable was used. Native graphics mode gives bitmaps real pixels to
 * read.
 */
package com.calroro.galaxylauncher.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.calroro.galaxylauncher.LauncherStartTest;
import com.calroro.galaxylauncher.a.ThemeAppIconsDAO;
import com.calroro.galaxylauncher.a.ThemeInfo;
import com.calroro.galaxylauncher.a.ThemeInfoDAO;
import com.calroro.galaxylauncher.model.DesktopItem;
import com.calroro.galaxylauncher.util.AppSettings;
import com.excel.apps.galaxy.launcher.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPackageManager;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

import javax.imageio.ImageIO;

import desktop.CustomViews.DesktopView;

/**
 * Job 10: an icon pack applied from the pack (it opens the launcher with itself as referrer), then
 * the default theme back from the theme screen. The pack is a real APK that aapt builds at test
 * time from src/test/resources/iconpack (its appfilter.xml) and solid-colour PNGs.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityThemeTest {
    /**
     * The pack's package name, written into its generated manifest and used as both the referrer
     * and the resources key.
     */
    static final String PACK = "com.example.computer.theme";
    /**
     * ARGB colours of the generated drawables: blank is grey, the two app-icon drawables green,
     * browser blue and wallpaper2 orange.
     */
    static final int GREEN = 0xff00aa00, ORANGE = 0xffcc6600, BLUE = 0xff0000cc, GREY = 0xff808080;

    /**
     * Holds the pack sources and the built APK; JUnit deletes it after the test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void iconPackIsAppliedAndTheDefaultThemeRestoresTheLauncher() throws Exception {
        // Both apps are registered before launch so the desktop lists them when the home activity
        // starts.
        installApp("com.whatsapp", "WhatsApp");
        installApp("com.android.chrome", "Chrome");
        installIconPack();
        MainActivity main = LauncherStartTest.launch();
        DesktopView desktop = main.findViewById(R.id.desktopView);

        // the pack opens the launcher: splash takes the referrer, home gets the new intent
        Intent fromPack = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .putExtra(Intent.EXTRA_REFERRER, Uri.parse("android-app://" + PACK));
        // setup() drives the splash to resumed; the six-second idle lets its timed work run so it
        // starts the home activity.
        Activity splash = Robolectric.buildActivity(SplashActivity.class, fromPack).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        // Kept for an identity comparison: a new wallpaper shows up as a different Bitmap object.
        Bitmap before = wallpaper();
        main.onNewIntent(shadowOf(splash).getNextStartedActivity());
        // the pack's wallpaper is set on a thread of its own; only the one it replaces is recycled
        for (int i = 0; i < 50 && wallpaper() == before; i++) Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Orange at the centre means the pack's wallpaper2 drawable became the system wallpaper.
        assertEquals(ORANGE, centre(wallpaper()));

        // theme tables: the app icon, the theme shortcut and the browser have the pack's drawables
        assertEquals(PACK, AppSettings.getPkgName(app));
        assertTrue(themeInfo().contains("com.whatsapp=whatsapp"));
        assertTrue(themeInfo().contains("computer.theme=theme"));
        assertTrue(themeInfo().contains("com.android.chrome=browser"));
        assertEquals("whatsapp", new ThemeAppIconsDAO().getItem("WhatsApp").get(0).iconName);
        // icons: WhatsApp and the Theme shortcut get the pack's icons, Google (none) its backing
        DesktopItem whatsapp = item(desktop, "WhatsApp");
        assertTrue(whatsapp.useTheme);
        assertEquals(GREEN, centre(whatsapp.icon));
        assertTrue(item(desktop, "Theme").useTheme);
        // The item with no icon in the pack is masked, and its corner pixel at (1,1) shows the
        // grey blank backing.
        assertTrue(item(desktop, "Google").useMask);
        assertEquals(GREY, item(desktop, "Google").icon.getPixel(1, 1));
        // dock: the browser slot shows the pack's browser icon
        assertEquals(BLUE, centre(((BitmapDrawable) main.chrome.getCompoundDrawables()[1]).getBitmap()));
        // colours
        assertEquals("#ff00ff", AppSettings.getDesktopAppColor(app));
        assertEquals("#123456", PreferenceManager.getDefaultSharedPreferences(app).getString("taskbar_color", null));

        // back to the default theme from the theme screen (request 20)
        main.findViewById(R.id.rl_select_theme).performClick();
        Intent themes = shadowOf(main).getNextStartedActivityForResult().intent;
        shadowOf(main).receiveResult(themes, Activity.RESULT_OK, new Intent().putExtra("isApplyDefaultTheme", true));
        shadowOf(Looper.getMainLooper()).idle();

        // The default theme must clear the stored package name and both theme tables, drop the
        // pack icons and masks, and put the built-in chrome drawable back in the dock.
        assertNull(AppSettings.getPkgName(app));
        assertTrue(new ThemeInfoDAO().getAll().isEmpty());
        assertTrue(new ThemeAppIconsDAO().getAll().isEmpty());
        whatsapp = item(desktop, "WhatsApp");
        assertFalse(whatsapp.useTheme);
        // Only checks the icon is no longer the pack's green, not which built-in image replaced
        // it.
        assertNotEquals(GREEN, centre(whatsapp.icon));
        assertFalse(item(desktop, "Google").useMask);
        assertEquals(R.drawable.chrome, shadowOf(main.chrome.getCompoundDrawables()[1]).getCreatedFromResId());
    }

    /**
     * Joins each theme row as pkgName=iconName followed by a space, so a contains check matches a
     * whole pair.
     */
    private static String themeInfo() {
        StringBuilder all = new StringBuilder();
        for (ThemeInfo info : new ThemeInfoDAO().getAll()) {
            all.append(info.pkgName).append('=').append(info.iconName).append(' ');
        }
        return all.toString();
    }

    /**
     * Returns the first desktop item with that exact label and fails the test if there is none.
     */
    private static DesktopItem item(DesktopView desktop, String label) {
        for (DesktopItem item : desktop.mViews) {
            if (label.equals(item.label)) return item;
        }
        throw new AssertionError("no " + label + " on the desktop");
    }

    /**
     * The pixel at half width and half height; for a solid-colour image any pixel would do, so
     * scaling does not change it.
     */
    private static int centre(Bitmap bitmap) {
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    /**
     * The bitmap the shadow WallpaperManager holds for the system wallpaper.
     */
    private Bitmap wallpaper() {
        return shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM);
    }

    /**
     * Adds an activity named pkg + ".Main" with the given label and a MAIN/LAUNCHER filter, so
     * launcher-style queries return it.
     */
    private void installApp(String pkg, String label) {
        ComponentName component = new ComponentName(pkg, pkg + ".Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(component).nonLocalizedLabel = label;
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(component, filter);
    }

    /** Builds the pack with aapt and installs it with its resources. */
    private void installIconPack() throws Exception {
        File dir = tmp.newFolder("iconpack");
        File drawables = new File(dir, "res/drawable");
        drawables.mkdirs();
        // The file names become the drawable names the launcher looks up in the pack.
        png(new File(drawables, "blank.png"), GREY);
        png(new File(drawables, "whatsapp.png"), GREEN);
        png(new File(drawables, "theme.png"), GREEN);
        png(new File(drawables, "browser.png"), BLUE);
        png(new File(drawables, "wallpaper2.png"), ORANGE);
        File manifest = new File(dir, "AndroidManifest.xml");
        // A minimal manifest that only declares the package name.
        Files.write(manifest.toPath(), ("<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\" package=\""
                + PACK + "\"/>").getBytes(StandardCharsets.UTF_8));
        File apk = new File(dir, "pack.apk");
        // -f overwrites any old output; --auto-add-overlay lets the second -S directory add
        // resources the first lacks. -I links against framework resources at a fixed path;
        // inheritIO sends aapt's output to the test log. aapt must be on the PATH.
        Process aapt = new ProcessBuilder("aapt", "package", "-f", "--auto-add-overlay", "-M", manifest.getPath(),
                "-S", drawables.getParent(), "-S", "src/test/resources/iconpack/res",
                "-I", "/usr/share/android-framework-res/framework-res.apk", "-F", apk.getPath())
                .inheritIO().start();
        // Exit code 0 is required; any other code fails the test before anything is installed.
        assertEquals(0, aapt.waitFor());

        // The no-argument constructor and addAssetPath are hidden API, so both are reached by
        // reflection to load the built APK.
        AssetManager assets = AssetManager.class.newInstance();
        AssetManager.class.getMethod("addAssetPath", String.class).invoke(assets, apk.getAbsolutePath());
        Resources own = app.getResources();
        PackageInfo pack = new PackageInfo();
        pack.packageName = PACK;
        // A PackageInfo with only the package name, so the pack counts as installed.
        shadowOf(app.getPackageManager()).installPackage(pack);
        // The pack's Resources reuse the app's display metrics and configuration and are put in
        // the shadow package manager's resources map under PACK.
        ShadowPackageManager.resources.put(PACK, new Resources(assets, own.getDisplayMetrics(), own.getConfiguration()));
    }

    /**
     * Writes a 48 × 48 ARGB PNG in which every pixel has the given colour.
     */
    private static void png(File file, int argb) throws Exception {
        BufferedImage image = new BufferedImage(48, 48, BufferedImage.TYPE_INT_ARGB);
        for (int x = 0; x < 48; x++) {
            for (int y = 0; y < 48; y++) {
                image.setRGB(x, y, argb);
            }
        }
        ImageIO.write(image, "png", file);
    }
}
