// Stand-in for com.onesignal.OSNotificationReceivedResult (OneSignal 3.x): a received push as handed to the app.
package com.onesignal;

public class OSNotificationReceivedResult {
    public final OSNotificationPayload payload;

    public OSNotificationReceivedResult(OSNotificationPayload payload) {
        this.payload = payload;
    }
}
