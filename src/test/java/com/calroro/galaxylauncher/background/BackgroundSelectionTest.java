/*
 * Robolectric tests of BackgroundSelection, a grid of one album's wallpapers fetched from the
 * WallpaperServer rule. Each test puts albums on the server, opens the activity with or without
 * "album_id", and waits with WallpaperServer.await for the asynchronous load. It then checks the
 * grid, the pbLoader spinner and any toast.
 */
package com.calroro.galaxylauncher.background;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import com.excel.apps.galaxy.launcher.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BackgroundSelectionTest {

    @Rule
    public final WallpaperServer server = new WallpaperServer();

    /**
     * A null album id leaves the extra off, which is the case the album-40 test covers.
     */
    private static BackgroundSelection open(String albumId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BackgroundSelection.class);
        if (albumId != null) intent.putExtra("album_id", albumId);
        return Robolectric.buildActivity(BackgroundSelection.class, intent).setup().get();
    }

    @Test
    public void theAlbumSentIsListedAndATapPreviewsThePicture() throws Exception {
        server.album("7", "Blue", "sky.png", "sea.png");
        BackgroundSelection activity = open("7");
        GridView grid = activity.findViewById(R.id.grid_view);
        WallpaperServer.await(() -> grid.getAdapter().getCount() == 2);
        assertEquals(View.VISIBLE, grid.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.pbLoader).getVisibility());

        // The tap starts FullScreenViewActivity for result with request code 10. image_name is the
        // album id and the file name joined by a slash, and position 1 gives sky.png, the first
        // file given to the album.
        grid.performItemClick(null, 1, 1);
        ShadowActivity.IntentForResult preview = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(10, preview.requestCode);
        assertEquals(new ComponentName(activity, FullScreenViewActivity.class), preview.intent.getComponent());
        assertEquals("7/sky.png", preview.intent.getStringExtra("image_name"));
    }

    @Test
    public void withoutAnAlbumSentAlbum40IsShown() throws Exception {
        server.album("40", "Default", "one.png");
        // With no album_id the activity loads album 40.
        GridView grid = open(null).findViewById(R.id.grid_view);
        WallpaperServer.await(() -> grid.getAdapter().getCount() == 1);
    }

    @Test
    public void anEmptyAlbumShowsAnEmptyGrid() throws Exception {
        server.album("7", "Empty");
        BackgroundSelection activity = open("7");
        // An item count of 0 looks the same before and after loading, so the test waits for the
        // loader to hide instead.
        WallpaperServer.await(() -> activity.findViewById(R.id.pbLoader).getVisibility() == View.GONE);
        GridView grid = activity.findViewById(R.id.grid_view);
        assertEquals(View.VISIBLE, grid.getVisibility());
        assertEquals(0, grid.getAdapter().getCount());
        // An empty album is not treated as a failure, so no toast is shown.
        assertEquals(null, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aServerErrorIsToldInAToast() throws Exception {
        // Stopping the server before the activity opens makes the fetch fail.
        server.stop();
        BackgroundSelection activity = open("7");
        WallpaperServer.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(activity.getString(R.string.msg_wall_fetch_error), ShadowToast.getTextOfLatestToast());
    }
}
