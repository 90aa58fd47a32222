/*
 * Checks the two DAOs that store hidden apps and gesture actions, writing with save and delete and
 * reading back with getAll in save order.
 */
package database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DaoRulesTest {

    @Test
    public void hideThenUnhide() {
        HiddenAppDao hiddenAppDAO = new HiddenAppDao();
        hiddenAppDAO.save("Maps", "com.maps");
        hiddenAppDAO.save("Chat", "com.chat");

        // A row comes back with isCurrentUser true even though save was given only a name and a
        // package.
        List<HiddenApp> hidden = hiddenAppDAO.getAll();
        assertEquals(2, hidden.size());
        assertEquals("Maps", hidden.get(0).name);
        assertEquals("com.maps", hidden.get(0).pkg);
        assertTrue(hidden.get(0).isCurrentUser);

        // deleteItem matches by package, not by name.
        hiddenAppDAO.deleteItem("com.maps");
        hidden = hiddenAppDAO.getAll();
        assertEquals(1, hidden.size());
        assertEquals("Chat", hidden.get(0).name);
    }

    @Test
    public void aGesturesNewActionReplacesTheOldOne() {
        GestureDataDao gestureDataDAO = new GestureDataDao();
        gestureDataDAO.save("Swipe Up", "function", "Flashlight");
        // as the adapters save a choice: delete the gesture's action, then save the new one
        gestureDataDAO.deleteItemByGesture("Double Tap");
        gestureDataDAO.save("Double Tap", "function", "Wifi");
        gestureDataDAO.deleteItemByGesture("Double Tap");
        // The longer save form records an app target with its activity name, and it replaces the
        // Wifi row deleted above.
        gestureDataDAO.save("u0", "Double Tap", "app", "Maps", "com.maps", "com.maps.Main", true, true);
        gestureDataDAO.deleteItemByGesture("Swipe Up");
        gestureDataDAO.save("Swipe Up", "shortcut", "New chat", "com.chat", "new_chat");

        // Two rows remain, one per gesture, and Double Tap comes first because Swipe Up was
        // deleted and saved again last.
        List<GestureDataRow> rows = gestureDataDAO.getAll();
        assertEquals(2, rows.size());
        assertEquals("Double Tap", rows.get(0).gestureName);
        assertEquals("Maps", rows.get(0).appName);
        assertEquals("com.maps.Main", rows.get(0).activityInfoName);
        assertEquals("Swipe Up", rows.get(1).gestureName);
        assertEquals("New chat", rows.get(1).appName);
        assertEquals("new_chat", rows.get(1).shortcutId);
    }
}
