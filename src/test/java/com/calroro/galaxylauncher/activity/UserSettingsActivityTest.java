/*
 * Robolectric tests of UserSettingsActivity, a screen that edits the user's name and picture, both
 * kept in AppSettings. Each test builds the activity and clicks its views. The camera and gallery
 * answers come back through receiveResult, and permission answers through
 * onRequestPermissionsResult. The values stored in AppSettings are then read back to check what
 * was saved.
 */
package com.calroro.galaxylauncher.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import com.calroro.galaxylauncher.util.AppSettings;
import com.excel.apps.galaxy.launcher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class UserSettingsActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * setup() runs create, start and resume, so the views exist and AppSettings values are already
     * loaded into them.
     */
    private UserSettingsActivity open() {
        return Robolectric.buildActivity(UserSettingsActivity.class,
                new Intent(app, UserSettingsActivity.class)).setup().get();
    }

    @Test
    public void savesTheNameAndACameraPicture() throws Exception {
        UserSettingsActivity screen = open();
        ((EditText) screen.findViewById(R.id.et_username)).setText("Alex");

        // Tapping the picture shows the picker layout. Choosing camera hides it again and starts
        // an activity for result with request code 2404.
        screen.findViewById(R.id.cv_userPic).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.imagePickerLayout).getVisibility());
        screen.findViewById(R.id.tv_camera).performClick();
        assertEquals(View.GONE, screen.findViewById(R.id.imagePickerLayout).getVisibility());
        ShadowActivity.IntentForResult camera = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(2404, camera.requestCode);

        // The file only has to exist. The result carries its file Uri, and the stored path must
        // equal the file's absolute path.
        File picture = new File(app.getFilesDir(), "me.jpg");
        assertTrue(picture.createNewFile());
        shadowOf(screen).receiveResult(camera.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        assertEquals(picture.getAbsolutePath(), AppSettings.getUserPicPath(app));

        // Done is what stores the typed name. The path was already stored when the camera result
        // came in, and Done also sets RESULT_OK and finishes the activity.
        screen.findViewById(R.id.tv_done).performClick();
        assertEquals("Alex", AppSettings.getUserName(app));
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void refusesAnEmptyName() {
        // Stored before the activity opens, to show that the name field is filled from
        // AppSettings.
        AppSettings.setUserName(app, "Sam");
        UserSettingsActivity screen = open();
        EditText name = screen.findViewById(R.id.et_username);
        assertEquals("Sam", name.getText().toString());

        name.setText("");
        screen.findViewById(R.id.tv_done).performClick();
        // An empty name only sets the "Empty" error on the field: the activity stays open and the
        // stored name keeps its old value.
        assertEquals("Empty", name.getError().toString());
        assertFalse(screen.isFinishing());
        assertEquals("Sam", AppSettings.getUserName(app));
    }

    @Test
    public void opensTheGalleryAfterTheStoragePermissionAndRefusesAnAnswerWithoutPicture() {
        UserSettingsActivity screen = open();
        screen.findViewById(R.id.tv_gallery).performClick();
        // The gallery button asks for storage permission under request code 40 before it does
        // anything else.
        assertEquals(40, shadowOf(screen).getLastRequestedPermission().requestCode);
        // the permission prompt opens first, not the gallery
        assertEquals(40, shadowOf(screen).getNextStartedActivityForResult().requestCode);

        String[] storage = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        // The permission is also granted on the shadow application, so a permission check made
        // after the answer succeeds as well.
        shadowOf(app).grantPermissions(storage);
        screen.onRequestPermissionsResult(40, storage,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        ShadowActivity.IntentForResult gallery = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(200, gallery.requestCode);
        assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());

        // An OK result whose intent has no data Uri gives the unable_open_image toast, and the
        // stored picture path stays empty.
        shadowOf(screen).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent());
        assertEquals(app.getString(R.string.unable_open_image), ShadowToast.getTextOfLatestToast());
        assertEquals("", AppSettings.getUserPicPath(app));
    }
}
