// Stand-in for Firebase Cloud Messaging's FirebaseMessagingService, which no registry here serves in a
// support-library generation; written for this app's caller (pelsarix.com.MyFirebaseMessagingService).
// No push server reaches it: a push is delivered by calling onMessageReceived directly.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    /** Called for each push delivered to the device. */
    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
