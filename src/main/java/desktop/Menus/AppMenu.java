/*
 * Builds and drives the pop-up menu for a single app on the desktop. The view is inflated once in
 * the constructor and reused for every item. createMenu binds a t2.DesktopItem and fills five
 * rows, showMenu positions the container, and onClick maps each row's integer tag to an action and
 * then hides the menu. Rows are removed on every hide, so createMenu must run again before each
 * showMenu. Several actions cast the context to MainActivity or Activity, so the context has to be
 * one.
 */
package desktop.Menus;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calroro.galaxylauncher.activity.MainActivity;
import com.calroro.galaxylauncher.dialogs.ChangeIconDialog;
import com.calroro.galaxylauncher.dialogs.RenameDialog;
import com.calroro.galaxylauncher.dialogs.PinDialog;
import com.calroro.galaxylauncher.model.AppAttributes;
import com.calroro.galaxylauncher.model.AppInfo;
import com.calroro.galaxylauncher.util.AppSettings;
import com.excel.apps.galaxy.launcher.R;

import desktop.CustomViews.DesktopView;

import java.util.ArrayList;

public class AppMenu implements View.OnClickListener {

    private final Context context;
    /**
     * Only matters for removal: when true and the item is locked, removing goes through the PIN
     * dialog instead of deleting the item directly.
     */
    private final boolean isLockedAppsFolder;
    /**
     * Notified with onItemClick(0, 0) after a direct removal, and passed on to the uninstall and
     * PIN flows.
     */
    private final u2.OnViewItemClickListener onViewItemClickListener;
    private final LinearLayout menu;
    private final TextView titleTv;
    /**
     * Set by createMenu and read by every action, so any click handled before createMenu has run
     * finds it null.
     */
    private t2.DesktopItem viewItem;
    private final DesktopView desktopView;
    private final View viewContainer;

    public AppMenu(Context context, boolean isLockedAppsFolder, DesktopView desktopView, u2.OnViewItemClickListener onViewItemClickListener) {
        this.context = context;
        this.isLockedAppsFolder = isLockedAppsFolder;
        this.desktopView = desktopView;
        this.onViewItemClickListener = onViewItemClickListener;
        // Inflated with a null root, so the caller has to add getMenu() to a parent before
        // showMenu can make it appear.
        viewContainer = LayoutInflater.from(context).inflate(R.layout.contex_menu, null, false);
        menu = viewContainer.findViewById(R.id.menu_container);
        LinearLayout ll_main = viewContainer.findViewById(R.id.ll_main);
        titleTv = viewContainer.findViewById(R.id.item_lable);
        ll_main.setOnClickListener(this);
        // Tag -1 marks the header row; onClick sends it to the app-details screen rather than into
        // the row switch.
        ll_main.setTag(-1);
        // Clears any children the layout ships with, so only rows added by createMenu are shown.
        menu.removeAllViews();
    }

    /**
     * Method rename application
     */
    private void rename() {
        // The dialog gets the desktop view and the bound item; the false flag is passed through as
        // given.
        new RenameDialog(context, viewItem, desktopView, false).showDialog();
    }

    /**
     * Change icon of the application - only possible when a theme with app icons is applied
     */
    private void changeIcon() {
        // Both checks must pass: a theme package has to be stored and MainActivity.themeAppIcons
        // must be non-empty. Otherwise a long toast asks the user to apply a theme first.
        if (AppSettings.getPkgName(context) == null || ((MainActivity) context).themeAppIcons.size() <= 0)
            Toast.makeText(context, context.getString(R.string.apply_theme_first), Toast.LENGTH_LONG).show();
        else new ChangeIconDialog(context, viewItem).showDialog();
    }

    /**
     * Get application menu (open, rename, uninstall etc)
     *
     * @return return menu of the app
     */

    private ArrayList<t2.MenuItem2> getAppMenu() {
        ArrayList<t2.MenuItem2> listItems = new ArrayList<>();
        // Index i selects both the icon here and the label below, and the list order is the
        // contract with onClick. For example, entry 3 gets the uninstall label and icon, gets tag
        // 3 in createMenu, and reaches unInstallApp.
        int[] iconId = {R.drawable.folder_icon, R.drawable.rename, R.drawable.cross, R.drawable.uninstall, R.drawable.theme_icon};
        for (int i = 0; i < 5; i++) {
            t2.MenuItem2 item = new t2.MenuItem2();
            if (i == 0) {
                item.label = context.getString(R.string.open);
                item.icon = iconId[i];
            } else if (i == 1) {
                item.label = context.getString(R.string.rename);
                item.icon = iconId[i];
            } else if (i == 2) {
                item.label = context.getString(R.string.remove);
                item.icon = iconId[i];
            } else if (i == 3) {
                item.label = context.getString(R.string.uninstall);
                item.icon = iconId[i];
            } else {
                item.label = context.getString(R.string.change_foler_icon);
                item.icon = iconId[i];
            }
            listItems.add(item);
        }
        return listItems;
    }

