package desktop.Menus;

import android.app.Activity;
import android.content.Intent;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.calroro.galaxylauncher.activity.MainActivity;
import com.calroro.galaxylauncher.adapters.MenuAdapter;
import com.calroro.galaxylauncher.dialogs.ConfirmDialog;
import com.calroro.galaxylauncher.dialogs.CreateFolderDialog;
import com.calroro.galaxylauncher.dialogs.DesktopIconsDialog;
import com.calroro.galaxylauncher.dialogs.RatingDialog;
import com.calroro.galaxylauncher.dialogs.RefreshGridDialog;
import com.calroro.galaxylauncher.dialogs.WidgetsDialog;
import com.calroro.galaxylauncher.util.AppConstants;
import com.calroro.galaxylauncher.util.AppSettings;
import com.calroro.galaxylauncher.util.LauncherUtils;
import com.excel.apps.galaxy.launcher.R;
import com.github.dhaval2404.imagepicker.ImagePicker;

import desktop.CustomViews.DesktopView;
import pub.devrel.easypermissions.EasyPermissions;
import v2.DesktopAppLocker;

import java.util.ArrayList;

/**
 * Grid popup shown for a long press on the desktop. An item's position in the grid is its case
 * number in onClick, so the resource arrays and the switch must stay in step.
 */
public class LongPressMenu {

    private final Activity context;
    private final GridView gv_long_press;
    private final View viewContainer;
    private final DesktopView desktopView;

    public LongPressMenu(Activity context, DesktopView desktopView) {
        this.desktopView = desktopView;
        this.context = context;
        viewContainer = LayoutInflater.from(context).inflate(R.layout.long_press_menu, null, false);
        gv_long_press = viewContainer.findViewById(R.id.gv_long_press);
    }


    /**
     * Opens the image picker with the camera only
     */
    private void camera() {
        // cameraOnly limits the picker to the camera. The gallery has its own entry, case 5.
        ImagePicker.Companion.with(context)
                .cameraOnly()
                .start();
    }

    /**
     * Opens the gallery, asking for storage permission first if it is missing
     */
    private void gallery() {
        // Without storage permission the gallery is not opened now. A permission request is made
        // instead, and its result comes back with request code 40.
        if (LauncherUtils.hasPermissions(context, MainActivity.STORAGE_PERMISSION)) LauncherUtils.openGallery(context);
        else
            EasyPermissions.requestPermissions(context, context.getString(R.string.rationale_gallery_storage),
                    AppConstants.GALLERY_STORAGE_PERMISSION_REQUEST, MainActivity.STORAGE_PERMISSION);
    }

    /**
     * Sets the lock screen as the next screen and requests an interstitial
     */
    private void lockScreen() {
        ((MainActivity) context).screen = "Lock screen";
        ((MainActivity) context).requestNewInterstitial();
    }


    /**
     * Sets more apps as the next screen and requests an interstitial
     */
    private void moreApps() {
        ((MainActivity) context).screen = "More Apps";
        ((MainActivity) context).requestNewInterstitial();
    }

    /**
     * Asks for confirmation and then refreshes the desktop grid size
     */

    private void refreshDesktopView() {
        // The current grid size is read before the dialog opens and is passed to it.
        int oldGridSize = AppSettings.getGridPos(context);

        new RefreshGridDialog(context, oldGridSize, "refresh_grid_view_confirmation", new b0.OkCallback() {
            @Override
            public void onOk() {
                ((MainActivity) context).refreshGridSize();
            }
        }).showDialog();
    }

    /**
     * Method used to show system widgets to user
     */
    private void systemWidgets() {
        // A failure while selecting a widget is caught and reported with a toast instead of
        // propagating.
        try {
            ((MainActivity) context).selectWidget();
        } catch (Exception exception) {
            Toast.makeText(context, "Something went wrong !", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Sets the theme screen as the next screen and requests an interstitial
     */
    private void themes() {
        ((MainActivity) context).screen = "Theme";
        ((MainActivity) context).requestNewInterstitial();
    }

    /**
     * Sets the wallpapers screen as the next screen and requests an interstitial
     */
    private void wallpaper() {
        ((MainActivity) context).screen = "Wallpapers";
        ((MainActivity) context).requestNewInterstitial();
    }

    /**
     * Method used to create long press menu
     */
    public void createMenu() {

        /*
         * Menu items list and titles
         */

        ArrayList<t2.MenuItem2> menuItems = new ArrayList<>();
        TypedArray menuImages;
        String[] title;

        // Both array variants are chosen by the same flag that case 15 checks. Position 15 is
        // handled as remove-ads while ads are shown and as rate-app once they are removed. Both
        // variants must therefore keep the same order.
        if (!MainActivity.isAdRemoved) {
            title = context.getResources().getStringArray(R.array.desktop_menu_title_ads);
            menuImages = context.getResources().obtainTypedArray(R.array.desktop_menu_img_ads);
        } else {
            title = context.getResources().getStringArray(R.array.desktop_menu_title_no_ads);
            menuImages = context.getResources().obtainTypedArray(R.array.desktop_menu_img_no_ads);
        }

        // title sets the item count. The image array needs at least as many entries, because a
        // missing entry yields resource id 0.
        for (int i = 0; i < title.length; i++) {
            t2.MenuItem2 item = new t2.MenuItem2();
            item.label = title[i];
            item.icon = menuImages.getResourceId(i, 0);
            menuItems.add(item);
        }

        MenuAdapter menuAdapter = new MenuAdapter(context, menuItems);
        gv_long_press.setAdapter(menuAdapter);

        gv_long_press.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onClick(position);
            }
        });
        // Recycled only after the loop, once every resource id has been copied into the items. The
        // TypedArray must not be used after this call.
        menuImages.recycle();
    }

