package com.calnelor.store.broadcast

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.calnelor.store.R
import com.calnelor.store.utils.display.Toaster

/**
 * Tells the store owner that order updates cannot arrive: the connection is lost or airplane mode
 * was switched on.
 */
class OrderBroadCast : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action == "noConnectivity" || intent.getBooleanExtra("state", false))
            Toaster.show(context, context.getString(R.string.network_connection_error))
    }
}
