/*
 * Tests the file manager fragment shown inside the home activity. Before each test, storage
 * permissions are granted and a Docs folder is made on external storage, holding a Trip folder
 * with beach.png and a notes.txt file. The home activity is then built and idled. openFolder
 * simulates a desktop folder tap and returns the fragment the activity keeps in myFrag. tap()
 * finds a row by file name in the adapter and calls the list's click or long-click handling. The
 * tests cover browsing in and back out, leaving selection mode, opening a picture, and the folder
 * and recycle-bin entries.
 */
package com.calroro.galaxylauncher.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.calroro.galaxylauncher.model.AppAttributes;
import com.calroro.galaxylauncher.util.LauncherUtils;
import com.excel.apps.galaxy.launcher.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MyFragmentTest {

    /**
     * Robolectric's application, used to grant the storage permissions.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Rebuilt for each test by openHome.
     */
    private MainActivity activity;
    /**
     * The Docs folder on external storage that the tests browse.
     */
    private File docs;

    @Before
    public void openHome() throws IOException {
        // Granted before the files are created and the activity starts, so the file manager can
        // list them.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        docs = new File(Environment.getExternalStorageDirectory(), "Docs");
        // Each creation is asserted, so a folder or file that cannot be made fails setup at once.
        assertTrue(new File(docs, "Trip").mkdirs());
        assertTrue(new File(docs, "Trip/beach.png").createNewFile());
        assertTrue(new File(docs, "notes.txt").createNewFile());
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Three seconds of looper time so the activity's start-up work has run before any test
        // step.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    /** A folder's desktop tap: MainActivity opens the file manager on it. */
    private MyFragment openFolder(String name, String path) {
        // Passes the name and path as the tapped item, the other arguments false and null, just as
        // a desktop folder tap would.
        activity.onItemClickListener(new AppAttributes(name, false, path, null, null), name);
        shadowOf(Looper.getMainLooper()).idle();
        // The fragment the activity keeps in myFrag after handling the tap.
        return activity.myFrag;
    }

    /**
     * Uses the row's adapter index as both position and id. A long press calls the listener
     * directly with a null view, while a short tap goes through performItemClick. A name that is
     * not listed fails the test.
     */
    private void tap(MyFragment fragment, String fileName, boolean longPress) {
        ListView list = fragment.getView().findViewById(R.id.lv_files);
        for (int i = 0; i < fragment.adapter.files.size(); i++) {
            if (fragment.adapter.files.get(i).getFile().getName().equals(fileName)) {
                if (longPress)
                    list.getOnItemLongClickListener().onItemLongClick(list, null, i, i);
                else
                    list.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError(fileName + " is not listed");
    }

    @Test
    public void browsesIntoAFolderAndBackToHomeAndTheDesktop() {
        MyFragment fragment = openFolder("Docs", docs.getAbsolutePath());
        assertEquals(docs.getAbsolutePath(), fragment.folderpath.getText().toString());
        // The Trip folder is expected at index 0 of the listing.
        assertEquals("Trip", fragment.adapter.files.get(0).getFile().getName());

        tap(fragment, "Trip", false);
        assertEquals(new File(docs, "Trip").getAbsolutePath(), fragment.folderpath.getText().toString());
        // Trip holds a single entry, beach.png.
        assertEquals(1, fragment.adapter.getCount());

        // Each back press goes up one level: from Trip to Docs, then to the Home label, and a
        // third press hides the fragment layout.
        activity.onBackPressed();
        assertEquals(docs.getAbsolutePath(), fragment.folderpath.getText().toString());
        activity.onBackPressed();
        assertEquals(activity.getString(R.string.home), fragment.folderpath.getText().toString());
        activity.onBackPressed();
        assertEquals(View.GONE, activity.fragment_layout.getVisibility());
    }

    @Test
    public void backLeavesSelectionModeBeforeLeavingTheFolder() {
        MyFragment fragment = openFolder("Docs", docs.getAbsolutePath());
        // The long press turns on selection mode, so tapping Trip afterwards selects it instead of
        // opening it.
        tap(fragment, "notes.txt", true);
        tap(fragment, "Trip", false);
        assertTrue(fragment.adapter.isSelectable);
        assertTrue(fragment.adapter.files.get(0).isSelected());

        // One back press only leaves selection mode and clears the selection; the folder stays
        // Docs.
        activity.onBackPressed();

        assertFalse(fragment.adapter.isSelectable);
        assertFalse(fragment.adapter.files.get(0).isSelected());
        assertEquals(docs.getAbsolutePath(), fragment.folderpath.getText().toString());
    }

    @Test
    public void aPictureOpensInThePictureViewer() {
        MyFragment fragment = openFolder("Trip", new File(docs, "Trip").getAbsolutePath());
        // Tapping a PNG starts ImageViewerActivity with the file's absolute path in the image_path
        // extra.
        tap(fragment, "beach.png", false);

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImageViewerActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(new File(docs, "Trip/beach.png").getAbsolutePath(), started.getStringExtra("image_path"));
    }

    @Test
    public void theFolderButtonOpensHomeAndTheTrashOpensTheRecycleBin() {
        // The folder button opens the fragment at its Home level.
        activity.findViewById(R.id.tv_folder).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.home), activity.myFrag.folderpath.getText().toString());

        // Back closes that Home view first. The recycle-bin entry is then opened with the path
        // string as given, and the fragment shows LauncherUtils.getRecycleBin()'s absolute path.
        activity.onBackPressed();
        MyFragment fragment = openFolder(activity.getString(R.string.recycle_bin), "computer.recycle.bin");
        assertEquals(LauncherUtils.getRecycleBin().getAbsolutePath(), fragment.folderpath.getText().toString());
    }
}
