// Stand-in for com.onesignal.OneSignal (OneSignal 3.x), whose push servers can't be had here: a player id made and kept on the device.
package com.onesignal;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public final class OneSignal {
    private static final String PREFS_NAME = "onesignal";
    private static final String KEY_PLAYER_ID = "player_id";
    private static Context appContext;

    private OneSignal() {
    }

    public static Builder startInit(Context context) {
        return new Builder(context);
    }

    /** Answers at once with the device's player id; there is no push registration id here. */
    public static void idsAvailable(IdsAvailableHandler handler) {
        handler.idsAvailable(playerId(), null);
    }

    private static synchronized String playerId() {
        SharedPreferences prefs = appContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String id = prefs.getString(KEY_PLAYER_ID, null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString(KEY_PLAYER_ID, id).apply();
        }
        return id;
    }

    public interface IdsAvailableHandler {
        void idsAvailable(String userId, String registrationId);
    }

    public static final class Builder {
        private final Context context;

        Builder(Context context) {
            this.context = context;
        }

        public void init() {
            appContext = context.getApplicationContext();
            playerId();
        }
    }
}
