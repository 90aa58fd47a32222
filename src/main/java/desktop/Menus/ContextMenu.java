/*
 * Provides a two-row pop-up (open, remove) for a desktop item, titled with the fixed systemMenu
 * string rather than the item's label. It follows the same cycle as the other desktop menus:
 * createMenu binds the item and adds the rows, showMenu positions the container, and onClick
 * dispatches on the row's integer tag and then hides the menu, which discards the rows. A header
 * click carries tag -1 and only closes the menu.
 */
package desktop.Menus;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calroro.galaxylauncher.activity.MainActivity;
import com.calroro.galaxylauncher.model.AppAttributes;
import com.excel.apps.galaxy.launcher.R;

import java.util.ArrayList;

public class ContextMenu implements View.OnClickListener {

    private final Context context;
    private final LinearLayout menu;
    private final TextView titleTv;
    /**
     * Bound by createMenu; openItem and removeItem both read it, so createMenu has to run first.
     */
    private t2.DesktopItem viewItem;
    private final View viewContainer;

    public ContextMenu(Context context) {
        this.context = context;
        viewContainer = LayoutInflater.from(context).inflate(R.layout.contex_menu, null, false);
        menu = viewContainer.findViewById(R.id.menu_container);
        LinearLayout ll_main = viewContainer.findViewById(R.id.ll_main);
        titleTv = viewContainer.findViewById(R.id.item_lable);
        ll_main.setOnClickListener(this);
        // The header's -1 tag falls through the switch in onClick, so tapping it just hides the
        // menu.
        ll_main.setTag(-1);
        menu.removeAllViews();
    }

    /**
     * Method remove selected application
     */

    private void removeItem() {
        // The item's package is written to the "promotionAppPkg" preference before the item is
        // deleted. apply() commits the write asynchronously.
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString("promotionAppPkg", viewItem.pkg);
        editor.apply();
        s2.FolderUtils.deleteItem(viewItem);
        // The slot is kept but marked "AppEmpty"; the icon is recycled and nulled so nothing draws
        // the recycled bitmap.
        viewItem.type = "AppEmpty";
        if (viewItem.icon != null) {
            viewItem.icon.recycle();
            viewItem.icon = null;
        }
    }

    /**
     * Method used to show item menu which has options to open and remove the item
     *
     * @param viewItem = view item
     */
    public void createMenu(t2.DesktopItem viewItem) {
        this.viewItem = viewItem;
        // The title is always the systemMenu string, whatever item is bound.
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
        // Rows are appended to whatever is already in the container; hideMenu is what clears them.
        for (int i = 0; i < listItems.size(); i++) {
            View menuItem;
            LayoutInflater inflater = LayoutInflater.from(context);

            if (i < listItems.size() - 1)
                menuItem = inflater.inflate(R.layout.menu_item, null, false);
            else
                menuItem = inflater.inflate(R.layout.last_desktop_menu_item, null, false);

            TextView textView = menuItem.findViewById(R.id.item_text);
            textView.setText(listItems.get(i).label);
            View imageView = menuItem.findViewById(R.id.item_image);
            imageView.setBackgroundResource(listItems.get(i).icon);
            menu.addView(menuItem);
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
        // The header holds -1 and rows hold 0 or 1, so only rows reach the switch.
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
        // Runs on every click, so the rows are gone until createMenu is called again.
        hideMenu();
    }

    public void showMenu(int x, int y) {
        viewContainer.setVisibility(View.VISIBLE);
        viewContainer.setX(x);
        viewContainer.setY(y);
    }

    /**
     * Method used to execute selected application
     */
    private void openItem() {
        MainActivity mainActivity = (MainActivity) context;
        // Uses the AppAttributes overload that takes the item's url and time, and also passes time
        // as the second argument.
        mainActivity.onItemClickListener(new AppAttributes(viewItem.userId, viewItem.label, true, viewItem.pkg, viewItem.url, viewItem.time, viewItem.isCurrentUser), viewItem.time);
    }

    /**
     * Returns the container view, which the caller has to attach before showMenu takes effect.
     */
    public View getMenu() {
        return viewContainer;
    }


    public void startInfoActivity() {
        Toast.makeText(context, "TODO Item", Toast.LENGTH_LONG).show();
    }
}
