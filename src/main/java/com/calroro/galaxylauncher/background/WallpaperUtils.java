/*
 * Helper bound to one Context for wallpaper work: reading the ad-removal flag, measuring the
 * screen width used for grid sizing, saving a bitmap to the device gallery, and applying a bitmap
 * as the system wallpaper. The save and set methods report success or failure with a toast posted
 * through runOnUiThread, so the context they use has to be an Activity. setAsWallpaper also raises
 * the static MainActivity.setWallpaper flag when it succeeds.
 */
package com.calroro.galaxylauncher.background;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.provider.MediaStore;
import android.view.Display;
import android.view.WindowManager;
import android.widget.Toast;

import com.calroro.galaxylauncher.activity.MainActivity;
import com.excel.apps.galaxy.launcher.R;

import java.io.ByteArrayOutputStream;

public class WallpaperUtils {

    public static final int PERMISSIONS_REQUEST_WRITE_EXT = 100;
    public static final int PERMISSIONS_REQUEST_READ_EXT = 300;
    private final String TAG = WallpaperUtils.class.getSimpleName();
    /**
     * Kept as given; setAsWallpaper casts it to Activity and both methods use it for toasts and
     * string lookups.
     */
    private final Context _context;
    private final PreferenceHelper pref;

    public WallpaperUtils(Context context) {
        this._context = context;
        pref = new PreferenceHelper(this._context);
    }


    /**
     * Reads "isAdRemoved" from the private "ads" preferences and returns false when the key has
     * never been written, so ads show by default.
     */
    public static boolean isAdsRemoved(Context mContext) {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences("ads",
                Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean("isAdRemoved", false);

    }

    // Get the Width of the Screen
    public int getScreenWidth() {
        WindowManager wm = (WindowManager) _context
                .getSystemService(Context.WINDOW_SERVICE);
        final Display display = wm.getDefaultDisplay();
        Point outPoint = new Point();
        // Display.getSize is tried first; if that method is missing at runtime, the older
        // getWidth/getHeight pair fills the point instead.
        try {
            display.getSize(outPoint);
        } catch (NoSuchMethodError e) {
            // old versions
            outPoint.x = display.getWidth();
            outPoint.y = display.getHeight();
        }
        // Only the width is returned; the height is filled but not used by callers.
        return outPoint.x;
    }

    /**
     * Save Image to the device gallery
     */
    public void saveImageToSDCard(String imageName, Bitmap bitmap, Context context) {

        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
            // Inserts the bitmap into the MediaStore image collection with imageName as its title
            // and no description.
            MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, imageName, null);
            ((FullScreenViewActivity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(_context,
                            _context.getString(R.string.toast_saved),
                            Toast.LENGTH_LONG).show();

                }
            });
        } catch (Exception e) {
            ((FullScreenViewActivity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(_context,
                            _context.getString(R.string.something_went_wrong),
                            Toast.LENGTH_LONG).show();

                }
            });

        }

    }

    /**
     * Hands the bitmap to WallpaperManager; any exception is logged and turned into a failure
     * toast instead of propagating to the caller.
     */
    public void setAsWallpaper(final Bitmap bitmap) {
        try {
            WallpaperManager wallpaperManager = WallpaperManager.getInstance(_context);
            wallpaperManager.setBitmap(bitmap);

            ((Activity) _context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Set on the UI thread and only after setBitmap returned without an exception.
                    MainActivity.setWallpaper = true;
                    Toast.makeText(_context,
                            _context.getString(R.string.toast_wallpaper_set),
                            Toast.LENGTH_SHORT).show();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
            ((Activity) _context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(_context,
                            _context.getString(R.string.toast_wallpaper_set_failed),
                            Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}
