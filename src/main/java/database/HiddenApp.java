package database;

/**
 * An app left out of the app lists: label name, package pkg, of the current user or another
 * profile.
 */
public class HiddenApp {
    public String name;
    public String pkg;
    public boolean isCurrentUser;
}
