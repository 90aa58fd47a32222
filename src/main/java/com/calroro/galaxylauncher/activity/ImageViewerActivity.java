/*
 * Shows every picture in the opened image's folder in a swipeable pager, starting at the opened
 * one, with buttons to set the shown picture as wallpaper, share it, or view its properties.
 * onCreate builds the path list from the "image_path" extra, and each button handler reads that
 * list at the pager's current index. When the extra is missing, the list stays null and the
 * handlers do nothing. Setting the wallpaper runs across three threads: Glide decodes the bitmap,
 * a worker thread applies it, and the UI thread closes the progress dialog and reports the result.
 */
package com.calroro.galaxylauncher.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.core.content.FileProvider;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.calroro.galaxylauncher.adapters.ImagePagerAdapter;
import com.calroro.galaxylauncher.model.FileItem;
import com.calroro.galaxylauncher.util.LauncherUtils;
import com.calroro.galaxylauncher.util.PropertiesDialogUtil;
import com.excel.apps.galaxy.launcher.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;

public class ImageViewerActivity extends Activity implements View.OnClickListener{

    /**
     * Absolute paths of the folder's pictures in listing order; stays null when no path was
     * passed, which every click handler checks before indexing into it.
     */
    ArrayList<String> imagePaths = null;
    ViewPager viewPager;
    PagerAdapter adapter;
    /**
     * Spinner shown while a wallpaper is applied; it is not cancelable, so it closes only through
     * the success or failure callbacks of the load.
     */
    private ProgressDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_viewer_activity);

        progressDialog = new ProgressDialog(new ContextThemeWrapper(this, R.style.AlertDialogCustom));
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setTitle("Applying Wallpaper");
        progressDialog.setMessage("Please Wait...");
        progressDialog.setCancelable(false);

        // With no path the activity still shows its buttons but gets no pager content, and each
        // button then skips its action.
        String path = getIntent().getStringExtra("image_path");
        int selectedPic = 0;

        if (path == null)
        {
            Toast.makeText(this, getString(R.string.something_went_wrong),
                    Toast.LENGTH_LONG).show();
        }
        else
        {
            File f = new File(path);
            // Lists the siblings of the opened file, including the file itself. A folder that
            // cannot be listed leaves the opened file alone.
            File[] files = f.getParentFile().listFiles();
            if (files == null)
                files = new File[]{f};

            imagePaths = new ArrayList<>();
            for (File file : files) {
                // Only files that LauncherUtils.isPicture accepts are paged, so if the opened file
                // itself is rejected it is absent from the list and selectedPic stays 0.
                if (!LauncherUtils.isPicture(file))
                    continue;
                imagePaths.add(file.getAbsolutePath());
            }

            // Finds the opened file's index by exact string match against absolute paths; e.g.
            // with paths [a.jpg, b.png, c.jpg] and path b.png, selectedPic becomes 1. A path
            // passed in a non-absolute form matches nothing, so the first picture is shown.
            for (int i=0; i<imagePaths.size(); i++)
                if (imagePaths.get(i).equals(path))
                    selectedPic = i;

            viewPager = (ViewPager) findViewById(R.id.pager);
            adapter = new ImagePagerAdapter(this, imagePaths);
            viewPager.setAdapter(adapter);

            viewPager.setCurrentItem(selectedPic);
            // Keeps one page on each side of the current one alive, so neighbouring images are
            // already loaded while swiping.
            viewPager.setOffscreenPageLimit(1);
        }

        findViewById(R.id.iv_set_wallpaper).setOnClickListener(this);
        findViewById(R.id.iv_share).setOnClickListener(this);
        findViewById(R.id.iv_detail).setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {

        switch (view.getId())
        {
            // The bitmap for the page visible at click time is requested, so swiping during the
            // load does not change which image is applied.
            case R.id.iv_set_wallpaper:
                try {
                    if (imagePaths != null && imagePaths.size() > 0) {

                        // Shown before the bitmap load starts; it is dismissed from the UI thread
                        // after the wallpaper call returns, or when the load fails.
                        progressDialog.show();
                        // Glide loads the image as a Bitmap into a custom target instead of a
                        // view; the outcome arrives on the main thread in onResourceReady or
                        // onLoadFailed.
                        Glide.with(ImageViewerActivity.this)
                                .asBitmap().load(imagePaths.get(viewPager.getCurrentItem()))
                                .into(new CustomTarget<Bitmap>() {

                                    @Override
                                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                        // Setting the wallpaper is done off the UI thread
                                        new Thread(new Runnable() {
                                            public void run() {
                                                LauncherUtils.setMobWallpaper(ImageViewerActivity.this, resource);
                                                runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        try {
                                                            // The dialog is closed only while it is still
                                                            // showing and the activity is not finishing, since
                                                            // the activity may have been closed while the
                                                            // wallpaper was being set; the toast shows in either
                                                            // case.
                                                            if (progressDialog != null && progressDialog.isShowing()) {
                                                                if (!isFinishing()) {
                                                                    progressDialog.dismiss();
                                                                }
                                                            }
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                        }
                                                        Toast.makeText(ImageViewerActivity.this, "Wallpaper applied", Toast.LENGTH_LONG).show();
                                                    }
                                                });

                                            }
                                        }).start();

                                    }

                                    @Override
                                    public void onLoadCleared(@Nullable Drawable placeholder) {

                                    }

                                    @Override
                                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                        // Failure path: closes the dialog opened above and
                                        // reports; no worker thread is started.
                                        progressDialog.dismiss();
                                        Toast.makeText(ImageViewerActivity.this, "Unable to set wallpaper.!", Toast.LENGTH_LONG).show();
                                    }
                                });

                    }
                } catch (Exception e) {
                    // Catches exceptions thrown while starting the load, such as from reading the
                    // current index; errors during the load itself arrive in onLoadFailed instead.
                    Toast.makeText(this, "Unable to set wallpaper.!", Toast.LENGTH_LONG).show();
                }
                break;

            case R.id.iv_share:
                try {
                    if (imagePaths != null && imagePaths.size() > 0) {

                        Intent share = new Intent(Intent.ACTION_SEND);
                        Uri uri;

                        // Below API 24 a plain file URI is shared. From 24 on, a content URI comes
                        // from the FileProvider whose authority is the package name plus
                        // ".fileprovider". getUriForFile throws IllegalArgumentException for a
                        // file outside that provider's configured paths, which the catch below
                        // reports.
                        if(Build.VERSION.SDK_INT<24) {
                            uri = Uri.fromFile(new File(imagePaths.get(viewPager.getCurrentItem())));
                        } else {
                            uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider",
                                    new File(imagePaths.get(viewPager.getCurrentItem())));
                        }

                        // A generic image type lets every app that accepts images appear in the
                        // chooser.
                        share.setType("image/*");
                        share.putExtra(Intent.EXTRA_STREAM, uri);

                        startActivity(Intent.createChooser(share, "Share image using"));

                    }
                } catch (IllegalArgumentException e) {
                    Toast.makeText(this, "Unable to share image.!", Toast.LENGTH_LONG).show();
                }
                break;

            case R.id.iv_detail:
                if (imagePaths != null && imagePaths.size() > 0) {
                    // Builds a FileItem for the current image and fills in its size in bytes and
                    // its modification time from the file before the properties dialog shows them.
                    FileItem item = new FileItem(imagePaths.get(viewPager.getCurrentItem()));
                    item.setSize(item.getFile().length());
                    item.setLastModified(new Date(item.getFile().lastModified()));
                    PropertiesDialogUtil.showProperties(item, this);
                }
                break;
        }
    }
}