    public void hideMenu() {
        desktopView.hideMenu();
        viewContainer.setVisibility(View.GONE);
    }

    public void onClick(int id) {

        // Cases follow grid position. Themes, lock screen, more apps, wallpapers and launcher
        // settings all assign MainActivity.screen before calling requestNewInterstitial. An id
        // with no case only closes the menu.
        switch (id) {

            /*
             * Theme icon click
             */
            case 0:
                themes();
                break;

            /*
             * Lock screen click
             */

            case 1:
                lockScreen();
                break;

            /*
             * More apps click
             */
            case 2:
                moreApps();
                break;

            /*
             * Camera click to open the image picker with the camera
             */
            case 3:
                camera();
                break;

            /*
             * Wallpaper click
             */
            case 4:

                wallpaper();

                break;

            /*
             * Gallery click to open the gallery
             */
            case 5:

                gallery();
                break;

            /*
             * System widgets click
             */
            case 6:

                systemWidgets();

                break;
            /*
             * Launcher widgets click to show the launcher widgets dialog
             */
            case 7:
                launcherWidgets();


                break;

            /*
             * Add page click to add desktop page
             */
            case 8:
                DesktopAppLocker.addPage(context);
                break;

            case 9:

                /*
                 * Remove page click to remove desktop page
                 */
                if (AppSettings.getPageCount(context) > 1) {
                    new ConfirmDialog(context, "delete_page_confirmation", 0, new b0.OkCallback() {
                        @Override
                        public void onOk() {
                            DesktopAppLocker.removePage(context);
                        }
                    }).showDialog();
                } else {
                    Toast.makeText(context, "Minimum desktop page limit reached", Toast.LENGTH_LONG).show();
                }

                break;

            /*
             * Desktop icons click
             */
            case 10:
                desktopIcons();

                break;

            /*
             * Create folder click to create folder with name
             */

            case 11:
                createFolder();

                break;

            /*
             * Refresh click to confirm refreshing the desktop grid
             */
            case 12:
                refreshDesktopView();

                break;

            /*
             * Launcher settings click
             */
            case 13:

                ((MainActivity) context).screen = "Launcher Settings";
                ((MainActivity) context).requestNewInterstitial();

                break;

            /*
             * Share click to share the app's store link
             */

            case 14:

                final Intent share = new Intent(android.content.Intent.ACTION_SEND);
                share.setType("text/plain");

                try {
                    // The shared text is the store listing URL built from this app's own package
                    // name.
                    share.putExtra(android.content.Intent.EXTRA_TEXT,
                            "https://play.google.com/store/apps/details?id="
                                    + context.getApplicationInfo().packageName);
                    context.startActivity(share);
                } catch (Exception e) {
                    Toast.makeText(context, "Feature not supported", Toast.LENGTH_LONG).show();
                }

                break;

            /*
             * Remove Advertising click to remove advertisement with in app billing
             * if in-app already purchased then "Rate App" will be shown
             */
            case 15:
                if (!MainActivity.isAdRemoved) {

                    /*
                     * Purchase Remove Advertisement
                     */
                    ((MainActivity) context).onRemoveAdButtonClicked();

                } else {

                    /*
                     * Rate App
                     */

                    new RatingDialog(context).showDialog();
                }
                break;
        }

        /*
         * Hide menu if menu item click
         */

        hideMenu();
    }


    public void showMenu(int x, int y) {
        // The animation starts on the container just before it is made visible and moved to (x,
        // y).
        viewContainer.startAnimation(AnimationUtils.loadAnimation(context, R.anim.fade_in_scale_up));
        viewContainer.setVisibility(View.VISIBLE);
        viewContainer.setX(x);
        viewContainer.setY(y);
    }

    private void createFolder() {
        new CreateFolderDialog(context, desktopView).showDialog();
    }

    /**
     * Method used to show the desktop icons dialog
     */
    private void desktopIcons() {
        new DesktopIconsDialog(context).showDialog();
    }

    /**
     * Method used to show launcher widgets to user
     */
    private void launcherWidgets() {
        new WidgetsDialog(context, desktopView).showDialog();
    }

    public View getMenu() {
        return viewContainer;
    }
}
