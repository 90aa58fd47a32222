/*
 * Shows one wallpaper full screen, fetched by the name given in the launching intent's
 * "image_name" extra, and offers set, download and share actions for it. onCreate makes the window
 * draw edge to edge, binds the views and starts fetchFullResolutionImage, which keeps the three
 * action buttons hidden until Glide stores the loaded bitmap in imageBitmap. Each action shows a
 * non-cancelable progress dialog, does its work on a new thread with imageBitmap, then dismisses
 * the dialog through runOnUiThread. Before Android 12 (S), download first needs the storage
 * permission, and a granted request comes back through onPermissionsGranted with
 * RC_WRITE_EXT_STORAGE_PERM.
 */
package com.calroro.galaxylauncher.background;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.calroro.galaxylauncher.activity.MainActivity;
import com.calroro.galaxylauncher.util.LauncherUtils;
import com.excel.apps.galaxy.launcher.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public class FullScreenViewActivity extends Activity
        implements View.OnClickListener, EasyPermissions.PermissionCallbacks {

    private static final String TAG = "FullScreenViewActivity";

    // View Settings
    private LinearLayout llSetWallpaper, llDownloadWallpaper, llshare;
    private ImageView iv_preview;
    private ProgressBar pbLoader;
    /**
     * Created in onCreate with this activity and called from the worker threads that save the
     * image or set it as wallpaper.
     */
    private WallpaperUtils utils;
    Context mContext;
    /**
     * Image name from the intent, used both to build the download URL and as an argument to
     * saveImageToSDCard.
     */
    private String selectedPhoto;
    /**
     * Set only in onResourceReady; the set, download and share actions all read it from their
     * worker threads.
     */
    private Bitmap imageBitmap;

    @SuppressLint("NewApi")
    private void adjustImageAspect(int bitmapWidth, int bitmapHeight) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);

        // The height is the divisor below, so a zero dimension leaves the view's current layout
        // untouched.
        if (bitmapWidth == 0 || bitmapHeight == 0) {
            return;
        }


        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

        int screenHeight = size.y;

        // Scales the width to fill the screen height and keep the aspect ratio, e.g. a 1000x500
        // bitmap on a 2000 px tall screen gives floor(1000*2000/500) = 4000 wide by 2000 high.
        int finalWidth = (int) Math.floor(((double) bitmapWidth * (double) screenHeight)
                / (double) bitmapHeight);
        int finalHeight = screenHeight;

        params.width = finalWidth;
        params.height = finalHeight;

        // Ensure you have referenced your imageview
        Log.d(TAG, "Fullscreen image new dimensions: w = " + finalWidth + ", h = "
                + finalHeight);
        iv_preview.setLayoutParams(params);
    }


    private void fetchFullResolutionImage(String imageName) {
        String imageUrl = "https://wallpapers.example/wallpapers/images/" + imageName;

        // The buttons stay hidden until a bitmap exists, so no action can run with a null
        // imageBitmap after this call.
        pbLoader.setVisibility(View.VISIBLE);

        llSetWallpaper.setVisibility(View.GONE);
        llDownloadWallpaper.setVisibility(View.GONE);
        llshare.setVisibility(View.GONE);

        // Glide.with(this) ties the request to this activity's lifecycle, and the CustomTarget
        // receives the decoded Bitmap rather than drawing into a view.
        Glide.with(this).asBitmap().load(imageUrl).into(new CustomTarget<Bitmap>() {
            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                // On failure only the spinner is hidden; the action buttons stay gone, so the user
                // cannot act on an image that did not load.
                pbLoader.setVisibility(View.GONE);
                super.onLoadFailed(errorDrawable);
            }

            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                imageBitmap = resource;
                iv_preview.setImageBitmap(resource);
                pbLoader.setVisibility(View.GONE);

                llSetWallpaper.setVisibility(View.VISIBLE);
                llDownloadWallpaper.setVisibility(View.VISIBLE);
                llshare.setVisibility(View.VISIBLE);
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {

            }
        });
    }

    private File getOutPutMediaFile(Bitmap bitmap) {

        // Writes to the app's private files directory under "unsent"; mkdirs returns false when
        // the folder already exists, which is harmless here.
        File mediaDir = new File(this.getFilesDir().getAbsolutePath() + File.separator
                + "unsent" + File.separator);
        mediaDir.mkdirs();

        File mediaFile = new File(mediaDir, "Wallpaper.jpg");

        // Every share reuses the single name Wallpaper.jpg, so the previous file is replaced each
        // time.
        if (mediaFile.exists()) {
            mediaFile.delete();
        }

        try {
            FileOutputStream out = new FileOutputStream(mediaFile);
            // JPEG at quality 100, the highest setting for Bitmap.compress.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();

        } catch (Exception e) {
            // A write failure is only logged and the File is still returned, so the share may
            // point at a missing or partial file.
            e.printStackTrace();
        }

        return mediaFile;
    }


    public void downloadWallpaper() {
        final ProgressDialog progress = new ProgressDialog(FullScreenViewActivity.this, R.style.AlertDialogCustom);
        progress.setTitle("Downloading Wallpaper");
        progress.setMessage("Please Wait...");
        // Non-cancelable, so the user cannot start another action while the save thread runs.
        progress.setCancelable(false);
        progress.show();
        final Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs off the UI thread so encoding and writing the image do not block the
                // screen.
                utils.saveImageToSDCard(selectedPhoto, imageBitmap, FullScreenViewActivity.this);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // The activity may be finishing by the time the thread ends;
                            // dismissing a dialog whose window is gone can throw, hence the checks
                            // and the catch.
                            if (progress.isShowing() && !isFinishing()) {
                                progress.dismiss();
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }

                    }
                });

            }
        });

        thread.start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.llDownloadWallpaper:

                // From Android 12 (S) on, the download runs without the storage permission check.
                if (LauncherUtils.hasPermissions(FullScreenViewActivity.this, MainActivity.STORAGE_PERMISSION) || Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    downloadWallpaper();
                } else {
                    // The user's answer arrives in onRequestPermissionsResult, which hands it to
                    // EasyPermissions and from there to onPermissionsGranted or
                    // onPermissionsDenied.
                    EasyPermissions.requestPermissions(FullScreenViewActivity.this, getString(R.string.rationale_storage_save),
                            RC_WRITE_EXT_STORAGE_PERM, MainActivity.STORAGE_PERMISSION);
                }
                break;
            case R.id.llSetWallpaper:
                final ProgressDialog progress = new ProgressDialog(FullScreenViewActivity.this, R.style.AlertDialogCustom);
                progress.setTitle("Setting Wallpaper");
                progress.setMessage("Please Wait...");
                progress.setCancelable(false);
                progress.show();

                final Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Setting the wallpaper also runs on a worker thread; the dialog is
                        // dismissed the same way as in downloadWallpaper.
                        utils.setAsWallpaper(imageBitmap);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    if (progress.isShowing() && !isFinishing()) {
                                        progress.dismiss();
                                    }
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }

                            }
                        });


                    }
                });

                thread.start();

                break;
            // The layout id is llShare while the field is llshare; onCreate binds one to the
            // other.
            case R.id.llShare:
                shareWallpaper();

                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_screen_view);
        mContext = this;

        final Window window = this.getWindow();

        // Extend to edges
        window.setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

        try {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }

        try {
            window.setStatusBarColor(getResources().getColor(android.R.color.transparent));
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }


        // LAYOUT_FULLSCREEN with LAYOUT_STABLE lays content out behind the status bar without
        // hiding the bar itself.
        this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);

        this.getWindow().setStatusBarColor(Color.TRANSPARENT);

        this.iv_preview = (ImageView) this.findViewById(R.id.iv_preview);
        this.llSetWallpaper = (LinearLayout) this.findViewById(R.id.llSetWallpaper);
        this.llDownloadWallpaper = (LinearLayout) this.findViewById(R.id.llDownloadWallpaper);
        this.llshare = (LinearLayout) this.findViewById(R.id.llShare);
        this.pbLoader = (ProgressBar) this.findViewById(R.id.pbLoader);

        utils = new WallpaperUtils(this);
        this.llSetWallpaper.setOnClickListener(this);
        this.llDownloadWallpaper.setOnClickListener(this);
        this.llshare.setOnClickListener(this);

        // Drawable alpha ranges 0 to 255, so 70 leaves each button background about 27% opaque.
        this.llSetWallpaper.getBackground().setAlpha(70);
        this.llDownloadWallpaper.getBackground().setAlpha(70);
        this.llshare.getBackground().setAlpha(70);


        selectedPhoto = getIntent().getStringExtra("image_name");

        // Without an image name nothing is loaded, and the buttons keep whatever visibility the
        // layout gives them.
        if (selectedPhoto != null) {

            fetchFullResolutionImage(selectedPhoto);

        } else {
            // Failed to load image to preview
            Toast.makeText(getApplicationContext(),
                    getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Request code passed with the storage request and matched in onPermissionsGranted to resume
     * the download.
     */
    private static final int RC_WRITE_EXT_STORAGE_PERM = 36;


    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // After a "don't ask again" denial the system dialog no longer appears, so the user is
        // sent to the app's settings screen instead.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this)
                    .setThemeResId(R.style.AlertDialogCustom).build().show();
        } else {
            Toast.makeText(mContext, "Required permission is not granted.!", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        if (requestCode == RC_WRITE_EXT_STORAGE_PERM) {
            // Check if the permission granted
            if (LauncherUtils.hasPermissions(mContext, MainActivity.STORAGE_PERMISSION)) {
                downloadWallpaper();
            }

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the raw result to EasyPermissions, which calls back into onPermissionsGranted or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }


    public void shareWallpaper() {
        // Captures the current bitmap before the thread starts, so the thread works with that
        // reference even if the field changes.
        final Bitmap bitmap = imageBitmap;


        final ProgressDialog progress = new ProgressDialog(FullScreenViewActivity.this, R.style.AlertDialogCustom);
        progress.setTitle("Sharing Wallpaper");
        progress.setMessage("Please Wait...");
        progress.setCancelable(false);
        progress.show();


        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                final Intent share = new Intent(Intent.ACTION_SEND);
                // The file write and the URI lookup stay off the UI thread; only building and
                // starting the chooser runs on it.
                File file = getOutPutMediaFile(bitmap);
                // Grants the receiving app read access to the content URI; setFlags replaces any
                // flags set earlier on this intent.
                share.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // getUriForFile throws IllegalArgumentException unless the provider with this
                // authority is configured to cover the "unsent" directory.
                Uri contentUri = FileProvider.getUriForFile(FullScreenViewActivity.this,
                        getPackageName() + ".fileprovider", file);

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        share.setType("image/jpeg");

                        share.putExtra(Intent.EXTRA_STREAM, contentUri);

                        // The chooser starts before the dialog is dismissed; the isFinishing check
                        // guards the case where the activity is already closing.
                        startActivity(Intent.createChooser(share, "Select"));
                        try {
                            if (progress.isShowing() && !isFinishing()) {
                                progress.dismiss();
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }

                    }
                });

            }
        });


        thread.start();
    }

}
