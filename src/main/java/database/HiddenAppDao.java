/*
 * Keeps the hidden_apps list: getAll returns every entry oldest first, save adds one for the
 * current user and deleteItem drops entries by package. save inserts without checking, so hiding
 * the same package twice leaves two rows.
 */
package database;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

public class HiddenAppDao {

    public List<HiddenApp> getAll() {
        List<HiddenApp> apps = new ArrayList<>();
        Cursor c = LauncherDatabase.get().query("hidden_apps", null, null, null, null, null, "_id ASC");
        try {
            while (c.moveToNext()) {
                HiddenApp app = new HiddenApp();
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

    /**
     * Hides an app of the current user, the only user whose apps the start menu lists.
     */
    public void save(String label, String pkg) {
        ContentValues values = new ContentValues();
        values.put("name", label);
        values.put("pkg", pkg);
        values.put("isCurrentUser", true);
        // Plain insert, with no check for an existing row of the same package.
        LauncherDatabase.get().insert("hidden_apps", null, values);
    }

    public void deleteItem(String pkg) {
        // Matches on package alone, so every entry of that package goes, both duplicates and other
        // profiles' rows.
        LauncherDatabase.get().delete("hidden_apps", "pkg = ?", new String[]{pkg});
    }
}
