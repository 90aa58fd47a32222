/*
 * Draws the icon grid straight onto its own canvas, while stored widgets are real child views
 * positioned by margins. refreshAppGrid reads the grid size and label colour from AppSettings,
 * loads the "Desktop" rows in id order, gives each its icon through setBitmapAndText and pads
 * mViews with empty items to fill the grid; refreshWidgets then attaches or moves the widget
 * views. cellWidth and cellHeight feed both onDraw and itemAt, so a tap hits the cell that was
 * drawn there. Icons are built at load time, so setIconBg and adsBitmap take effect on the next
 * refreshAppGrid.
 */
package desktop.CustomViews;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.GestureDetector;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.PopupMenu;

import com.calroro.galaxylauncher.activity.MainActivity;
import data.DesktopAppLocker;
import database.FolderUtils;
import com.calroro.galaxylauncher.model.AppAttributes;
import com.calroro.galaxylauncher.model.DesktopItem;
import com.calroro.galaxylauncher.util.AppConstants;
import com.calroro.galaxylauncher.util.AppSettings;
import com.calroro.galaxylauncher.util.LauncherUtils;
import com.excel.apps.galaxy.launcher.R;

import java.util.ArrayList;
import java.util.List;

import c.f.BatteryWidget;
import c.f.MusicWidget;
import c.f.RamWidget;
import c.f.SearchWidget;
import c.f.StorageWidget;
import c.f.WeatherWidget;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * The desktop: the "Desktop" items drawn in a grid of the chosen size (grid_size at AppSettings'
 * grid position, columns x rows) in their stored order, empty cells as "AppEmpty" items, and a
 * view for each stored widget row at its position. The bottom 75dp hold no icons. A tap on an
 * item opens it through MainActivity; a long press shows a menu for the item, or for the desktop
 * where there is none. It must be inflated in a MainActivity.
 */
public class DesktopView extends FrameLayout {

    /**
     * Grid contents in cell order, index = row * columns + column; it may hold more items than
     * cells, and only the first columns * rows are drawn or hit.
     */
    public List<DesktopItem> mViews = new ArrayList<>();
    /**
     * Source image for every "AppAdIcon" item, scaled to the icon size when items are loaded.
     */
    public Bitmap adsBitmap;
    /**
     * Theme background for useMask icons; while it is null no icon is masked.
     */
    private Bitmap iconBg;
    private int columns = 4;
    private int rows = 5;
    /**
     * 48dp in pixels, the size icons are built at; onDraw may draw them smaller.
     */
    private final int iconSize;
    private final TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final Paint badgePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint iconPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    /**
     * Widget views keyed by widgetId, so a refresh reuses a view instead of adding a second one.
     */
    private final SparseArray<View> widgetViews = new SparseArray<>();
    private final GestureDetector mGesture;

