// Stand-in for Firebase Instance ID's InstanceIdResult (firebase-iid, not served).
package com.google.firebase.iid;

public interface InstanceIdResult {
    String getToken();
}