    /**
     * Method Removes selected application item
     */
    private void removeItem() {
        // A locked app inside the locked-apps folder is not deleted here. It goes to the PIN
        // dialog with "unlock_app".
        if (viewItem.isLocked && isLockedAppsFolder) {
            removeLockedApp("unlock_app", new AppInfo(viewItem.mID, viewItem.userId, viewItem.label, viewItem.pkg, viewItem.infoName, viewItem.isHidden, viewItem.isLocked, viewItem.isCurrentUser, viewItem.pageNo));
        } else {
            s2.FolderUtils.deleteItem(viewItem);
            // The slot stays in place but is marked "AppEmpty", and its custom name is cleared, so
            // the position reads as empty.
            viewItem.type = "AppEmpty";
            viewItem.rename = "";
            if (viewItem.icon != null) {
                // The icon is recycled and then nulled, so no later draw touches a recycled
                // bitmap.
                viewItem.icon.recycle();
                viewItem.icon = null;
            }
            // Tells the listener that the desktop content changed after the direct removal.
            onViewItemClickListener.onItemClick(0, 0);
        }
    }

    /**
     * Opens the system application details screen, falling back to the applications list
     *
     * @param packageName = package name
     */
    private void startInfoActivity(String packageName) {
        try {
            // The data is a package URI; for a package "a.b" it becomes "package:a.b".
            Intent i = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            // NEW_TASK lets the details screen start even when the context is not an Activity.
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.setData(Uri.parse("package:" + packageName));
            context.startActivity(i);
        } catch (Exception e) {
            Intent intent = new Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS);
            context.startActivity(intent);
        }
    }

    /**
     * Method Uninstall application
     */
    private void unInstallApp() {
        // The AppInfo is built before the branch because both the uninstall path and the locked
        // path need it.
        AppInfo appInfo = new AppInfo(viewItem.mID, viewItem.userId, viewItem.label, viewItem.pkg, viewItem.infoName, viewItem.isHidden, viewItem.isLocked, viewItem.isCurrentUser, viewItem.pageNo);
        // An unlocked app is stored on the activity as appToBeDeleted and then uninstalled by
        // package name. A locked app first goes through the PIN dialog with "uninstall_app".
        if (!viewItem.isLocked) {
            ((MainActivity) context).appToBeDeleted = appInfo;
            ((MainActivity) context).uninstallApp(viewItem.pkg, onViewItemClickListener);
        } else
            removeLockedApp("uninstall_app", appInfo);
    }


    /**
     * Method used to show application menu which has option to execute application, change icon rename application, uninstall application
     *
     * @param viewItem = view item
     */
    public void createMenu(t2.DesktopItem viewItem) {
        this.viewItem = viewItem;
        titleTv.setText(viewItem.label);
        ArrayList<t2.MenuItem2> listItems = getAppMenu();
        // Rows are appended, not replaced, so calling this twice without hideMenu in between adds
        // a second set of rows.
        for (int i = 0; i < listItems.size(); i++) {
            View menuItem;
            LayoutInflater inflater = LayoutInflater.from(context);
            // Every row except the final one uses menu_item; the final row uses
            // last_desktop_menu_item.
            if (i < listItems.size() - 1)
                menuItem = inflater.inflate(R.layout.menu_item, null, false);
            else
                menuItem = inflater.inflate(R.layout.last_desktop_menu_item, null, false);


            TextView textView = menuItem.findViewById(R.id.item_text);
            textView.setText(listItems.get(i).label);
            View imageView = menuItem.findViewById(R.id.item_image);
            imageView.setBackgroundResource(listItems.get(i).icon);
            menu.addView(menuItem);
            // The tag is the row's index, boxed as an Integer, which is what onClick casts and
            // switches on.
            menuItem.setTag(i);
            menuItem.setOnClickListener(this);
        }
    }

    public void hideMenu() {
        menu.removeAllViews();
        viewContainer.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View view) {
        // getTag() must return an Integer here; the header holds -1 and each row holds its index
        // from 0 to 4.
        if ((Integer) view.getTag() != -1) {
            switch ((int) view.getTag()) {
                case 0:
                    open();
                    break;
                case 1:
                    rename();
                    break;
                case 2:
                    removeItem();
                    break;
                case 3:
                    unInstallApp();
                    break;
                case 4:
                    changeIcon();
                    break;
            }
        } else startInfoActivity(viewItem.pkg);
        // Runs after every action, including the header's app-details path, so the menu always
        // closes.
        hideMenu();
    }

    public void showMenu(int x, int y) {
        viewContainer.setVisibility(View.VISIBLE);
        // The coordinates are applied as given, in the parent's pixel space; the rows are not
        // rebuilt here.
        viewContainer.setX(x);
        viewContainer.setY(y);
    }

    /**
     * Execute selected application
     */
    private void open() {
        MainActivity mainActivity = (MainActivity) context;
        // Launches the app by passing its user, package and component data to MainActivity, with
        // an empty string as the second argument.
        mainActivity.onItemClickListener(new AppAttributes(viewItem.userId, viewItem.label, true, viewItem.pkg, viewItem.infoName, false, viewItem.isLocked, viewItem.isCurrentUser), "");
    }


    /**
     * Method used to show pin dialog to remove app from locked application list
     *
     * @param type:    "unlock_app" or "uninstall_app"
     * @param appInfo: app info
     */
    private void removeLockedApp(String type, AppInfo appInfo) {
        //show pin dialog
        new PinDialog((Activity) context, appInfo, -1, type, onViewItemClickListener).showDialog();
    }


    /**
     * Returns the single container view shared by showMenu and hideMenu.
     */
    public View getMenu() {
        return viewContainer;
    }
}
