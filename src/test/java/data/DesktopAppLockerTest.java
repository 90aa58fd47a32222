/*
 * Tests the desktop item store by saving DesktopItems through DesktopAppLocker under a parent name
 * ("Desktop", a folder such as "Work", or "Widgets") and reading them back with getData in ASC or
 * DESC order. Rows are also changed directly through FolderUtils, so the tests check that both
 * routes see the same data. Each test expects an empty store at its start, as the exact counts
 * show.
 */
package data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import database.FolderUtils;
import com.calroro.galaxylauncher.model.DesktopItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DesktopAppLockerTest {

    /**
     * Copies the arguments into a new, resizable ArrayList; a bare Arrays.asList result cannot
     * grow.
     */
    private static ArrayList<DesktopItem> items(DesktopItem... items) {
        return new ArrayList<>(Arrays.asList(items));
    }

    /**
     * Gives the labels in list order, so a whole ordering can be checked with one assertEquals.
     */
    private static List<String> labels(List<DesktopItem> items) {
        List<String> labels = new ArrayList<>();
        for (DesktopItem item : items) labels.add(item.label);
        return labels;
    }

    @Test
    public void itemsKeepTheirOrderAndPositionsPerParent() {
        DesktopItem youTube = new DesktopItem("YouTube", "AppIcon", "youtube_icon", "com.google.android.youtube", 0);
        // The positions are set after construction so that the read-back of index 2 below shows
        // they survive the save.
        youTube.xP = 40;
        youTube.yP = 300;
        assertTrue(DesktopAppLocker.addItems(items(
                new DesktopItem("Theme", "SystemIcon", "themes_desktop_icon", "computer.theme"),
                new DesktopItem("Trash", "SystemIcon", "recycle_bin", "computer.recycle.bin"),
                youTube), "Desktop"));
        // This item's parent is "Work", so it must stay out of Desktop reads, and a Work read
        // returns only it.
        DesktopAppLocker.addToFolder("Work", new DesktopItem("Mail", "AppIcon", "com.mail", "com.mail.Main", false, 0));

        List<DesktopItem> desktop = DesktopAppLocker.getData("Desktop", "ASC");
        assertEquals(Arrays.asList("Theme", "Trash", "YouTube"), labels(desktop));
        // DESC reverses the saved order: Theme, Trash, YouTube comes back as YouTube, Trash,
        // Theme.
        assertEquals(Arrays.asList("YouTube", "Trash", "Theme"), labels(DesktopAppLocker.getData("Desktop", "DESC")));
        assertEquals(Arrays.asList("Mail"), labels(DesktopAppLocker.getData("Work", "ASC")));
        assertEquals(40, desktop.get(2).xP);
        assertEquals(300, desktop.get(2).yP);

        // removing an icon through its row leaves the others in order
        FolderUtils.deleteItem(desktop.get(1));
        // desktop.get(1) was Trash, so only Theme and YouTube are left, still in their saved
        // order.
        assertEquals(Arrays.asList("Theme", "YouTube"), labels(DesktopAppLocker.getData("Desktop", "ASC")));
        // a grid refresh empties the desktop but not the folders
        FolderUtils.deleteAllDesktopItems();
        assertEquals(0, DesktopAppLocker.getData("Desktop", "ASC").size());
        assertEquals(1, DesktopAppLocker.getData("Work", "ASC").size());
    }

    @Test
    public void aWidgetSavedAgainMovesInsteadOfDoubling() {
        // Each pass builds a new DesktopItem, first at y 100 and then at y 250, and the two share
        // only type, parent and widgetId 10006.
        for (int y : new int[]{100, 250}) {
            DesktopItem clock = new DesktopItem();
            clock.type = "AppWidget";
            clock.parentFolder = "Widgets";
            clock.widgetId = 10006;
            clock.yP = y;
            DesktopAppLocker.saveWidgets(items(clock));
        }
        List<DesktopItem> widgets = DesktopAppLocker.getData("Widgets", "ASC");
        // A single row holding the second y, 250, means the second save moved the first row
        // instead of adding one.
        assertEquals(1, widgets.size());
        assertEquals(250, widgets.get(0).yP);
    }

    @Test
    public void thePromotedIconIsReplacedInPlaceThenBecomesTheInstalledApp() {
        DesktopAppLocker.addItems(items(new DesktopItem("Theme", "SystemIcon", "themes_desktop_icon", "computer.theme")), "Desktop");
        DesktopAppLocker.addUpdateAdItem(new DesktopItem("Old", "AppAdIcon", "com.old", "http://h/old.png", "3"), "Desktop");
        DesktopAppLocker.addItems(items(new DesktopItem("Google", "AppIcon", "google_icon", "com.google", 0)), "Desktop");
        // A second ad item for the same parent takes the first one's slot between Theme and
        // Google, so it is not appended after Google.
        DesktopAppLocker.addUpdateAdItem(new DesktopItem("New", "AppAdIcon", "com.new", "http://h/new.png", "5"), "Desktop");

        // getAdsItem returns the ad rows of a parent, so a single row with the new url shows that
        // Old was replaced, not kept.
        List<FolderUtils> ads = FolderUtils.getAdsItem("Desktop");
        assertEquals(1, ads.size());
        assertEquals("http://h/new.png", ads.get(0).url);
        assertEquals(Arrays.asList("Theme", "New", "Google"), labels(DesktopAppLocker.getData("Desktop", "ASC")));

        // installing the promoted app turns its icon into the app's
        DesktopAppLocker.updateDBItem(FolderUtils.getAdItemByPkg("com.new").get(0),
                new DesktopItem("New", "AppIcon", "com.new", "com.new.Main", false));
        // updateDBItem turns the com.new ad row into the installed app's item, so no ad row is
        // left, and slot 1 now holds an AppIcon with the app's activity name.
        assertEquals(0, FolderUtils.getAdsItem("Desktop").size());
        DesktopItem app = DesktopAppLocker.getData("Desktop", "ASC").get(1);
        assertEquals("AppIcon", app.type);
        assertEquals("com.new.Main", app.infoName);
    }

    @Test
    public void aThemeIconGoesOnlyToTheItemsOfThatLabelAndType() {
        DesktopAppLocker.addItems(items(
                new DesktopItem("Trash", "SystemIcon", "recycle_bin", "computer.recycle.bin"),
                new DesktopItem("Maps", "AppIcon", "com.maps", "com.maps.Main", false, 0)), "Desktop");
        DesktopAppLocker.addToFolder("Work", new DesktopItem("Maps", "AppIcon", "com.maps", "com.maps.Main", false, 0));

        // updateItem matches label Maps and type AppIcon in every parent, so the Desktop and Work
        // copies both get ic_maps, while the Trash SystemIcon keeps useTheme false.
        DesktopAppLocker.updateItem("com.theme", "ic_maps", "Maps", "AppIcon");

        List<DesktopItem> desktop = DesktopAppLocker.getData("Desktop", "ASC");
        assertEquals(false, desktop.get(0).useTheme);
        assertEquals(true, desktop.get(1).useTheme);
        assertEquals("ic_maps", desktop.get(1).themeResIdName);
        assertEquals("ic_maps", DesktopAppLocker.getData("Work", "ASC").get(0).themeResIdName);
    }

    @Test
    public void aBadgeIsKeptOnTheRowAndUninstallRemovesEveryCopy() {
        DesktopAppLocker.addItems(items(new DesktopItem("Chat", "AppIcon", "com.chat", "com.chat.Main", false, 0)), "Desktop");
        DesktopAppLocker.addToFolder("Work", new DesktopItem("Chat", "AppIcon", "com.chat", "com.chat.Main", false, 0));

        // The Desktop and Work copies are separate rows, and the row returned here is the Desktop
        // one.
        FolderUtils row = FolderUtils.getItemByPkg("Chat", "com.chat", "Desktop").get(0);
        // The count is raised and saved only on the Desktop row, so the Work copy still reads 0.
        ++row.noti_count;
        row.save();
        assertEquals(1, DesktopAppLocker.getData("Desktop", "ASC").get(0).noti_count);
        assertEquals(0, DesktopAppLocker.getData("Work", "ASC").get(0).noti_count);

        // deleteItemByPkg is given no parent, and it removes the copies of com.chat in Desktop and
        // in Work.
        FolderUtils.deleteItemByPkg("com.chat");
        assertEquals(0, DesktopAppLocker.getData("Desktop", "ASC").size());
        assertEquals(0, DesktopAppLocker.getData("Work", "ASC").size());
    }
}
