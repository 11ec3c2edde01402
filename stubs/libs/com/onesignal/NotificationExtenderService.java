// Stand-in for com.onesignal.NotificationExtenderService (OneSignal 3.x), whose push servers can't be had here: delivers a push from its start intent.
package com.onesignal;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import org.json.JSONException;
import org.json.JSONObject;

/** Start it with the push's text in EXTRA_BODY and its data, a JSON object as a string, in EXTRA_ADDITIONAL_DATA. */
public abstract class NotificationExtenderService extends Service {
    public static final String EXTRA_BODY = "body";
    public static final String EXTRA_ADDITIONAL_DATA = "additionalData";

    /** Returns true when the app showed the push itself; this stand-in shows no push of its own either way. */
    protected abstract boolean onNotificationProcessing(OSNotificationReceivedResult receivedResult);

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String data = intent.getStringExtra(EXTRA_ADDITIONAL_DATA);
        JSONObject additionalData;
        try {
            additionalData = data == null ? null : new JSONObject(data);
        } catch (JSONException e) {
            throw new IllegalArgumentException("additionalData is not a JSON object: " + data, e);
        }
        try {
            onNotificationProcessing(new OSNotificationReceivedResult(
                    new OSNotificationPayload(intent.getStringExtra(EXTRA_BODY), additionalData)));
        } finally {
            stopSelf(startId);
        }
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
