/*
 * Receives OneSignal push notifications, parses their additional JSON data, and turns each one
 * into a local notification that opens a screen chosen by the notification type. Every payload is
 * first posted on the default EventBus with its order id and type. One of four type branches then
 * builds an Intent and hands it to createNotification, which sets up the sound channel, vibrates
 * and posts the notification. onCreate registers one shared receiver with LocalBroadcastManager
 * and with the service itself, and onDestroy unregisters it from both, so the two pairs of calls
 * must stay matched.
 */
package com.calnelor.store.data.local.oneSignal

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.AudioAttributes
import android.net.Uri
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.util.Log

import androidx.core.app.NotificationCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.calnelor.store.R
import com.calnelor.store.broadcast.OrderBroadCast
import com.calnelor.store.data.model.ModelNotifcationClass
import com.calnelor.store.data.model.NotificationChat
import com.calnelor.store.onesignal.EventBusModel
import com.calnelor.store.ui.activity.orderdetails.OrderDetailsActivity
import com.calnelor.store.ui.fragments.chat.ChatDetailsActivity
import com.calnelor.store.ui.main.MainActivity
import com.calnelor.store.utils.common.Constants
import com.onesignal.NotificationExtenderService
import com.onesignal.OSNotificationReceivedResult

import org.greenrobot.eventbus.EventBus

class OneSignalServiceClass : NotificationExtenderService() {
    private val TAG = "OneSignalServiceClassStore"
    private val MAINACTIVITY = 1
    private val TRACKING_ACTIVITY = 2
    /**
     * Held as a field so onDestroy unregisters the same instance that was registered; a new
     * instance there would not match either registration.
     */
    val br = OrderBroadCast()
    /**
     * Assigned only when the payload's type is CHAT and read only in the CHAT branch below;
     * reading it before assignment would throw.
     */
    lateinit var notificationChat: NotificationChat

    override fun onCreate() {
        super.onCreate()
        registerReceiver()

    }

