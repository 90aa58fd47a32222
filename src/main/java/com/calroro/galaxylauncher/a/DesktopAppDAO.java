/*
 * Reads and clears the desktop_apps table of the shared LauncherDatabase, turning each row into a
 * DesktopApp.
 */
package com.calroro.galaxylauncher.a;

import android.database.Cursor;

import database.LauncherDatabase;

import java.util.ArrayList;
import java.util.List;

public class DesktopAppDAO {

    public List<DesktopApp> getAll() {
        List<DesktopApp> apps = new ArrayList<>();
        // Null columns, selection and grouping return every column of every row, in _id order.
        Cursor c = LauncherDatabase.get().query("desktop_apps", null, null, null, null, null, "_id ASC");
        try {
            while (c.moveToNext()) {
                DesktopApp app = new DesktopApp();
                // Booleans are stored as integers; any non-zero value reads as true.
                app.isApp = c.getInt(c.getColumnIndexOrThrow("isApp")) != 0;
                app.name = c.getString(c.getColumnIndexOrThrow("name"));
                app.pkg = c.getString(c.getColumnIndexOrThrow("pkg"));
                app.infoName = c.getString(c.getColumnIndexOrThrow("infoName"));
                app.isHidden = c.getInt(c.getColumnIndexOrThrow("isHidden")) != 0;
                app.noti_count = c.getInt(c.getColumnIndexOrThrow("noti_count"));
                app.folderIconIndex = c.getInt(c.getColumnIndexOrThrow("folderIconIndex"));
                apps.add(app);
            }
        } finally {
            // The finally closes the cursor even when getColumnIndexOrThrow throws for a missing
            // column.
            c.close();
        }
        return apps;
    }

    public void deleteAll() {
        // A null where clause deletes every row.
        LauncherDatabase.get().delete("desktop_apps", null, null);
    }
}
