/*
 * Shared Gson reply shape of version, result and message, for calls that return no data.
 */
package com.calnelor.store.data.model.response

import com.google.gson.annotations.SerializedName

data class GeneralResponse(
    @SerializedName("version")
    val version: String,
    @SerializedName("result")
    val result: String,
    @SerializedName("message")
    val message: String
)