    /**
     * Chat payloads are parsed twice: once into the common model for type, order id and order
     * number, and once into the chat model for the user id. The title is always the app name and
     * the text is the OneSignal body.
     */
    override fun onNotificationProcessing(receivedResult: OSNotificationReceivedResult): Boolean {
        Log.d(TAG, "RECEIVED_RESPONSE" + "--> " + receivedResult.payload.additionalData)

        val notificationData = SingletonGson.getInstance().fromJson(receivedResult.payload.additionalData.toString(), ModelNotifcationClass::class.java)

        if (notificationData.getNotification_type()==Constants.CHAT){
            notificationChat = SingletonGson.getInstance().fromJson(receivedResult.payload.additionalData.toString(), NotificationChat::class.java)

        }
        // Posted for every payload before the type is matched, so listeners are told about types
        // that produce no notification too.
        EventBus.getDefault().post(EventBusModel(notificationData.getOrder_id(), notificationData.getNotification_type()))

        // A type matching none of the four branches shows nothing but still returns true.
        when (notificationData.getNotification_type()) {
            Constants.NEW_ORDER -> {
                var tittle = getString(R.string.app_name)
                var message = receivedResult.payload.body
                // SINGLE_TOP with CLEAR_TOP reuses an existing OrderDetailsActivity instead of
                // stacking another one; the order id and number travel as strings.
                val notificationIntent = Intent(this, OrderDetailsActivity::class.java).addFlags(
                    Intent.FLAG_ACTIVITY_SINGLE_TOP
                        .or(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                ).putExtra(
                    "ORDER_ID",
                    notificationData.getOrder_id().toString()
                ).putExtra("ORDER_NO", "" + notificationData.getOrder_number().toString())
                createNotification(tittle, message, notificationIntent)

            }
            Constants.ORDER_CANCELLED -> {
                var tittle = getString(R.string.app_name)
                var message = receivedResult.payload.body
                val notificationIntent = Intent(this, MainActivity::class.java).addFlags(
                    Intent.FLAG_ACTIVITY_SINGLE_TOP
                        .or(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                )
                createNotification(tittle, message, notificationIntent)

            }
            Constants.ORDER_DELIVERED -> {
                var tittle = getString(R.string.app_name)
                var message = receivedResult.payload.body
                val notificationIntent = Intent(this, MainActivity::class.java).addFlags(
                    Intent.FLAG_ACTIVITY_SINGLE_TOP
                        .or(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                )
                createNotification(tittle, message, notificationIntent)

            }

            Constants.CHAT -> {
                var tittle = getString(R.string.app_name)
                var message = receivedResult.payload.body
                // The chat screen receives the user id under "user_id", taken from the nested
                // segment_data of the chat model.
                val notificationIntent = Intent(this, ChatDetailsActivity::class.java).addFlags(
                    Intent.FLAG_ACTIVITY_SINGLE_TOP
                        .or(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                ).putExtra(
                    "user_id",
                    notificationChat.segment_data.user_id.toString()
                )
                createNotification(tittle, message, notificationIntent)

            }

        }
        // Returning true tells the OneSignal SDK that this service has handled display, so the SDK
        // posts no notification of its own for this payload.
        return true
    }


    private fun createNotification(tittle: String?, body: String?, notifyIntent: Intent) {
        // Every notification uses request code 0 here and id 0 in notify(), so each new one
        // replaces the one currently shown, and its extras replace those of the earlier one.
        val pi = PendingIntent.getActivity(
            this@OneSignalServiceClass, 0,
            notifyIntent, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )

        // Builds an android.resource URI from the package name and the raw resource's numeric id;
        // the builder and the channel both use it as the sound.
        val soundUri: Uri = Uri.parse("android.resource://" + applicationContext.packageName + "/" + R.raw.audio)

        // Channel id "CH_ID" must equal the id of the channel created below, or on Android 8 and
        // later the notification is not shown.
        val builder: NotificationCompat.Builder =
            NotificationCompat.Builder(this@OneSignalServiceClass, "CH_ID")
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(tittle)
                .setContentText(body)
                .setAutoCancel(true)
                .setSound(soundUri)
                .setContentIntent(pi)
        val notificationManager = getSystemService(
            Context.NOTIFICATION_SERVICE
        ) as NotificationManager
        // From API 26 on, sound and importance come from the channel rather than the builder, so
        // the channel is given the same URI; below API 26 only the builder's sound applies and
        // vibrate() is not called here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (soundUri != null) {
                builder.setDefaults(NotificationCompat.DEFAULT_VIBRATE)
                val audioAttributes = AudioAttributes.Builder()
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .setUsage(AudioAttributes.USAGE_ALARM)
                    .build()
                // Creating a channel whose id already exists only updates its name and
                // description, so a later change of sound or importance has no effect on devices
                // that already have "CH_ID".
                val channel =
                    NotificationChannel("CH_ID", "Testing_Audio", NotificationManager.IMPORTANCE_HIGH)
                channel.setSound(soundUri, audioAttributes)
                notificationManager.createNotificationChannel(channel)
            }
            vibrate()
        }
        notificationManager.notify(0, builder.build())
    }

    private fun vibrate() {
        val vibrator = getSystemService(VIBRATOR_SERVICE) as Vibrator
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) { //deprecated in API 26
            // A single pulse of 10000 ms, ten seconds, at the device's default strength.
            vibrator.vibrate(
                VibrationEffect.createOneShot(
                    10000, VibrationEffect.DEFAULT_AMPLITUDE
                )
            )
        } else {
            // Off and on times in milliseconds, starting with a 0 ms delay: four 500 ms pulses
            // separated by 400 ms gaps, 3600 ms in total; -1 plays the pattern once without
            // repeating.
            val pattern = longArrayOf(0, 500, 400, 500, 400, 500, 400, 500, 400)
            vibrator.vibrate(pattern, -1)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Undoes both registrations made in registerReceiver; dropping either call leaves that
        // registration active after the service ends.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(br)
        unregisterReceiver(br)
    }

    private fun registerReceiver() {
        // "noConnectivity" comes through LocalBroadcastManager; the system's airplane mode
        // broadcast reaches the receiver only through the registration with the service itself.
        val filter = IntentFilter("noConnectivity")
        filter.addAction(Intent.ACTION_AIRPLANE_MODE_CHANGED)
        LocalBroadcastManager.getInstance(this).registerReceiver(br,
            filter
        )
        registerReceiver(br, IntentFilter(Intent.ACTION_AIRPLANE_MODE_CHANGED))
    }

}
