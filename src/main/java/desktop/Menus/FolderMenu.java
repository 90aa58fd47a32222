/*
 * Shows the open/remove pop-up for a folder item on the desktop. It uses the same inflate-once
 * view and the same tag-dispatch cycle as the other menus: createMenu adds two rows, showMenu
 * positions them, and onClick runs the chosen action and then hides the menu, which discards the
 * rows. Removal can also rebuild the folder window that held the item. There are two constructors;
 * only the second one stores a click listener, which openItem calls when it is present.
 */
package desktop.Menus;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calroro.galaxylauncher.activity.MainActivity;
import com.calroro.galaxylauncher.model.AppAttributes;
import com.excel.apps.galaxy.launcher.R;

import desktop.CustomViews.DesktopView;

import java.util.ArrayList;

public class FolderMenu implements View.OnClickListener {

    private final Context context;
    /**
     * Only checked for null in removeItem; the rebuild itself goes through MainActivity's own
     * desktopView.
     */
    private final DesktopView desktopView;
    private final LinearLayout menu;
    private final TextView titleTv;
    private t2.DesktopItem viewItem;
    private final View viewContainer;
    /**
     * Null when the two-argument constructor is used, which is why openItem checks it before
     * calling.
     */
    private u2.OnViewItemClickListener mOnViewClickListener;


    public FolderMenu(Context context, DesktopView desktopView) {
        this.context = context;
        this.desktopView = desktopView;
        viewContainer = LayoutInflater.from(context).inflate(R.layout.contex_menu, null, false);
        menu = viewContainer.findViewById(R.id.menu_container);
        LinearLayout ll_main = viewContainer.findViewById(R.id.ll_main);
        titleTv = viewContainer.findViewById(R.id.item_lable);
        ll_main.setOnClickListener(this);
        ll_main.setTag(-1);
        menu.removeAllViews();
    }

    /**
     * Method open folder
     */
    private void openItem() {


        // The listener, when present, is notified with onItemClick(0, 0) before the folder opens.
        if (mOnViewClickListener != null)
            mOnViewClickListener.onItemClick(0, 0);


        MainActivity mainActivity = (MainActivity) context;
        // The folder is opened as an item with the directory icon, with the folder's pkg value
        // passed through as its key.
        AppAttributes appAttributes = new AppAttributes(viewItem.label, false, R.drawable.filetype_dir, viewItem.pkg, false);
        mainActivity.onItemClickListener(appAttributes, "");
    }

    /**
     * Method removes the folder item and rebuilds the parent folder window if needed
     */
    private void removeItem() {
        s2.FolderUtils.deleteItem(viewItem);
        viewItem.type = "AppEmpty";
        if (viewItem.icon != null) {
            viewItem.icon.recycle();
            viewItem.icon = null;
        }
        // The rebuild only happens when a folder window exists and the item's parentFolder is
        // something other than "Desktop". The current window view is removed and a new one is
        // created for that parent, so the deleted item no longer shows in it.
        if (desktopView != null && ((MainActivity) context).desktopView.appFolderWindow != null && !this.viewItem.parentFolder.equals("Desktop")) {
            ((MainActivity) context).desktopView.removeView(((MainActivity) context).desktopView.appFolderWindow.getMenu());
            ((MainActivity) context).desktopView.createFolderWindow(viewItem.parentFolder);
        }
    }

    /**
     * Placeholder, only shows a toast
     */

    public void startInfoActivity() {
        Toast.makeText(context, "TODO Item", Toast.LENGTH_LONG).show();
    }

    /**
     * This method is used to show its menu (open folder, delete folder)
     *
     * @param viewItem : desktop item
     */

    public void createMenu(t2.DesktopItem viewItem) {
        this.viewItem = viewItem;
        // The title is the fixed systemMenu string, not the folder's label.
        titleTv.setText(R.string.systemMenu);
        ArrayList<t2.MenuItem2> listItems = new ArrayList<>();
        // Index 0 is open and index 1 is remove, matching cases 0 and 1 in onClick.
        int[] iconId = {R.drawable.folder_icon, R.drawable.remove};
        for (int i = 0; i < 2; i++) {
            t2.MenuItem2 item = new t2.MenuItem2();
            if (i == 0) {
                item.label = context.getString(R.string.open);
                item.icon = iconId[i];
            } else {
                item.label = context.getString(R.string.remove);
                item.icon = iconId[i];
            }
            listItems.add(item);
        }
        for (int i = 0; i < listItems.size(); i++) {
            View view;
            LayoutInflater inflater = LayoutInflater.from(context);
            // The final row gets last_desktop_menu_item and the earlier rows get menu_item.
            if (i < listItems.size() - 1)
                view = inflater.inflate(R.layout.menu_item, null, false);
            else
                view = inflater.inflate(R.layout.last_desktop_menu_item, null, false);
            TextView textView = view.findViewById(R.id.item_text);
            textView.setText(listItems.get(i).label);
            View imageView = view.findViewById(R.id.item_image);
            imageView.setBackgroundResource(listItems.get(i).icon);
            menu.addView(view);
            // The tag is the row index that onClick casts to an Integer and switches on.
            view.setTag(i);
            view.setOnClickListener(this);
        }
    }

    public void hideMenu() {
        menu.removeAllViews();
        viewContainer.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View view) {
        // The header's -1 tag skips the switch, so it only closes the menu.
        if ((Integer) view.getTag() != -1) {
            switch ((int) view.getTag()) {
                case 0:
                    openItem();
                    break;
                case 1:
                    removeItem();
                    break;
            }
        }
        // Runs after any click, so createMenu has to run again before the next showMenu.
        hideMenu();
    }

    public void showMenu(int x, int y) {
        viewContainer.setVisibility(View.VISIBLE);
        viewContainer.setX(x);
        viewContainer.setY(y);
    }

    /**
     * Same setup as the two-argument constructor, plus the listener that openItem notifies before
     * opening the folder.
     */
    public FolderMenu(Context context, DesktopView desktopView, u2.OnViewItemClickListener desktopItemClickListener) {
        this.desktopView = desktopView;
        this.context = context;
        this.mOnViewClickListener = desktopItemClickListener;
        viewContainer = LayoutInflater.from(context).inflate(R.layout.contex_menu, null, false);
        menu = viewContainer.findViewById(R.id.menu_container);
        LinearLayout ll_main = viewContainer.findViewById(R.id.ll_main);
        titleTv = viewContainer.findViewById(R.id.item_lable);
        ll_main.setOnClickListener(this);
        ll_main.setTag(-1);
        menu.removeAllViews();
    }

    /**
     * Returns the container view; removeItem relies on MainActivity's folder window exposing a
     * view in the same way so it can detach it.
     */
    public View getMenu() {
        return viewContainer;
    }
}
