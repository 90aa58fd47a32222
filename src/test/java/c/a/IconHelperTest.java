/*
 * Checks on the Desktop table that setMaskForIcons flags for masking only the app item without a
 * theme drawable, leaving the themed app and the system icon unmasked. It then checks that
 * setDefaultIcons clears the theme and mask flags and both theme fields on every row without
 * removing any.
 */
package c.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import data.DesktopAppLocker;
import database.FolderUtils;
import com.calroro.galaxylauncher.model.DesktopItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class IconHelperTest {

    @Test
    public void aThemeMasksTheAppIconsItHasNoDrawableForAndTheDefaultThemeClearsIt() {
        ArrayList<DesktopItem> items = new ArrayList<>();
        // The long constructor gives this app a theme package and resource name, which keeps it
        // out of masking.
        items.add(new DesktopItem("Mail", "AppIcon", "com.example.mail", "Main", false, 0, true, false, "theme.pkg", "mail_icon"));
        items.add(new DesktopItem("Notes", "AppIcon", "com.example.notes", "Main", false));
        items.add(new DesktopItem("Theme", "SystemIcon", "themes_desktop_icon", "computer.theme"));
        DesktopAppLocker.addItems(items, "Desktop");

        IconHelper.setMaskForIcons();
        // Indexes 0 to 2 assume ASC returns the rows in the order they were added.
        List<FolderUtils> rows = FolderUtils.getAll("Desktop", "ASC");
        assertFalse(rows.get(0).useMask);
        assertTrue(rows.get(1).useMask);
        assertFalse(rows.get(2).useMask);

        IconHelper.setDefaultIcons();
        for (FolderUtils row : FolderUtils.getAll("Desktop", "ASC")) {
            assertFalse(row.useTheme || row.useMask);
            assertNull(row.themePackage);
            assertNull(row.themeResIdName);
        }
        // The reset changes rows in place, so all three remain.
        assertEquals(3, FolderUtils.getAll("Desktop", "ASC").size());
    }
}
