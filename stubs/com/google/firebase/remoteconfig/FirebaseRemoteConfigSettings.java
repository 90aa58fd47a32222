// Stand-in for Firebase Remote Config's FirebaseRemoteConfigSettings (not the real library, which
// is not served here). Developer mode is off.
package com.google.firebase.remoteconfig;

public class FirebaseRemoteConfigSettings {
    FirebaseRemoteConfigSettings() {
    }

    public boolean isDeveloperModeEnabled() {
        return false;
    }
}
