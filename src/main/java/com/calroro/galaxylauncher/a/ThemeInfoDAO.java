/*
 * Keeps the theme drawables in theme_info of the shared LauncherDatabase. getAll returns every row
 * in _id order as ThemeInfo, save appends one row, and deleteAll empties the table.
 */
package com.calroro.galaxylauncher.a;

import android.content.ContentValues;
import android.database.Cursor;

import database.LauncherDatabase;

import java.util.ArrayList;
import java.util.List;

public class ThemeInfoDAO {

    public List<ThemeInfo> getAll() {
        List<ThemeInfo> infos = new ArrayList<>();
        Cursor c = LauncherDatabase.get().query("theme_info", null, null, null, null, null, "_id ASC");
        try {
            while (c.moveToNext()) {
                ThemeInfo info = new ThemeInfo();
                // Stores drawableID as the integer value it had when saved.
                info.drawableID = c.getInt(c.getColumnIndexOrThrow("drawableID"));
                info.pkgName = c.getString(c.getColumnIndexOrThrow("pkgName"));
                info.position = c.getInt(c.getColumnIndexOrThrow("position"));
                info.iconName = c.getString(c.getColumnIndexOrThrow("iconName"));
                infos.add(info);
            }
        } finally {
            c.close();
        }
        return infos;
    }

    public void deleteAll() {
        LauncherDatabase.get().delete("theme_info", null, null);
    }

    /**
     * Each call adds a row. This class removes rows only through deleteAll, so without clearing
     * first, the rows of an earlier theme stay in getAll next to the new ones.
     */
    public void save(int drawableID, String pkgName, int position, String iconName) {
        ContentValues values = new ContentValues();
        values.put("drawableID", drawableID);
        values.put("pkgName", pkgName);
        values.put("position", position);
        values.put("iconName", iconName);
        LauncherDatabase.get().insert("theme_info", null, values);
    }
}
