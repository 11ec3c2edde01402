// Stand-in for com.onesignal.OSNotificationPayload (OneSignal 3.x): the text and the data of one push.
package com.onesignal;

import org.json.JSONObject;

public class OSNotificationPayload {
    public final String body;
    public final JSONObject additionalData;

    public OSNotificationPayload(String body, JSONObject additionalData) {
        this.body = body;
        this.additionalData = additionalData;
    }
}
