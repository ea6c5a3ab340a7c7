// Stand-in for Firebase Remote Config (firebase-config) class of the same name: hands out the one
// Remote Config instance (only the default "firebase" namespace exists here).
package com.google.firebase.remoteconfig;

public class RemoteConfigComponent {
    public synchronized FirebaseRemoteConfig get(String namespace) {
        return FirebaseRemoteConfig.getInstance();
    }
}
