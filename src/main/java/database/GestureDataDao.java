/*
 * Reads and writes gesture_data rows, the action bound to each gesture name. getAll maps every
 * row, oldest first, to a GestureDataRow; the three save overloads each insert a row for an app, a
 * launcher function or a shortcut, filling only their own columns; deleteItemByGesture removes a
 * gesture's rows. Every save inserts, so a gesture that is already stored gains a second row
 * unless deleteItemByGesture runs first.
 */
package database;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

public class GestureDataDao {

    public List<GestureDataRow> getAll() {
        List<GestureDataRow> rows = new ArrayList<>();
        // Sorting by _id returns actions in the order they were saved.
        Cursor c = LauncherDatabase.get().query("gesture_data", null, null, null, null, null, "_id ASC");
        try {
            while (c.moveToNext()) {
                GestureDataRow row = new GestureDataRow();
                row.userId = c.getString(c.getColumnIndexOrThrow("userId"));
                row.gestureName = c.getString(c.getColumnIndexOrThrow("gestureName"));
                row.type = c.getString(c.getColumnIndexOrThrow("type"));
                row.appName = c.getString(c.getColumnIndexOrThrow("appName"));
                row.pkg = c.getString(c.getColumnIndexOrThrow("pkg"));
                row.activityInfoName = c.getString(c.getColumnIndexOrThrow("activityInfoName"));
                row.shortcutId = c.getString(c.getColumnIndexOrThrow("shortcutId"));
                row.isLocked = c.getInt(c.getColumnIndexOrThrow("isLocked")) != 0;
                row.isCurrentUser = c.getInt(c.getColumnIndexOrThrow("isCurrentUser")) != 0;
                rows.add(row);
            }
        } finally {
            // Closing in finally releases the cursor even when a column lookup throws.
            c.close();
        }
        return rows;
    }

    public void deleteItemByGesture(String gestureName) {
        // Removes every row with that gesture name, whatever its type.
        LauncherDatabase.get().delete("gesture_data", "gestureName = ?", new String[]{gestureName});
    }

    /**
     * An app of a user profile.
     */
    public void save(String userId, String gestureName, String type, String label, String pkg,
                     String activityInfoName, boolean isLocked, boolean isCurrentUser) {
        // Fills every column except shortcutId; the app label is stored in appName.
        ContentValues values = new ContentValues();
        values.put("userId", userId);
        values.put("gestureName", gestureName);
        values.put("type", type);
        values.put("appName", label);
        values.put("pkg", pkg);
        values.put("activityInfoName", activityInfoName);
        values.put("isLocked", isLocked);
        values.put("isCurrentUser", isCurrentUser);
        LauncherDatabase.get().insert("gesture_data", null, values);
    }

    /**
     * A launcher function.
     */
    public void save(String gestureName, String type, String functionName) {
        // Only the gesture, the type and the function name, kept in appName, are written; user,
        // package, activity, shortcut and flag columns stay unset.
        ContentValues values = new ContentValues();
        values.put("gestureName", gestureName);
        values.put("type", type);
        values.put("appName", functionName);
        LauncherDatabase.get().insert("gesture_data", null, values);
    }

    /**
     * An app shortcut.
     */
    public void save(String gestureName, String type, String shortLabel, String pkg, String shortcutId) {
        // The shortcut's label goes into appName and its id into shortcutId; no user, activity or
        // flags are written.
        ContentValues values = new ContentValues();
        values.put("gestureName", gestureName);
        values.put("type", type);
        values.put("appName", shortLabel);
        values.put("pkg", pkg);
        values.put("shortcutId", shortcutId);
        LauncherDatabase.get().insert("gesture_data", null, values);
    }
}
