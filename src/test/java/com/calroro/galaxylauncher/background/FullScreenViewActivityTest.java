/*
 * Robolectric tests of FullScreenViewActivity, which loads one picture named "album/file" from the
 * WallpaperServer rule and offers set-as-wallpaper, save and share. preview builds the intent as
 * BackgroundSelection does and waits until the set-wallpaper button is visible, which marks the
 * picture as loaded. Each action runs asynchronously, so the tests wait for its toast or its
 * started activity before checking the result.
 */
package com.calroro.galaxylauncher.background;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.view.View;

import com.calroro.galaxylauncher.activity.MainActivity;
import com.excel.apps.galaxy.launcher.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class FullScreenViewActivityTest {

    @Rule
    public final WallpaperServer server = new WallpaperServer();

    /** Opened as BackgroundSelection opens it, and waited for until the picture is shown. */
    private FullScreenViewActivity preview(String imageName) throws Exception {
        // Album 7 holds sky.png, so "7/sky.png" can be loaded.
        server.album("7", "Blue", "sky.png");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FullScreenViewActivity.class)
                .putExtra("image_name", imageName);
        FullScreenViewActivity activity = Robolectric.buildActivity(FullScreenViewActivity.class, intent).setup().get();
        WallpaperServer.await(() -> activity.findViewById(R.id.llSetWallpaper).getVisibility() == View.VISIBLE);
        return activity;
    }

    @Test
    public void thePictureIsSetAsWallpaperSavedAndShared() throws Exception {
        FullScreenViewActivity activity = preview("7/sky.png");
        assertEquals(View.GONE, activity.findViewById(R.id.pbLoader).getVisibility());

        activity.findViewById(R.id.llSetWallpaper).performClick();
        WallpaperServer.await(() -> activity.getString(R.string.toast_wallpaper_set).equals(ShadowToast.getTextOfLatestToast()));
        // Beyond the toast, the shadow WallpaperManager must now hold a bitmap for the system
        // wallpaper.
        assertNotNull(shadowOf(WallpaperManager.getInstance(activity)).getBitmap(WallpaperManager.FLAG_SYSTEM));

        activity.findViewById(R.id.llDownloadWallpaper).performClick();
        WallpaperServer.await(() -> activity.getString(R.string.toast_saved).equals(ShadowToast.getTextOfLatestToast()));

        activity.findViewById(R.id.llShare).performClick();
        ShadowActivity shadow = shadowOf(activity);
        // Sharing starts an activity asynchronously. Its intent carries the ACTION_SEND intent in
        // EXTRA_INTENT, and the picture Uri comes from the app's FileProvider authority.
        WallpaperServer.await(() -> shadow.peekNextStartedActivity() != null);
        Intent share = shadow.getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        Uri picture = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.excel.apps.galaxy.launcher.fileprovider", picture.getAuthority());
    }

    @Test
    public void withoutAPictureNameOnlyAToastShows() {
        // Without image_name the activity shows only the something_went_wrong toast.
        FullScreenViewActivity activity = Robolectric.buildActivity(FullScreenViewActivity.class).setup().get();
        assertEquals(activity.getString(R.string.something_went_wrong), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void belowAndroid12SavingAsksForStorageAndARefusalSavesNothing() throws Exception {
        FullScreenViewActivity activity = preview("7/sky.png");
        int sdk = Build.VERSION.SDK_INT;
        // SDK_INT is set to R (Android 11) only around the click and restored in finally, so code
        // and tests that run later see the real level; the permission request happens inside the
        // click.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.R);
        try {
            activity.findViewById(R.id.llDownloadWallpaper).performClick();
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        // Saving asks for MainActivity.STORAGE_PERMISSION under request code 36.
        assertEquals(36, asked.requestCode);
        assertEquals(Arrays.asList(MainActivity.STORAGE_PERMISSION), Arrays.asList(asked.requestedPermissions));

        // The denial array must match the requested permissions in length, one PERMISSION_DENIED
        // per permission.
        int[] refused = new int[asked.requestedPermissions.length];
        Arrays.fill(refused, PackageManager.PERMISSION_DENIED);
        activity.onRequestPermissionsResult(36, asked.requestedPermissions, refused);
        // Idling runs any posted save work, so a saved toast would already show if the refusal
        // still led to saving.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotEquals(activity.getString(R.string.toast_saved), ShadowToast.getTextOfLatestToast());
        // A refusal starts the AppSettingsDialogHolderActivity activity instead of saving the
        // picture.
        assertTrue(shadowOf(activity).getNextStartedActivity().getComponent().getClassName().endsWith("AppSettingsDialogHolderActivity"));
    }
}
