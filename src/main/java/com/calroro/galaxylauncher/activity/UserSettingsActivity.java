/*
 * Lets the user set a display name and a profile picture, both stored through AppSettings.
 * onCreate shows the saved name and, when storage permission is held, the saved picture. Tapping
 * the picture opens an overlay offering camera or gallery. Camera picks go through the ImagePicker
 * library; gallery picks go through LauncherUtils.openGallery, with EasyPermissions asking for
 * storage access first. Both kinds of result come back in onActivityResult and reach displayImage,
 * which shows the image and saves its path, while Done saves a non-empty name and finishes with
 * RESULT_OK.
 */
package com.calroro.galaxylauncher.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.calroro.galaxylauncher.util.AppConstants;
import com.calroro.galaxylauncher.util.AppSettings;
import com.calroro.galaxylauncher.util.LauncherUtils;
import com.excel.apps.galaxy.launcher.R;
import com.github.dhaval2404.imagepicker.ImagePicker;

import de.hdodenhof.circleimageview.CircleImageView;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

import java.util.List;

public class UserSettingsActivity extends Activity implements View.OnClickListener, EasyPermissions.PermissionCallbacks {

    public static String[] STORAGE_PERMISSION = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };
    private EditText et_username;
    private CircleImageView cv_userPic;
    /**
     * A shared thumbnail request built once in onCreate and reused by every picture load, so
     * onCreate has to run before displayImage.
     */
    private RequestBuilder<Drawable> requestBuilder;

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // The raw permission result is handed to EasyPermissions, which calls back
        // onPermissionsGranted or onPermissionsDenied on this activity.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Forward results to EasyPermissions
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // Only the gallery storage request leads anywhere; a grant under any other request code is
        // ignored.
        if (requestCode == AppConstants.GALLERY_STORAGE_PERMISSION_REQUEST)
            LauncherUtils.openGallery(this);
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // Permanently denied permissions can no longer be requested by dialog, so the user is sent
        // to the app settings screen; otherwise a toast reports the denial.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this)
                    .setThemeResId(R.style.AlertDialogCustom)
                    .build().show();
        } else {
            Toast.makeText(this, "Required permission is not granted.!", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_settings_layout);
        // Initialization
        et_username = findViewById(R.id.et_username);
        cv_userPic = findViewById(R.id.cv_userPic);

        String path = AppSettings.getUserPicPath(this);
        // The thumbnail is loaded at 0.2 of the target size, so for a 200-pixel picture view Glide
        // first shows a 40-pixel version while the full image loads.
        requestBuilder = Glide.with(this).asDrawable().sizeMultiplier(0.2f);
        // The saved path is loaded only when it is present, the activity is not finishing and
        // storage permission is held; otherwise the layout's default picture stays.
        if (path != null && !path.isEmpty() && !isFinishing()) {
            try {
                if (LauncherUtils.hasPermissions(this, MainActivity.STORAGE_PERMISSION))
                    Glide.with(UserSettingsActivity.this)
                            .load(path)
                            .thumbnail(requestBuilder)
                            .into(cv_userPic);

            } catch (Exception e) {
                // A failed load is only logged, leaving the default picture in place.
                e.printStackTrace();
            }
        }
        et_username.setText(AppSettings.getUserName(this));
        // Click Listeners
        cv_userPic.setOnClickListener(this);
        findViewById(R.id.tv_done).setOnClickListener(this);
        // Tapping the picker overlay itself hides it again, as handled in onClick.
        findViewById(R.id.imagePickerLayout).setOnClickListener(this);
        findViewById(R.id.tv_camera).setOnClickListener(this);
        findViewById(R.id.tv_gallery).setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
    }

    public Uri imageUri;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Camera result from ImagePicker. On RESULT_OK the returned Uri's path goes to
            // displayImage, and a null Uri yields a null path, which displayImage reports with a
            // toast.
            case ImagePicker.REQUEST_CODE:
                String path = null;
                if (resultCode == Activity.RESULT_OK) {
                    if (data.getData() != null) {
                        path = data.getData().getPath();
                    }
                    displayImage(path);
                }
                // This runs whatever the result, including a cancel: 3000 ms later, orientation is
                // handed back to the user setting through a Runnable posted on the name field's
                // view.
                et_username.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
                    }
                }, 3000);
                break;
            // Gallery result: the picker overlay is hidden first. A returned Uri is turned into a
            // file path by LauncherUtils.getPathFromUri, while a missing Uri shows the
            // unable-to-open toast.
            case AppConstants.GALLERY_CODE:
                findViewById(R.id.imagePickerLayout).setVisibility(View.GONE);
                if (resultCode == RESULT_OK) {
                    Uri selectedImage = data.getData();
                    // path is the variable declared in the first case; a switch body is one scope
                    // in Java, so here it is reassigned, not redeclared.
                    path = null;
                    if (selectedImage != null) {
                        path = LauncherUtils.getPathFromUri(UserSettingsActivity.this, selectedImage);
                        displayImage(path);
                    } else {
                        Toast.makeText(this, R.string.unable_open_image, Toast.LENGTH_LONG).show();
                    }
                }
                break;
        }
    }

    // Displays the image
    private void displayImage(String path) {

        // Shows the picked image in the round view and then saves its path so that onCreate finds
        // it next time. A null or empty path, or a finishing activity, only shows the
        // unable-to-open toast and keeps the previous path.
        if (path != null && !path.isEmpty() && !isFinishing()) {
            try {
                Glide.with(this)
                        .load(path)
                        .thumbnail(requestBuilder)
                        .into(cv_userPic);

                // The path is saved after the load call, so an exception thrown by the load skips
                // saving it.
                AppSettings.setUserPicPath(UserSettingsActivity.this, path);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(this, R.string.unable_open_image, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                overridePendingTransition(R.anim.anim_left_in, R.anim.anim_left_out);
                break;
            case R.id.tv_camera: // Opens Camera
                // Starts a camera-only pick with cropping; its result returns under
                // ImagePicker.REQUEST_CODE, and the overlay is hidden straight away.
                com.github.dhaval2404.imagepicker.ImagePicker.Companion.with(UserSettingsActivity.this)
                        .crop()
                        .cameraOnly()
                        .start();
                findViewById(R.id.imagePickerLayout).setVisibility(View.GONE);
                break;
            case R.id.tv_gallery: // Opens Gallery
                // Without storage permission, EasyPermissions asks for it with a rationale, and
                // the gallery opens later from onPermissionsGranted; with permission, the gallery
                // opens now.
                if (!LauncherUtils.hasPermissions(UserSettingsActivity.this, MainActivity.STORAGE_PERMISSION)) {
                    EasyPermissions.requestPermissions(
                            UserSettingsActivity.this,
                            getString(R.string.rationale_gallery_storage),
                            AppConstants.GALLERY_STORAGE_PERMISSION_REQUEST,
                            MainActivity.STORAGE_PERMISSION);
                } else {
                    LauncherUtils.openGallery(this);
                }
                findViewById(R.id.imagePickerLayout).setVisibility(View.GONE);
                break;
            case R.id.cv_userPic:
                LauncherUtils.hideSoftKeyboard(this);
                findViewById(R.id.imagePickerLayout).setVisibility(View.VISIBLE);
                break;
            case R.id.imagePickerLayout:
                findViewById(R.id.imagePickerLayout).setVisibility(View.GONE);
                break;
            case R.id.tv_done:
                // Only an empty field is refused, with an inline error. A name made only of spaces
                // passes this check and is saved. On success the caller receives RESULT_OK.
                if (!et_username.getText().toString().isEmpty()) {
                    AppSettings.setUserName(UserSettingsActivity.this, et_username.getText().toString());
                    setResult(RESULT_OK);
                    finish();
                    overridePendingTransition(R.anim.anim_left_in, R.anim.anim_left_out);
                } else {
                    et_username.setError("Empty");
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Plays the same slide-out animation as the back arrow and Done.
        overridePendingTransition(R.anim.anim_left_in, R.anim.anim_left_out);
    }
}
