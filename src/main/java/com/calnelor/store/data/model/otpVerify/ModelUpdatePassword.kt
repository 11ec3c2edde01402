/*
 * Gson reply to a password update, with only version, result and message.
 */
package com.calnelor.store.data.model.otpVerify

import com.google.gson.annotations.SerializedName

data class ModelUpdatePassword(
    @SerializedName("version")
    val version: String,
    @SerializedName("result")
    val result: String,
    @SerializedName("message")
    val message: String
)
