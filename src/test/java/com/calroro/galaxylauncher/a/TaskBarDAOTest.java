/*
 * Repins a dock slot the way it is done in use, deleteItem then save, twice for the same slot. It
 * checks that getAll keeps one row per slot, camera first, holding the values of the last save.
 */
package com.calroro.galaxylauncher.a;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TaskBarDAOTest {

    @Test
    public void aDockSlotSavedTwiceHoldsOneEntry() {
        TaskBarDAO taskBarDao = new TaskBarDAO();
        taskBarDao.save("camera", "com.cam", "com.cam.Main", "Cam");
        // as MainActivity pins an app to a slot: delete the slot, then save it
        taskBarDao.deleteItem("call");
        taskBarDao.save("call", "com.dialer", "com.dialer.Main", "Dialer");
        // Deleting an existing row must remove the earlier Dialer entry.
        taskBarDao.deleteItem("call");
        taskBarDao.save("call", "com.phone", "com.phone.Main", "Phone");

        List<TaskBarApp> slots = taskBarDao.getAll();
        // Two rows only: camera and the final call entry; a third would mean the delete left a
        // duplicate.
        assertEquals(2, slots.size());
        assertEquals("camera", slots.get(0).name);
        assertEquals("call", slots.get(1).name);
        assertEquals("com.phone", slots.get(1).pkg);
        assertEquals("com.phone.Main", slots.get(1).infoName);
        assertEquals("Phone", slots.get(1).appName);
    }
}
