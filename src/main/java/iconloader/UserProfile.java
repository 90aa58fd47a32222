package iconloader;

import android.os.Process;
import android.os.UserHandle;

/**
 * A user profile (the owner or e.g. a work profile) that apps are listed for. Apps of other
 * profiles get the profile's serial number appended to their keys so they stay distinct.
 */
public class UserProfile {

    private final long serialNumber;
    private final UserHandle user;

    public UserProfile(long serialNumber, UserHandle user) {
        this.serialNumber = serialNumber;
        this.user = user;
    }

    public UserHandle getUser() {
        return user;
    }

    public boolean isCurrentUser() {
        return Process.myUserHandle().equals(user);
    }

    public String addUserSuffixToString(String string, char separator) {
        if (isCurrentUser())
            return string;
        return string + separator + serialNumber;
    }
}
