/*
 * Gson envelope whose data carries the otp as a string, which keeps any leading zeros.
 */
package com.calnelor.store.data.model.otpVerify

import com.google.gson.annotations.SerializedName

data class ModelOtpVerify(
    @SerializedName("version")
    val version: String,
    @SerializedName("result")
    val result: String,
    @SerializedName("message")
    val message: String,
    @SerializedName("data")
    val data: Data
) {
    data class Data(
        @SerializedName("otp")
        val otp: String
    )
}
