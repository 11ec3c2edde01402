/*
 * Gson reply to rejecting an order, holding only version, result and message.
 */
package com.calnelor.store.data.model.orderDetails.rejectOrder

import com.google.gson.annotations.SerializedName

data class RejectOrderResponse(
    @SerializedName("version")
    val version: String,
    @SerializedName("result")
    val result: String,
    @SerializedName("message")
    val message: String
)
