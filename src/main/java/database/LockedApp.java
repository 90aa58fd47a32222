package database;

/**
 * An app that opens only after the PIN: label name, package pkg, of the current user or another
 * profile.
 */
public class LockedApp {
    public String name;
    public String pkg;
    public boolean isCurrentUser;
}
