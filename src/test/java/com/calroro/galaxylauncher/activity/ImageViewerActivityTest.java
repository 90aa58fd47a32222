/*
 * Creates a folder of three PNGs and one text file under external storage before each test, then
 * opens ImageViewerActivity with an image_path extra. The tests check that the pager lists only
 * the folder's pictures and starts on the given one. Setting the wallpaper may finish later, so it
 * is waited for by polling the looper and the latest toast. Sharing must go through FileProvider
 * as a content URI, and the details dialog must name the file and folder. A broken picture, an
 * unlistable folder and a missing path must fail without a crash.
 */
package com.calroro.galaxylauncher.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.excel.apps.galaxy.launcher.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ImageViewerActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private File folder;

    @Before
    public void makeFolder() throws IOException {
        // mkdirs returns false for a folder that already exists, so the assertion also checks that
        // each test starts from a fresh folder.
        folder = new File(Environment.getExternalStorageDirectory(), "Pictures/Trip");
        assertTrue(folder.mkdirs());
        picture("beach.png", 40, 30);
        picture("hill.png", 60, 20);
        picture("lake.png", 30, 50);
        // The text file checks that non-pictures are left out of the pager.
        assertTrue(new File(folder, "notes.txt").createNewFile());
    }

    /** FileProvider caches its roots statically, and each test has its own data folders. */
    @After
    public void forgetFileProviderRoots() {
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
    }

    /**
     * Each picture has its own size, so the wallpaper's size later tells which picture was
     * applied, for example 60x20 for hill.
     */
    private void picture(String name, int width, int height) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF3366CC);
        try (FileOutputStream out = new FileOutputStream(new File(folder, name))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private ImageViewerActivity open(String path) {
        // A null path is allowed here and used by the last test.
        Intent intent = new Intent(app, ImageViewerActivity.class).putExtra("image_path", path);
        return Robolectric.buildActivity(ImageViewerActivity.class, intent).setup().get();
    }

    @Test
    public void swipesTheFolderPicturesAndSetsTheShownOneAsWallpaper() throws Exception {
        String hill = new File(folder, "hill.png").getAbsolutePath();
        ImageViewerActivity viewer = open(hill);

        // Compared as sets because the order in which a folder is listed is not fixed.
        assertEquals(new HashSet<>(Arrays.asList(new File(folder, "beach.png").getAbsolutePath(), hill,
                new File(folder, "lake.png").getAbsolutePath())), new HashSet<>(viewer.imagePaths));
        assertEquals(3, viewer.viewPager.getAdapter().getCount());
        // The pager's current index must point at the picture that was asked for, whatever its
        // place in the list.
        assertEquals(hill, viewer.imagePaths.get(viewer.viewPager.getCurrentItem()));

        viewer.findViewById(R.id.iv_set_wallpaper).performClick();
        // Polls up to 100 times, 50 ms apart, about 5 s in all, and idles the main looper each
        // time so the result's callbacks and toast can run.
        for (int i = 0; i < 100 && !"Wallpaper applied".equals(ShadowToast.getTextOfLatestToast()); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("Wallpaper applied", ShadowToast.getTextOfLatestToast());
        Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM);
        // 60x20 is hill's size, so the shown picture was applied unscaled.
        assertEquals(60, wallpaper.getWidth());
        assertEquals(20, wallpaper.getHeight());
    }

    @Test
    public void sharesThroughTheFileProviderAndShowsProperties() {
        String lake = new File(folder, "lake.png").getAbsolutePath();
        ImageViewerActivity viewer = open(lake);

        viewer.findViewById(R.id.iv_share).performClick();
        // Share starts a chooser that wraps the actual share intent.
        Intent chooser = shadowOf(viewer).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        Uri uri = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        // The picture leaves through the FileProvider authority as a content URI rather than as a
        // file path.
        assertEquals("com.excel.apps.galaxy.launcher.fileprovider", uri.getAuthority());
        assertTrue(uri.getPath().endsWith("Pictures/Trip/lake.png"));

        viewer.findViewById(R.id.iv_detail).performClick();
        // The details dialog shows its text in the standard message view.
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertTrue(message.getText().toString().contains("lake.png"));
        assertTrue(message.getText().toString().contains(folder.getAbsolutePath()));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aPictureThatWillNotDecodeTakesTheSpinnerDown() throws Exception {
        File broken = new File(folder, "broken.png");
        try (FileOutputStream out = new FileOutputStream(broken)) {
            out.write("not a picture".getBytes());
        }
        ImageViewerActivity viewer = open(broken.getAbsolutePath());
        // Selects the broken picture by its index, so the wallpaper button acts on it whatever
        // page the pager opened on.
        viewer.viewPager.setCurrentItem(viewer.imagePaths.indexOf(broken.getAbsolutePath()));

        viewer.findViewById(R.id.iv_set_wallpaper).performClick();
        // A progress dialog is showing right after the click, before the failure has come back.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Waits up to about 5 s for the failure to close the dialog.
        for (int i = 0; i < 100 && ShadowDialog.getLatestDialog().isShowing(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Unable to set wallpaper.!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPictureInAFolderThatCannotBeListedOpensWithoutACrash() {
        // The gone folder does not exist, and File.listFiles returns null for it; opening must
        // still succeed.
        ImageViewerActivity viewer = open(new File(folder, "gone/beach.png").getAbsolutePath());

        viewer.findViewById(R.id.iv_share).performClick();
        // With no list to share from, the share button starts nothing.
        assertNull(shadowOf(viewer).getNextStartedActivity());
    }

    @Test
    public void withoutAPathItSaysSoAndTheButtonsDoNothing() {
        ImageViewerActivity viewer = open(null);

        assertEquals(app.getString(R.string.something_went_wrong), ShadowToast.getTextOfLatestToast());
        viewer.findViewById(R.id.iv_share).performClick();
        viewer.findViewById(R.id.iv_detail).performClick();
        assertNull(shadowOf(viewer).getNextStartedActivity());
        // No dialog was shown at any point in this test.
        assertNull(ShadowDialog.getLatestDialog());
    }
}
