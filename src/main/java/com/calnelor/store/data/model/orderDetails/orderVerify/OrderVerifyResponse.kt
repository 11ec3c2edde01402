/*
 * Gson reply to verifying an order, with only version, result and message to check.
 */
package com.calnelor.store.data.model.orderDetails.orderVerify

import com.google.gson.annotations.SerializedName

data class OrderVerifyResponse(
    @SerializedName("version")
    val version: String,
    @SerializedName("result")
    val result: String,
    @SerializedName("message")
    val message: String
)
