/*
 * Drives WallpapersCategoryActivity under Robolectric against the WallpaperServer rule, which
 * serves album and wallpaper-app folders that each test fills before the activity is built. Each
 * test seeds the folder, builds the activity, and then polls with WallpaperServer.await until the
 * asynchronous loads reach the views. Only after that does it click and check what the activity
 * started or showed.
 */
package com.calroro.galaxylauncher.background;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.excel.apps.galaxy.launcher.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class WallpapersCategoryActivityTest {

    /**
     * JUnit runs the rule's before() ahead of each test, so the server is listening and the
     * endpoint property is set by the time the activity starts loading; after() clears both again.
     */
    @Rule
    public final WallpaperServer server = new WallpaperServer();

    @Test
    public void theCategoriesAreListedAndOneOpensItsAlbum() throws Exception {
        // Albums 7 and 8 are written before the activity is built, because the category list is
        // fetched while the activity sets up.
        server.album("7", "Blue", "sky.png");
        server.album("8", "Green", "leaf.png");
        WallpapersCategoryActivity activity = Robolectric.buildActivity(WallpapersCategoryActivity.class).setup().get();
        GridView grid = activity.findViewById(R.id.grid_view);
        // Waiting for exactly 2 entries ties the count to the two seeded albums; after 400 rounds
        // of 25 ms the wait stops and its assertion fails the test.
        WallpaperServer.await(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 2);
        // The assertion at position 1 expects Green, so the adapter must keep album 8 after album
        // 7.
        View green = grid.getAdapter().getView(1, null, grid);
        assertEquals("Green", ((TextView) green.findViewById(R.id.tv_category_name)).getText().toString());

        // Clicking that row must start BackgroundSelection for a result, with request code 24 and
        // the album's id "8" as the album_id extra.
        grid.performItemClick(green, 1, 1);
        ShadowActivity.IntentForResult album = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(24, album.requestCode);
        assertEquals(new ComponentName(activity, BackgroundSelection.class), album.intent.getComponent());
        assertEquals("8", album.intent.getStringExtra("album_id"));
    }

    @Test
    public void moreWallpaperAppsAreListedInADialog() throws Exception {
        // Both apps are described by properties files, but only app 1 gets an icon picture, so the
        // row for app 2 has no image to load.
        server.file("wallpaper_apps/1.properties", "name=Walls\nrating=4.5\npkg=com.example.walls\n");
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", new File(server.folder.getRoot(), "wallpaper_apps/1.png"));
        server.file("wallpaper_apps/2.properties", "name=Paint\nrating=4.1\npkg=com.example.paint\n");
        WallpapersCategoryActivity activity = Robolectric.buildActivity(WallpapersCategoryActivity.class).setup().get();
        View more = activity.findViewById(R.id.tv_more);
        // The more link stays hidden until the app list has arrived, so its turning visible is the
        // signal to go on.
        WallpaperServer.await(() -> more.getVisibility() == View.VISIBLE);

        more.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView apps = dialog.findViewById(R.id.lv_wallpaper_apps);
        // One row is expected per properties file, with Walls first.
        assertEquals(2, apps.getAdapter().getCount());
        View walls = apps.getAdapter().getView(0, null, apps);
        assertEquals("Walls", ((TextView) walls.findViewById(R.id.app_name)).getText().toString());
        assertEquals("4.5", ((TextView) walls.findViewById(R.id.app_rating)).getText().toString());
        // the row shown for Walls, once its icon is in, is reused for an app without one
        WallpaperServer.await(() -> apps.getChildCount() == 2
                && ((ImageView) apps.getChildAt(0).findViewById(R.id.app_icon)).getDrawable() != null);
        // Passing the Walls row as convertView makes the adapter reuse it, so the null drawable
        // shows that the old icon is cleared rather than carried over to Paint's row.
        View paint = apps.getAdapter().getView(1, apps.getChildAt(0), apps);
        assertEquals("Paint", ((TextView) paint.findViewById(R.id.app_name)).getText().toString());
        assertNull(((ImageView) paint.findViewById(R.id.app_icon)).getDrawable());
    }
}
