/*
 * Gson reply to deleting an option, carrying only version, result and message.
 */
package com.calnelor.store.data.model.options

import com.google.gson.annotations.SerializedName

data class ModelDeleteOption(
    @SerializedName("version")
    val version: String,
    @SerializedName("result")
    val result: String,
    @SerializedName("message")
    val message: String
)
