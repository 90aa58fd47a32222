package c.a;

import database.FolderUtils;

import java.util.List;

/**
 * Bulk changes to the theme fields of the stored desktop items.
 */
public class IconHelper {

    /**
     * Back to the apps' own icons: no item keeps a theme icon or the theme's icon mask.
     */
    public static void setDefaultIcons() {
        List<FolderUtils> items = FolderUtils.getAll("Desktop", "ASC");
        for (FolderUtils item : items) {
            item.useTheme = false;
            item.useMask = false;
            item.themePackage = null;
            item.themeResIdName = null;
            item.save();
        }
    }

    /**
     * After a theme is applied: each app icon the theme has no drawable for is drawn on the
     * theme's icon background instead.
     */
    public static void setMaskForIcons() {
        List<FolderUtils> items = FolderUtils.getAll("Desktop", "ASC");
        for (FolderUtils item : items) {
            if (item.type.equals("AppIcon") && item.themeResIdName == null) {
                item.useMask = true;
                item.save();
            }
        }
    }
}
