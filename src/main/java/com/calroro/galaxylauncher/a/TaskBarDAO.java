/*
 * Stores the dock slots in task_bar of the shared LauncherDatabase. getAll reads every row in _id
 * order into TaskBarApp objects, save inserts one row, and deleteItem removes a slot by its name.
 */
package com.calroro.galaxylauncher.a;

import android.content.ContentValues;
import android.database.Cursor;

import database.LauncherDatabase;

import java.util.ArrayList;
import java.util.List;

public class TaskBarDAO {

    public List<TaskBarApp> getAll() {
        List<TaskBarApp> apps = new ArrayList<>();
        Cursor c = LauncherDatabase.get().query("task_bar", null, null, null, null, null, "_id ASC");
        try {
            while (c.moveToNext()) {
                TaskBarApp app = new TaskBarApp();
                app.name = c.getString(c.getColumnIndexOrThrow("name"));
                app.pkg = c.getString(c.getColumnIndexOrThrow("pkg"));
                app.infoName = c.getString(c.getColumnIndexOrThrow("infoName"));
                app.appName = c.getString(c.getColumnIndexOrThrow("appName"));
                apps.add(app);
            }
        } finally {
            c.close();
        }
        return apps;
    }

    public void deleteItem(String name) {
        // Removes every row with this slot name.
        LauncherDatabase.get().delete("task_bar", "name = ?", new String[]{name});
    }

    /**
     * Only inserts and never updates, so saving a slot that already has a row leaves two rows with
     * that name, and getAll returns both.
     */
    public void save(String name, String pkg, String infoName, String appName) {
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("pkg", pkg);
        values.put("infoName", infoName);
        values.put("appName", appName);
        LauncherDatabase.get().insert("task_bar", null, values);
    }
}
