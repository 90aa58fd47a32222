// Stand-in for Firebase Remote Config's FirebaseRemoteConfigInfo (not the real library, which is
// not served here).
package com.google.firebase.remoteconfig;

public class FirebaseRemoteConfigInfo {
    private final FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings();

    FirebaseRemoteConfigInfo() {
    }

    public FirebaseRemoteConfigSettings getConfigSettings() {
        return configSettings;
    }
}
