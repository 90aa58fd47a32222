package com.calroro.galaxylauncher.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.calroro.galaxylauncher.a.p;
import com.calroro.galaxylauncher.i.o;
import com.calroro.galaxylauncher.i.r;
import com.calroro.galaxylauncher.util.h;
import com.excel.apps.galaxy.launcher.R;

import desktop.CustomViews.DesktopView;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import pub.devrel.easypermissions.EasyPermissions;

public class MainActivity extends Activity implements View.OnClickListener, SurfaceHolder.Callback,
        com.calroro.galaxylauncher.util.i.a_2.a_3, EasyPermissions.PermissionCallbacks,
        EasyPermissions.RationaleCallbacks {

    //variables
    public DesktopView desktopView;
    public TextView folder_opened;
    public LinearLayout fragment_layout;
    Resources resources;
    Boolean isFlashOn = isRotationOn = false;
    SurfaceHolder mHolder;
    Camera cam;
    Camera.Parameters params;
    public boolean isMarginAdded = false;
    public List<p> themeInfo;
    private TelephonyManager mTelephonyManager;
    private TextView tv_flash;
    private TextView tv_hotspot;
    o tempNoti = null;
    ArrayList<c.b.b_2> desktopApps = new ArrayList<>();

    public SharedPreferences.Editor editor;
    Bitmap bmp = null;


    /**
     * Callers own isMarginAdded: this method reads it but never changes it. False adds top and
     * right margins of 15; true clears all margins.
     */
    public void addMarginToFragmentLayout() {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) fragment_layout.getLayoutParams();
        if (!isMarginAdded) {

            params.setMargins(0, c.e.c_2.convertDpToPixel(this, 15), c.e.c_2.convertDpToPixel(this, 15), 0);
            fragment_layout.setLayoutParams(params);
        } else {
            params.setMargins(0, 0, 0, 0);
            fragment_layout.setLayoutParams(params);
        }
    }

    private void setDefaultTaskBarIcons() {
        folder_opened.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.file_manager, 0, 0);
        folder_opened.setPadding(0, 0, 0, 0);
    }

    /**
     * A null weather leaves every view unchanged. The temperature view is updated only when a
     * temperature is present.
     */
    private void setDesktopWeatherValues(r weather) {
        if (weather != null) {
            TextView tv_location_desktop = (TextView) findViewById(R.id.tv_location_desktop);
            tv_location_desktop.setText(weather.getLocation());
            h.setWeatherIcon(weather.getWeatherIcon(), (ImageView) findViewById(R.id.iv_weather_cond_desktop));
            TextView tv_weather_cond_desktop = (TextView) findViewById(R.id.tv_weather_cond_desktop);
            tv_weather_cond_desktop.setText(weather.getWeatherConditiongString());
            if (weather.getTemprature() != null)
                h.setTemp(this, (TextView) findViewById(R.id.tv_temp_desktop), weather.getTemprature());
        }
    }

    /**
     * pkgNameOraction must not be null: the switch below throws NullPointerException on a null
     * string. When no package is found, the item keeps its old icon and text.
     */
    private void setTaskBarIcon(String pkgNameOraction, String infoName,
                                TextView item, String label) {

        if (themeInfo != null && themeInfo.size() > 0) {
            PackageManager pm = getPackageManager();
            Resources resources = null;
            try {
                resources = pm.getResourcesForApplication(h.getPkgName(this));
                if (resources == null) return;
                int position = -1;
                boolean found = false;
                // The loop has no break, so when several theme entries match, the last one wins.
                // Package names match without regard to case; icon names must match exactly.
                for (int i = 0; i < themeInfo.size(); i++) {
                    if (themeInfo.get(i).pkgName.equalsIgnoreCase(pkgNameOraction) || themeInfo.get(i).iconName.equals(pkgNameOraction)) {
                        position = i;
                        found = true;
                    }
                }
                // With no theme entry for this item, the app's own icon is used.
                if (!found) {
                    item.setCompoundDrawablesWithIntrinsicBounds(null, h.drawableToBitmap(this, getPackageManager()
                            .getApplicationIcon(pkgNameOraction), false), null, null);
                    item.setText(label);
                    return;
                }
                try {
                    Drawable d = resources.getDrawable(themeInfo.get(position).drawableID);
                    d = h.drawableToBitmap(this, d, false);
                    item.setCompoundDrawablesWithIntrinsicBounds(null, d, null, null);
                    item.setText(label);
                } catch (Exception e) {
                    Drawable d = getPackageManager()
                            .getApplicationIcon(pkgNameOraction);
                    d = h.drawableToBitmap(this, d, false);
                    item.setCompoundDrawablesWithIntrinsicBounds(null, d, null, null);
                    item.setText(label);

                }

            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();

            }
        } else {
            // Without a theme list, three keys and two package names map to drawables bundled with
            // the launcher. Everything else loads a padded icon from the package manager.
            switch (pkgNameOraction) {
                case "phone":
                    item.setCompoundDrawablesWithIntrinsicBounds(null,
                            android.support.v4.content.a_2.getDrawable(this, R.drawable.phone), null, null);
                    item.setText(label);
                    break;
                case "sms":
                    item.setCompoundDrawablesWithIntrinsicBounds(null,
                            android.support.v4.content.a_2.getDrawable(this, R.drawable.messages), null, null);
                    item.setText(label);
                    break;
                case "camera":
                    item.setCompoundDrawablesWithIntrinsicBounds(null,
                            android.support.v4.content.a_2.getDrawable(this, R.drawable.camera), null, null);
                    item.setText(label);
                    break;
                case "com.android.chrome":
                    item.setCompoundDrawablesWithIntrinsicBounds(null,
                            android.support.v4.content.a_2.getDrawable(this, R.drawable.chrome), null, null);
                    item.setText(label);
                    break;
                case "com.android.vending":
                    item.setCompoundDrawablesWithIntrinsicBounds(null,
                            android.support.v4.content.a_2.getDrawable(this, R.drawable.play_store), null, null);
                    item.setText(label);
                    break;
                default:
                    try {
                        int iw = (int) h.convertDpToPixel(5, this);
                        // The activity's icon is used when infoName resolves. Otherwise, and when
                        // infoName is null or empty, the application icon is used.
                        if (infoName != null && !infoName.isEmpty()) {
                            ActivityInfo activityInfo = h.getActivityInfo(MainActivity.this, pkgNameOraction,
                                    infoName);
                            if (activityInfo != null) {
                                item.setCompoundDrawablesWithIntrinsicBounds(null,
                                        h.drawableToBitmap(this, h.addBitmapPadding(this,
                                                activityInfo.loadIcon(getPackageManager()), iw, iw), false),
                                        null, null);
                                item.setText(label);
                            } else {
                                item.setCompoundDrawablesWithIntrinsicBounds(null,
                                        h.drawableToBitmap(this,
                                                h.addBitmapPadding(this, getPackageManager()
                                                .getApplicationIcon(pkgNameOraction), iw, iw), false),
                                        null, null);
                                item.setText(label);
                            }
                        } else {
                            Drawable drawable = getPackageManager().getApplicationIcon(pkgNameOraction);

                            item.setCompoundDrawablesWithIntrinsicBounds(null,
                                    h.drawableToBitmap(this,
                                            h.addBitmapPadding(this, drawable, iw, iw), false),
                                    null, null);
                            item.setText(label);
                        }

                    } catch (PackageManager.NameNotFoundException e) {

                        e.printStackTrace();
                    }

            }
        }
    }


    /**
     * The drawable is loaded and converted off the UI thread. On API 18 and later it is requested
     * at high density.
     */
    private void setWallpaper(final int wallpaper) {
        try {
            @SuppressWarnings("deprecation")
            Thread thread = new Thread(new Runnable() {

                @Override
                public void run() {
                    Drawable drawable;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                        drawable = resources.getDrawableForDensity(wallpaper,
                                DisplayMetrics.DENSITY_HIGH);
                    } else {
                        drawable = resources.getDrawable(wallpaper);
                    }
                    // The previous bitmap is recycled on the UI thread. The new one is assigned
                    // from the worker thread.
                    MainActivity.this.runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            if (bmp != null) {
                                bmp.recycle();
                                bmp = null;
                            }

                        }
                    });
                    bmp = h.drawableToBmp(MainActivity.this,
                            drawable, -1);
                    if (bmp != null) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                            h.setMobWallpaper(MainActivity.this, bmp);
                        } else {
                            h.setMobWallpaper(MainActivity.this, bmp);
                        }
                    }

                }
            });
            thread.start();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void showHideStatusInfo() {
        // The status row is hidden whenever nav keys are enabled.
        if (com.calroro.galaxylauncher.util.g.getNavKeysEnabled(this)) {
            findViewById(R.id.rl_statusbar).setVisibility(View.GONE);
        } else {
            findViewById(R.id.rl_statusbar).setVisibility(View.VISIBLE);
        }
    }

    /**
     * The flash state becomes true only after the whole torch sequence succeeds. This relies on
     * acquireCamera leaving cam and params usable. Any failure, a null included, lands in the
     * catch, which restores the off icon and releases the camera.
     */
    private void turnFlashOnOff() {
        if (!isFlashOn) {
            boolean isTurnedOn = false;
            acquireCamera(mHolder);
            try {
                params.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                cam.setParameters(params);
                cam.startPreview();
                isTurnedOn = true;
                tv_flash.setCompoundDrawablesWithIntrinsicBounds(0,
                        R.drawable.flashlight_select, 0, 0);
            } catch (Exception e) {
                isTurnedOn = false;
                tv_flash.setCompoundDrawablesWithIntrinsicBounds(0,
                        R.drawable.flashlight, 0, 0);
                releaseCamera();
            }
            isFlashOn = isTurnedOn;

        } else {
            if (cam != null) {
                try {
                    // The parameters are read again from the open camera instead of reusing the
                    // ones cached when the torch was turned on.
                    params = cam.getParameters();
                    params.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                    cam.setParameters(params);
                    cam.stopPreview();
                    tv_flash.setCompoundDrawablesWithIntrinsicBounds(0,
                            R.drawable.flashlight, 0, 0);
                    isFlashOn = false;
                    releaseCamera();

                } catch (Exception e) {
                    releaseCamera();
                    tv_flash.setCompoundDrawablesWithIntrinsicBounds(0,
                            R.drawable.flashlight, 0, 0);
                    isFlashOn = false;

                }

            } else {
                tv_flash.setCompoundDrawablesWithIntrinsicBounds(0,
                        R.drawable.flashlight, 0, 0);
                isFlashOn = false;

            }
        }

    }

    private void updateDataAndHotSpot() {
        // The data icon shows as on only when telephony is available, a SIM is present and data is
        // on.
        if (mTelephonyManager != null && mTelephonyManager.getSimState() != TelephonyManager.SIM_STATE_ABSENT && h.isDataOn(this)) {
            ((TextView) findViewById(R.id.tv_data)).setCompoundDrawablesWithIntrinsicBounds(0,
                    R.drawable.mobile_data_on, 0, 0);
        } else {
            ((TextView) findViewById(R.id.tv_data)).setCompoundDrawablesWithIntrinsicBounds(0,
                    R.drawable.mobile_data_off, 0, 0);
        }
        if (h.isHotspotOn(this)) {
            tv_hotspot.setCompoundDrawablesWithIntrinsicBounds(0,
                    R.drawable.hotspot_on, 0, 0);
        } else {
            tv_hotspot.setCompoundDrawablesWithIntrinsicBounds(0,
                    R.drawable.hotspot_off, 0, 0);
        }
    }

    /**
     * Updates the badge only when isPositive is true; tempNoti is also updated only then. Once
     * tempNoti is set, noti must not be null, because its postTime is read before anything else.
     */
    private void updateDesktopAppIcons(boolean isPositive, final o noti) {
        // reload the desktop apps unless the previous notification came less than 8 seconds ago
        if (tempNoti == null) {
            desktopApps.clear();
            desktopApps.addAll(c.e.c_2.getData("Desktop", "ASC"));
        } else if (TimeUnit.MILLISECONDS.toSeconds(noti.postTime
                - tempNoti.postTime) > 8) {
            desktopApps.clear();
            desktopApps.addAll(c.e.c_2.getData("Desktop", "ASC"));
        }
        if (isPositive) {
            // Stops at the first desktop app whose package matches and whose cached count is zero.
            // The cached copy is refreshed only under the rule above, so its count can lag behind
            // the saved item.
            for (int i = 0; i < desktopApps.size(); i++) {
                if (desktopApps.get(i).pkg != null
                        && desktopApps.get(i).pkg.equals(noti.pack)
                        && desktopApps.get(i).noti_count == 0) {
                    final List<c.a.b_2> viewItem = c.a.b_2
                            .getItemByPkg(desktopApps.get(i).label,
                                    desktopApps.get(i).pkg, "Desktop");
                    // If no saved item matches the label and package, nothing is changed, but the
                    // loop still stops at the break below.
                    if (viewItem.size() > 0) {
                        ++viewItem.get(0).noti_count;
                        viewItem.get(0).save();
                        if (!desktopApps.get(i).useTheme) {
                            // The three generate calls below all end the same way. The callback
                            // stores the computed color on the first matched item, saves it again
                            // and redraws the grid, so the count is saved twice: once now and once
                            // when the color arrives.
                            a.b.j.d.b_2.from(h.getAppsBitmap(this, desktopApps.get(i))).generate(new a.b.j.d.b_2.d_2() {

                                @Override
                                public void onGenerated(a.b.j.d.b_2 palette) {
                                    viewItem.get(0).notiColor = palette.getLightVibrantColor(
                                            Color.RED);
                                    viewItem.get(0).save();
                                    desktopView.refreshAppGrid();

                                }
                            });
                        } else {
                            // The themed icon is used only when both theme names are non-null and
                            // the package is not empty. Otherwise, and on any exception while
                            // loading it, the color comes from the app's own bitmap.
                            if (desktopApps.get(i).themeResIdName != null && desktopApps
                                    .get(i).themePackage != null && !desktopApps.get(i).themePackage.equals("")) {
                                try {
                                    PackageManager packageManager = getPackageManager();
                                    Resources themeResource = packageManager
                                            .getResourcesForApplication(h.getPkgName(this));

                                    int id = themeResource.getIdentifier(
                                            desktopApps.get(i).themeResIdName, "drawable",
                                            h.getPkgName(this));
                                    Drawable backDrawable = c.e.c_2
                                            .getBitmapFromPKG(this,
                                                    desktopApps.get(i).themePackage,
                                                    id);
                                    a.b.j.d.b_2.from(c.e.c_2.drawableToBitmap(this, backDrawable, true)).generate(
                                            new a.b.j.d.b_2.d_2() {

                                                @Override
                                                public void onGenerated(a.b.j.d.b_2 palette) {
                                                    viewItem.get(0).notiColor = palette.getLightVibrantColor(
                                                            Color.RED);
                                                    viewItem.get(0).save();
                                                    desktopView.refreshAppGrid();

                                                }
                                            });
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    a.b.j.d.b_2.from(h.getAppsBitmap(this, desktopApps.get(i))).generate(new a.b.j.d.b_2.d_2() {

                                        @Override
                                        public void onGenerated(a.b.j.d.b_2 palette) {
                                            viewItem.get(0).notiColor = palette.getLightVibrantColor(
                                                    Color.RED);
                                            viewItem.get(0).save();
                                            desktopView.refreshAppGrid();

                                        }
                                    });
                                }
                            } else {
                                a.b.j.d.b_2.from(h.getAppsBitmap(this, desktopApps.get(i))).generate(new a.b.j.d.b_2.d_2() {

                                    @Override
                                    public void onGenerated(a.b.j.d.b_2 palette) {
                                        viewItem.get(0).notiColor = palette.getLightVibrantColor(
                                                Color.RED);
                                        viewItem.get(0).save();
                                        desktopView.refreshAppGrid();

                                    }
                                });
                            }

                        }

                    }
                    break;
                }
            }
            tempNoti = noti;
        }
    }


    /**
     * Returns true only when a new shortcut other than Trash or Theme is saved. Ad icons skip the
     * duplicate check, are added or updated directly, and always return false.
     */
    public boolean addShortcut(c.b.b_2 shortcutModel) {
        if (!shortcutModel.type.equals("AppAdIcon")) {
            // Duplicates are detected by label alone, so two shortcuts with the same label but
            // different packages count as one.
            if (c.a.b_2.getItemByLabel(shortcutModel.label, "Desktop").size() <= 0) {
                boolean showMsg = true;
                // The Trash and Theme flags are committed before addItems runs, so they stay set
                // even when the save reports false.
                switch (shortcutModel.label) {
                    case "Trash":
                        editor.putBoolean("isRecycleBinShortcutPresent", true);
                        editor.commit();
                        showMsg = false;
                        break;
                    case "Theme":
                        editor.putBoolean("isThemesShortcutPresent", true);
                        editor.commit();
                        showMsg = false;
                        break;
                    default:
                        break;
                }

                ArrayList<c.b.b_2> models = new ArrayList<c.b.b_2>();
                models.add(shortcutModel);
                boolean isSaved = c.e.c_2.addItems(models, "Desktop");
                if (isSaved) {
                    // Only the first slot of type AppEmpty is filled. If there is none, the item
                    // is still saved but no slot in the grid changes before invalidate.
                    for (int j = 0; j < desktopView.mViews.size(); j++) {
                        if (desktopView.mViews.get(j).type.equals("AppEmpty")) {
                            desktopView.mViews.get(j).label = shortcutModel.label;
                            desktopView.mViews.get(j).type = shortcutModel.type;
                            desktopView.mViews.get(j).pkg = shortcutModel.pkg;
                            desktopView.mViews.get(j).infoName = shortcutModel.infoName;
                            desktopView.mViews.get(j).isHidden = shortcutModel.isHidden;
                            desktopView.mViews.get(j).noti_count = shortcutModel.noti_count;
                            desktopView.mViews.get(j).useTheme = shortcutModel.useTheme;
                            desktopView.mViews.get(j).useMask = shortcutModel.useMask;
                            desktopView.mViews.get(j).themePackage = shortcutModel.themePackage;
                            desktopView.mViews.get(j).themeResIdName = shortcutModel.themeResIdName;
                            desktopView.mViews.get(j).resIdName = shortcutModel.resIdName;
                            desktopView.mViews.get(j).icon = desktopView.setBitmapAndText(desktopView.mViews.get(j)).icon;
                            break;
                        }
                    }
                    desktopView.invalidate();
                    if (showMsg) {
                        Toast.makeText(this, R.string.shortcut_created,
                                Toast.LENGTH_SHORT).show();
                        return true;
                    } else {
                        return false;
                    }
                } else {
                    Toast.makeText(this, R.string.shortcut_limit_reached,
                            Toast.LENGTH_SHORT).show();
                    return false;
                }

            } else {
                Toast.makeText(this, R.string.Shortcut_already_present,
                        Toast.LENGTH_SHORT).show();
                return false;
            }
        } else {
            c.e.c_2.addUpdateAdItem(shortcutModel, "Desktop");
            loadAdImage(shortcutModel.url);
            return false;
        }

    }

    /**
     * Stores both portrait (xP, yP) and landscape (xL, yL) coordinates, measured from the current
     * display. For example, with a 1080 by 1920 portrait screen and 130 converting to 390 px, xP
     * is 690 and xL is 1530.
     */
    public void addWidgetViews(int y, int widgetId, boolean isSystemAppWidget) {
        ArrayList<c.b.b_2> models = new ArrayList<c.b.b_2>();
        //initiate the display metrics
        DisplayMetrics dm = new DisplayMetrics();
        //set the display metrics variable for the current device using getMetric method
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        int screen_height = dm.heightPixels;
        int screen_width = dm.widthPixels;
        c.b.b_2 widgetModel = new c.b.b_2();

        int orient = getResources().getConfiguration().orientation;
        if (!isSystemAppWidget) {

            if (orient == Configuration.ORIENTATION_PORTRAIT) {
                // Widget id 10006 sits 20 from the left edge and gets coordinates only for the
                // current orientation. The fields for the other orientation are left unset.
                if (widgetId == 10006) {
                    widgetModel.xP = c.e.c_2.convertDpToPixel(this, 20);
                } else {


                    widgetModel.xP = screen_width - c.e.c_2.convertDpToPixel(this,
                            130);
                }
                widgetModel.yP = c.e.c_2.convertDpToPixel(this, y);
                if (widgetId != 10006) {
                    widgetModel.xL = screen_height - c.e.c_2.convertDpToPixel(this,
                            130);
                    widgetModel.yL = c.e.c_2.convertDpToPixel(this, y);

                }

            } else {

                if (widgetId == 10006) {
                    widgetModel.xL = c.e.c_2.convertDpToPixel(this, 20);
                } else {
                    widgetModel.xL = screen_height - c.e.c_2.convertDpToPixel(this,
                            130);
                }
                widgetModel.yL = c.e.c_2.convertDpToPixel(this, y);
                if (widgetId != 10006) {
                    widgetModel.xP = screen_width - c.e.c_2.convertDpToPixel(this,
                            130);
                    widgetModel.yP = c.e.c_2.convertDpToPixel(this, y);
                }


            }
            widgetModel.type = "AppWidget";
            widgetModel.parentFolder = "Widgets";
            widgetModel.isSystemWidget = false;
            widgetModel.widgetId = widgetId;
        } else {
            // System widgets are offset by 250 instead of 130, and they always get both
            // orientations.
            if (orient == Configuration.ORIENTATION_PORTRAIT) {
                widgetModel.xP = screen_width - c.e.c_2.convertDpToPixel(this,
                        250);
                widgetModel.yP = c.e.c_2.convertDpToPixel(this, y);
                widgetModel.xL = screen_height - c.e.c_2.convertDpToPixel(this,
                        250);
                widgetModel.yL = c.e.c_2.convertDpToPixel(this, y);


            } else {
                // In landscape, the height and width swap roles, so each orientation's x is still
                // measured from that orientation's width.
                widgetModel.xP = screen_height - c.e.c_2.convertDpToPixel(this,
                        250);
                widgetModel.yP = c.e.c_2.convertDpToPixel(this, y);
                widgetModel.xL = screen_width - c.e.c_2.convertDpToPixel(this,
                        250);
                widgetModel.yL = c.e.c_2.convertDpToPixel(this, y);
            }
            widgetModel.type = "AppWidget";
            widgetModel.parentFolder = "Widgets";
            widgetModel.isSystemWidget = true;
            widgetModel.widgetId = widgetId;
        }

        models.add(widgetModel);
        c.e.c_2.saveWidgets(models);
    }
    
}
