// Stand-in for Firebase Performance's URL-connection instrumentation
// (com.google.firebase:firebase-perf), which is not served: no traces are recorded, so the
// connection is handed back as it came.
package com.google.firebase.perf.network;

public class FirebasePerfUrlConnection {
    private FirebasePerfUrlConnection() {
    }

    public static Object instrument(Object connection) {
        return connection;
    }
}
