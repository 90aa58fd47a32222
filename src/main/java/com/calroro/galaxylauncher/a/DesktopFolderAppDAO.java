/*
 * Returns one empty DesktopFolderApp for each row of desktop_folder_apps, in _id order. No column
 * is read, so only the count of rows carries information.
 */
package com.calroro.galaxylauncher.a;

import android.database.Cursor;

import database.LauncherDatabase;

import java.util.ArrayList;
import java.util.List;

public class DesktopFolderAppDAO {

    public List<DesktopFolderApp> getAll() {
        List<DesktopFolderApp> apps = new ArrayList<>();
        Cursor c = LauncherDatabase.get().query("desktop_folder_apps", null, null, null, null, null, "_id ASC");
        try {
            while (c.moveToNext()) {
                apps.add(new DesktopFolderApp());
            }
        } finally {
            // Closed in finally so the cursor is released even if iteration throws.
            c.close();
        }
        return apps;
    }
}