    public DesktopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // ViewGroups skip onDraw by default; without this the grid would never be drawn.
        setWillNotDraw(false);
        iconSize = (int) LauncherUtils.convertDpToPixel(48, context);
        textPaint.setTextSize(LauncherUtils.convertDpToPixel(12, context));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setShadowLayer(3, 1, 1, Color.BLACK);
        badgePaint.setTextSize(LauncherUtils.convertDpToPixel(10, context));
        badgePaint.setTextAlign(Paint.Align.CENTER);
        mGesture = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true from onDown keeps the detector receiving the gesture, so taps and
                // long presses are reported.
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                DesktopItem item = itemAt(e.getX(), e.getY());
                if (item != null) {
                    // Only plain and promoted app icons are passed as apps; folders, system icons
                    // and other types go with isApp false.
                    boolean isApp = item.type.equals("AppIcon") || item.type.equals("AppAdIcon");
                    ((MainActivity) getContext()).onItemClickListener(new AppAttributes(item.label, isApp, item.pkg, item.infoName, item.time), item.label);
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                DesktopItem item = itemAt(e.getX(), e.getY());
                // A long press on an empty cell, below the grid or outside the cells gets the
                // desktop menu.
                if (item == null)
                    showDesktopMenu();
                else
                    showItemMenu(item);
            }
        });
    }

    /**
     * Reloads the desktop items and the widget rows from the database and redraws them.
     */
    public void refreshAppGrid() {
        // The chosen entry must read like "4x5": trimmed parts are columns then rows, and an entry
        // without two numbers throws.
        String[] grid = getResources().getStringArray(R.array.grid_size)[AppSettings.getGridPos(getContext())].split("x");
        columns = Integer.parseInt(grid[0].trim());
        rows = Integer.parseInt(grid[1].trim());
        // Color.parseColor throws IllegalArgumentException for a colour string it cannot parse.
        textPaint.setColor(Color.parseColor(AppSettings.getDesktopAppColor(getContext())));
        mViews.clear();
        // Ascending id order is the cell order, so the first row ever added fills the top-left
        // cell.
        for (DesktopItem item : DesktopAppLocker.getData("Desktop", "ASC"))
            mViews.add(setBitmapAndText(item));
        // Padding only adds: a 4x5 grid with 18 items gets 2 empty items, while with more items
        // than cells the extras stay in mViews undrawn.
        while (mViews.size() < columns * rows)
            mViews.add(new DesktopItem("", "AppEmpty", "transparent", ""));
        // Widgets are attached or moved before invalidate redraws the grid.
        refreshWidgets();
        invalidate();
    }

    /**
     * Makes the view of each widget row that has none yet, hands it to MainActivity's field for
     * it, and places every widget at its stored position for the current orientation.
     */
    private void refreshWidgets() {
        MainActivity activity = (MainActivity) getContext();
        boolean portrait = getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
        // A widget row already seen keeps its view and only gets new layout params; rows whose
        // widgetId has no case below are skipped.
        for (DesktopItem row : DesktopAppLocker.getData("Widgets", "ASC")) {
            View widget = widgetViews.get(row.widgetId);
            if (widget == null) {
                switch (row.widgetId) {
                    case 10002:
                        widget = activity.batteryWidget = new BatteryWidget(activity);
                        break;
                    case 10003:
                        widget = activity.storageWidget = new StorageWidget(activity);
                        break;
                    case 10004: // weather: the one id of the 10001-10007 series no other widget takes
                        widget = activity.weatherWidget = new WeatherWidget(activity);
                        break;
                    case 10005:
                        widget = activity.ramWidget = new RamWidget(activity);
                        break;
                    case 10006:
                        widget = activity.searchWidget = new SearchWidget(activity);
                        break;
                    case 10007:
                        widget = activity.mMusicWidget = new MusicWidget(activity);
                        break;
                    default:
                        continue;
                }
                // Cached before adding, so a later refresh moves this view rather than adding
                // another.
                widgetViews.put(row.widgetId, widget);
                addView(widget);
            }
            // the search bar (10006) spans the desktop, with its left margin on both sides
            LayoutParams params = new LayoutParams(row.widgetId == 10006 ? LayoutParams.MATCH_PARENT : LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // Portrait uses xP/yP and landscape xL/yL, both as pixel margins from the desktop's
            // top-left corner.
            params.leftMargin = portrait ? row.xP : row.xL;
            params.topMargin = portrait ? row.yP : row.yL;
            params.rightMargin = row.widgetId == 10006 ? params.leftMargin : 0;
            widget.setLayoutParams(params);
        }
    }

    /**
     * Sets the item's icon: the theme's drawable for it, else the launcher's drawable resIdName,
     * else the app's own icon; the promoted app's icon is adsBitmap. With useMask the icon sits on
     * the theme's icon background.
     */
    public DesktopItem setBitmapAndText(DesktopItem item) {
        Context context = getContext();
        // Promoted icons skip theme and masking; with no adsBitmap the item gets a null icon and
        // onDraw draws only its label.
        if (item.type.equals("AppAdIcon")) {
            item.icon = adsBitmap == null ? null : Bitmap.createScaledBitmap(adsBitmap, iconSize, iconSize, true);
            return item;
        }
        Drawable drawable = null;
        // A missing theme package or drawable name is caught and logged, leaving drawable null so
        // the next source is tried.
        if (item.useTheme && item.themePackage != null && item.themeResIdName != null) {
            try {
                Resources themeResources = context.getPackageManager().getResourcesForApplication(item.themePackage);
                drawable = themeResources.getDrawable(themeResources.getIdentifier(item.themeResIdName, "drawable", item.themePackage), null);
            } catch (PackageManager.NameNotFoundException | Resources.NotFoundException e) {
                e.printStackTrace();
            }
        }
        // getIdentifier returns 0 when this app has no drawable of that name, and 0 skips this
        // source.
        int resId = item.resIdName == null ? 0 : getResources().getIdentifier(item.resIdName, "drawable", context.getPackageName());
        if (drawable == null && resId != 0)
            drawable = context.getDrawable(resId);
        // With neither drawable found, LauncherUtils.getAppsBitmap supplies the icon from the
        // item.
        Bitmap icon = drawable != null ? LauncherUtils.drawableToBmp(context, drawable, iconSize) : LauncherUtils.getAppsBitmap(context, item);
        if (item.useMask && iconBg != null) {
            // copy gives a new mutable ARGB_8888 bitmap a Canvas can draw into, so iconBg itself
            // is never drawn on.
            Bitmap masked = Bitmap.createScaledBitmap(iconBg, iconSize, iconSize, true).copy(Bitmap.Config.ARGB_8888, true);
            // The icon is inset by a sixth of the size on each side: at 144px it fills the square
            // from 24 to 120 on the background.
            int inset = iconSize / 6;
            new Canvas(masked).drawBitmap(icon, null, new Rect(inset, inset, iconSize - inset, iconSize - inset), null);
            icon = masked;
        }
        item.icon = icon;
        return item;
    }

    public void setIconBg(Bitmap iconBg) {
        this.iconBg = iconBg;
    }

    private float cellWidth() {
        // Full width split evenly: 4 columns on a 1080px view give 270px cells.
        return (float) getWidth() / columns;
    }

    private float cellHeight() {
        // The bottom 75dp is kept clear and the rest split among the rows: 1920px tall at 3px per
        // dp leaves 1695px, 339px per row for 5 rows.
        return (getHeight() - LauncherUtils.convertDpToPixel(75, getContext())) / rows;
    }

    private DesktopItem itemAt(float x, float y) {
        // Same cell sizes as onDraw, so the tapped cell is the one drawn under the finger.
        int column = (int) (x / cellWidth());
        int row = (int) (y / cellHeight());
        int index = row * columns + column;
        // Negative x or y is checked after dividing because casting a small negative quotient to
        // int gives 0, which would map a touch just left of or above the view to the first cell.
        if (x < 0 || y < 0 || column >= columns || row >= rows || index >= mViews.size() || mViews.get(index).type.equals("AppEmpty"))
            return null;
        return mViews.get(index);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // One 4dp gap sits above each icon, between icon and label, and beside the label.
        float gap = LauncherUtils.convertDpToPixel(4, getContext());
        // icons shrink to fit the cell with their label on small screens and dense grids
        float size = Math.min(iconSize, Math.min(cellWidth() - 2 * gap, cellHeight() - textPaint.getTextSize() - 3 * gap));
        // Items past columns * rows are never drawn, matching the bounds itemAt applies.
        for (int i = 0; i < mViews.size() && i < columns * rows; i++) {
            DesktopItem item = mViews.get(i);
            if (item.type.equals("AppEmpty"))
                continue;
            float centerX = (i % columns + 0.5f) * cellWidth();
            // Each icon starts one gap below its cell's top and is centred horizontally in the
            // cell.
            float top = (i / columns) * cellHeight() + gap;
            // A missing or recycled icon is skipped, but its label is still drawn.
            if (item.icon != null && !item.icon.isRecycled())
                canvas.drawBitmap(item.icon, null, new RectF(centerX - size / 2, top, centerX + size / 2, top + size), iconPaint);
            // Labels are cut with an ellipsis to the cell width less one gap; the baseline sits
            // one gap plus one text size below the icon.
            canvas.drawText(TextUtils.ellipsize(item.label, textPaint, cellWidth() - gap, TextUtils.TruncateAt.END).toString(),
                    centerX, top + size + gap + textPaint.getTextSize(), textPaint);
            if (item.noti_count > 0) {
                // Badge radius is a fifth of the drawn icon size, centred near the icon's
                // top-right corner; a notiColor of 0 means red.
                float radius = size / 5;
                badgePaint.setColor(item.notiColor != 0 ? item.notiColor : Color.RED);
                canvas.drawCircle(centerX + size / 2, top + radius / 2, radius, badgePaint);
                badgePaint.setColor(Color.WHITE);
                // Adding a third of the text size to the circle's centre puts the digits roughly
                // in its vertical middle.
                canvas.drawText(String.valueOf(item.noti_count), centerX + size / 2, top + radius / 2 + badgePaint.getTextSize() / 3, badgePaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // All touches that reach this view go to the detector, which keeps the gesture since
        // onDown returns true.
        return mGesture.onTouchEvent(event);
    }

    /**
     * Long press on the empty desktop: launcher settings, or a new wallpaper from the camera or
     * the gallery (storage permission first, request 40).
     */
    private void showDesktopMenu() {
        final MainActivity activity = (MainActivity) getContext();
        PopupMenu menu = new PopupMenu(activity, this);
        // The listener matches these ids 0, 1 and 2; any id other than 0 or 1 takes the gallery
        // branch.
        menu.getMenu().add(0, 0, 0, R.string.desktop_launcher_settings);
        menu.getMenu().add(0, 1, 1, R.string.desktop_wallpaper_camera);
        menu.getMenu().add(0, 2, 2, R.string.desktop_wallpaper_gallery);
        menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                switch (menuItem.getItemId()) {
                    case 0:
                        activity.showLauncherSettingsMenu();
                        break;
                    case 1:
                        activity.getCameraPermission(false);
                        break;
                    default:
                        // Without storage permission only the EasyPermissions request is made
                        // here; the gallery does not open in this call.
                        if (LauncherUtils.hasPermissions(activity, MainActivity.STORAGE_PERMISSION))
                            LauncherUtils.openGallery(activity);
                        else
                            EasyPermissions.requestPermissions(activity, activity.getString(R.string.rationale_storage), AppConstants.GALLERY_STORAGE_PERMISSION_REQUEST, MainActivity.STORAGE_PERMISSION);
                        break;
                }
                return true;
            }
        });
        menu.show();
    }

    /**
     * Long press on an item: remove it (a system icon through MainActivity, which also clears its
     * "present" flag; any other item by its row), and for a folder change its icon.
     */
    private void showItemMenu(final DesktopItem item) {
        final MainActivity activity = (MainActivity) getContext();
        PopupMenu menu = new PopupMenu(activity, this);
        menu.getMenu().add(0, 0, 0, R.string.desktop_remove);
        // Only the two folder types get the change-icon entry, id 1.
        if (item.type.equals("AppFolderIcon") || item.type.equals("FileFolderIcon"))
            menu.getMenu().add(0, 1, 1, R.string.desktop_change_folder_icon);
        menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                if (menuItem.getItemId() == 1) {
                    activity.changeFolderIconDialog(item);
                } else if (item.type.equals("SystemIcon")) {
                    activity.removeSysIconShortcut(item.label);
                } else {
                    // The row is deleted and the item turned into an empty cell in place, so other
                    // items keep their cells until the next refreshAppGrid loads the remaining
                    // rows and shifts later ones up by one.
                    FolderUtils.deleteItem(item);
                    item.type = "AppEmpty";
                    item.icon = null;
                    invalidate();
                }
                return true;
            }
        });
        menu.show();
    }
}
