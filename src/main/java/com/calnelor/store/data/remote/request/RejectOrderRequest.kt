/*
 * Gson body naming by order_id the order to reject, with a locale string.
 */
package com.calnelor.store.data.remote.request

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class RejectOrderRequest(
    @SerializedName("order_id")
    @Expose
    var orderId: String,
    @SerializedName("locale")
    @Expose
    var locale: String
)
