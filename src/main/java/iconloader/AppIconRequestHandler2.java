/*
 * Serves app icons to Picasso for URIs of its own scheme. getUri wraps a key as the URI's opaque
 * part, and canHandleRequest claims only URIs with that scheme. load looks the key up in appList
 * and fetches the activity's icon from the PackageManager. It badges the icon when userProfiles
 * has an entry for the app's userId, then flattens it to a bitmap. The constructor stores both
 * maps by reference, so entries their owner adds later are seen by later loads.
 */
package iconloader;

import android.app.Activity;
import android.content.ComponentName;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.calroro.galaxylauncher.model.AppInfo;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Request;
import com.squareup.picasso.RequestHandler;

import java.io.IOException;
import java.util.HashMap;

/**
 * Picasso request handler that loads app icons from the PackageManager. The URI made by getUri
 * carries the key label + userId + pkg, which appList maps to the app; userProfiles holds the
 * profile of apps that belong to another user.
 */
public class AppIconRequestHandler2 extends RequestHandler {

    /**
     * getUri and canHandleRequest both use this scheme, so changing it here changes both sides at
     * once.
     */
    private static final String SCHEME = "appicon2";

    private final PackageManager packageManager;
    private final HashMap<String, UserProfile> userProfiles;
    private final HashMap<String, AppInfo> appList;

    public AppIconRequestHandler2(Activity context, HashMap<String, UserProfile> userProfiles, HashMap<String, AppInfo> appList) {
        this.packageManager = context.getPackageManager();
        this.userProfiles = userProfiles;
        this.appList = appList;
    }

    public static Uri getUri(String key) {
        return Uri.fromParts(SCHEME, key, null);
    }

    @Override
    public boolean canHandleRequest(Request data) {
        // Requests made from a resource id have no URI; they and URIs of other schemes are left to
        // Picasso's other handlers.
        return data.uri != null && SCHEME.equals(data.uri.getScheme());
    }

    @Override
    public Result load(Request request, int networkPolicy) throws IOException {
        // A key that appList no longer holds, for example an app removed after its URI was made,
        // fails the load with IOException rather than returning null.
        AppInfo app = appList.get(request.uri.getSchemeSpecificPart());
        if (app == null) {
            throw new IOException("No app for " + request.uri);
        }
        Drawable icon;
        try {
            // A component that no longer resolves falls back to the system default icon instead of
            // failing.
            icon = packageManager.getActivityIcon(new ComponentName(app.pkg, app.activityInfoName));
        } catch (PackageManager.NameNotFoundException e) {
            icon = packageManager.getDefaultActivityIcon();
        }
        // Apps with no profile entry for their userId get the plain icon with no badge.
        UserProfile profile = userProfiles.get(app.userId);
        if (profile != null) {
            icon = packageManager.getUserBadgedIcon(icon, profile.getUser());
        }
        return new Result(toBitmap(icon), Picasso.LoadedFrom.DISK);
    }

    private static Bitmap toBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Drawables with no intrinsic size report -1 and createBitmap rejects a width or height
        // below 1, so such a drawable is drawn into a 1x1 bitmap.
        int width = Math.max(drawable.getIntrinsicWidth(), 1);
        int height = Math.max(drawable.getIntrinsicHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // A drawable paints only inside its bounds, so without this call it would leave the new
        // bitmap blank.
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }
}
