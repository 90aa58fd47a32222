/*
 * Runs a full cold start under Robolectric with native graphics on a 360x640 dp xhdpi screen.
 * Before each test a StubServer is started over stubs/data, and its URL is published in the
 * launcher.server system property, which is cleared after the test. launch, which other tests also
 * call, builds the splash activity, follows the intent it starts into MainActivity, and advances
 * the main looper's clock so delayed start-up work runs. The test seeds the older desktop table,
 * renders the wallpaper and view tree to a PNG, and checks the desktop items.
 */
package com.calroro.galaxylauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calroro.galaxylauncher.activity.MainActivity;
import com.calroro.galaxylauncher.activity.SplashActivity;
import com.excel.apps.galaxy.launcher.R;

import database.LauncherDatabase;
import desktop.CustomViews.DesktopView;
import com.calroro.galaxylauncher.model.DesktopItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import server.StubServer;

/**
 * The start: the launcher opened as a user would, from the LAUNCHER intent, with the stand-in
 * server answering. It writes a screenshot of the home screen to target/home.png and prints what
 * is on it. Run alone with: mvn -B test -Dtest=LauncherStartTest
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LauncherStartTest {
    private StubServer server;

    @Before
    public void startServer() throws Exception {
        // The property is set before any activity is built, so start-up code that reads
        // launcher.server finds it.
        server = StubServer.start(0, new File("stubs/data"));
        System.setProperty("launcher.server", server.url());
    }

    @After
    public void stopServer() {
        // Cleared before closing so a later test never sees the URL of a server that has stopped.
        System.clearProperty("launcher.server");
        server.close();
    }

    /** Starts the app from its launcher icon and runs MainActivity's start-up (1 s, 2 s, 6 s). */
    public static MainActivity launch() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        // setup() takes the splash activity through create, start and resume.
        Activity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        // Six seconds of looper time let the splash's delayed start of the home activity fire; if
        // nothing was started, getNextStartedActivity returns null.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        Intent home = shadowOf(splash).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, home).setup().get();
        // Eight one-second steps cover the 1 s, 2 s and 6 s start-up tasks and whatever those
        // tasks post in turn.
        for (int second = 0; second < 8; second++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        return main;
    }

    @Test
    public void homeScreenShowsTheDefaultDesktop() throws Exception {
        // a folder kept in the older desktop table joins the defaults on the first start
        ContentValues folder = new ContentValues();
        // The row uses the older table's columns with isApp 0; the assertions below expect it to
        // show up as a Work AppFolderIcon.
        folder.put("isApp", 0);
        folder.put("name", "Work");
        folder.put("pkg", "Work");
        folder.put("folderIconIndex", -1);
        LauncherDatabase.get().insert("desktop_apps", null, folder);
        MainActivity main = launch();
        View root = main.getWindow().getDecorView();
        // The bitmap matches the decor view; at xhdpi (2 px per dp) a 360x640 dp screen gives
        // about 720x1280 px.
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(shot);
        // The wallpaper is not part of the window's views, so it is scaled over the whole bitmap
        // first; the shadow returns null when none is set.
        Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(main)).getBitmap(WallpaperManager.FLAG_SYSTEM);
        if (wallpaper != null) {
            canvas.drawBitmap(wallpaper, null, new Rect(0, 0, shot.getWidth(), shot.getHeight()), null);
        }
        // The view tree is drawn on top of the wallpaper, so transparent areas show it.
        root.draw(canvas);
        File png = new File("target/home.png");
        // Creates target when missing; the result is not checked because the stream below fails
        // anyway if the folder cannot exist.
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        DesktopView desktop = main.findViewById(R.id.desktopView);
        List<String> labels = new ArrayList<>();
        for (DesktopItem item : desktop.mViews) {
            labels.add(item.label + " (" + item.type + ")");
        }
        List<String> texts = new ArrayList<>();
        // Gathers the task bar's visible texts for the printout only; nothing asserts on them.
        collectTexts(main.findViewById(R.id.bottom_layer), texts);
        System.out.println("Home screen " + root.getWidth() + "x" + root.getHeight() + ", screenshot " + png.getAbsolutePath());
        System.out.println("Desktop: " + labels);
        System.out.println("Task bar: " + texts);
        System.out.println("Start menu apps: " + ((androidx.recyclerview.widget.RecyclerView) main.findViewById(R.id.recyclerView_apps)).getAdapter().getItemCount());

        // Only the first item's position is fixed; the other checks ignore order.
        assertEquals("Theme", desktop.mViews.get(0).label);
        String all = labels.toString();
        // The checks are substring matches over the joined labels, so extra items pass; the folder
        // must carry type AppFolderIcon, which shows the seeded row was carried over.
        for (String expected : new String[]{"Trash", "WhatsApp", "YouTube", "Google", "Work (AppFolderIcon)"}) {
            assertTrue(all + " lacks " + expected, all.contains(expected));
        }
    }

    /**
     * Walks the tree depth-first and takes each non-empty TextView as a leaf; empty TextViews add
     * nothing.
     */
    private static void collectTexts(View view, List<String> out) {
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
