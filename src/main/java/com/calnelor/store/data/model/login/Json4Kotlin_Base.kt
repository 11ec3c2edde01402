/*
 * Gson envelope of the login call, whose data holds the access token and account details.
 */
package com.calnelor.store.data.model.login

import com.google.gson.annotations.SerializedName

data class Json4Kotlin_Base(
    @SerializedName("version")
    val version: String,
    @SerializedName("result")
    val result: String,
    @SerializedName("message")
    val message: String,
    @SerializedName("data")
    val data: Data
)
