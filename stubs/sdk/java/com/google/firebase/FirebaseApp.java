// Stand-in for Firebase (firebase-common) class of the same name: the one default app, with the
// one component the code looks up (Remote Config).
package com.google.firebase;

import com.google.firebase.remoteconfig.RemoteConfigComponent;

public class FirebaseApp {
    private static final FirebaseApp DEFAULT = new FirebaseApp();
    private final RemoteConfigComponent remoteConfig = new RemoteConfigComponent();

    public static FirebaseApp getInstance() {
        return DEFAULT;
    }

    public <T> T get(Class<T> type) {
        if (type != RemoteConfigComponent.class) throw new IllegalArgumentException("No component for " + type.getName());
        return type.cast(remoteConfig);
    }
}
