package com.calnelor.store.data.model.orderDetails

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Request body of the accept and deliver calls.
 */
data class AcceptOrder(
    @SerializedName("order_id")
    @Expose
    var orderId: String
)
