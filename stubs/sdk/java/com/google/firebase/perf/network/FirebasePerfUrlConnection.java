// Stand-in for Firebase Performance (firebase-perf) class of the same name: hands the connection
// back unwrapped, with no timing sent anywhere.
package com.google.firebase.perf.network;

import java.io.IOException;

public class FirebasePerfUrlConnection {
    private FirebasePerfUrlConnection() {
    }

    public static Object instrument(Object connection) throws IOException {
        return connection;
    }
}
