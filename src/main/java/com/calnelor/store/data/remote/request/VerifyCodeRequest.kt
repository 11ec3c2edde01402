/*
 * Gson body pairing an order with the otp given for it, plus a locale; the otp stays a string, so
 * leading zeros survive.
 */
package com.calnelor.store.data.remote.request

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class VerifyCodeRequest(
    @SerializedName("order_id")
    @Expose
    var orderId: String,
    @SerializedName("otp")
    @Expose
    var otp: String,
    @SerializedName("locale")
    @Expose
    var locale: String
)
