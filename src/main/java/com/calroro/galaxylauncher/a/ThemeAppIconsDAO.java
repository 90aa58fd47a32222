/*
 * Reads and writes theme_app_icons. Reading all rows, or the rows with one label, goes through the
 * private query, which maps each row to a ThemeAppIcon in _id order. save inserts a row and
 * deleteAll empties the table.
 */
package com.calroro.galaxylauncher.a;

import android.content.ContentValues;
import android.database.Cursor;

import database.LauncherDatabase;

import java.util.ArrayList;
import java.util.List;

public class ThemeAppIconsDAO {

    public List<ThemeAppIcon> getAll() {
        // A null selection and null args select every row.
        return query(null, null);
    }

    public List<ThemeAppIcon> getItem(String label) {
        // Returns a list because label is matched exactly and nothing keeps it unique, so the
        // result can be empty or hold several rows.
        return query("label = ?", new String[]{label});
    }

    public void deleteAll() {
        LauncherDatabase.get().delete("theme_app_icons", null, null);
    }

    /**
     * Inserts without looking for an existing label, so saving the same label twice makes getItem
     * return both rows.
     */
    public void save(String themePackage, String iconName, String label, String type) {
        ContentValues values = new ContentValues();
        values.put("themePackage", themePackage);
        values.put("iconName", iconName);
        values.put("label", label);
        values.put("type", type);
        LauncherDatabase.get().insert("theme_app_icons", null, values);
    }

    private List<ThemeAppIcon> query(String selection, String[] args) {
        List<ThemeAppIcon> icons = new ArrayList<>();
        // The selection and args are passed through as they are; the ? placeholder is bound to
        // args, not spliced into the SQL.
        Cursor c = LauncherDatabase.get().query("theme_app_icons", null, selection, args, null, null, "_id ASC");
        try {
            while (c.moveToNext()) {
                ThemeAppIcon icon = new ThemeAppIcon();
                icon.themePackage = c.getString(c.getColumnIndexOrThrow("themePackage"));
                icon.iconName = c.getString(c.getColumnIndexOrThrow("iconName"));
                icon.label = c.getString(c.getColumnIndexOrThrow("label"));
                icon.type = c.getString(c.getColumnIndexOrThrow("type"));
                icons.add(icon);
            }
        } finally {
            c.close();
        }
        return icons;
    }
}
