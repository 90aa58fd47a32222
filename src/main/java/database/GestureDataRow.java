package database;

/**
 * The action of the gesture gestureName. type is "app", "function" or "shortcut"; appName is the
 * app's label, the function's name or the shortcut's label.
 */
public class GestureDataRow {
    public String userId;
    public String gestureName;
    public String type;
    public String appName;
    public String pkg;
    public String activityInfoName;
    public String shortcutId;
    public boolean isLocked;
    public boolean isCurrentUser;
}
