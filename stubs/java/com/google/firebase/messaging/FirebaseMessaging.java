// Stand-in for Firebase Cloud Messaging's FirebaseMessaging, which no registry here serves in a
// support-library generation; written for this app's callers (LoginActivity, CheckInActivity).
// There is no push server to subscribe at, so a subscription completes at once.
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseMessaging {
    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    public Task<Void> subscribeToTopic(String topic) {
        return Tasks.forResult(null);
    }
}
