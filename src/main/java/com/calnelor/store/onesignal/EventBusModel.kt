package com.calnelor.store.onesignal

/**
 * Posted on EventBus for every push: the order it concerns and the push's notification_type.
 */
data class EventBusModel(val orderId: Int, val status: String?)
