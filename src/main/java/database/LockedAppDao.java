/*
 * Reads the locked_apps table into LockedApp objects, oldest entry first, closing the cursor even
 * when a column lookup throws. Nothing here writes to the table.
 */
package database;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

public class LockedAppDao {

    public List<LockedApp> getAll() {
        List<LockedApp> apps = new ArrayList<>();
        // Sorting by _id returns apps in the order they were locked.
        Cursor c = LauncherDatabase.get().query("locked_apps", null, null, null, null, null, "_id ASC");
        try {
            while (c.moveToNext()) {
                LockedApp app = new LockedApp();
                app.name = c.getString(c.getColumnIndexOrThrow("name"));
                app.pkg = c.getString(c.getColumnIndexOrThrow("pkg"));
                app.isCurrentUser = c.getInt(c.getColumnIndexOrThrow("isCurrentUser")) != 0;
                apps.add(app);
            }
        } finally {
            c.close();
        }
        return apps;
    }
}
