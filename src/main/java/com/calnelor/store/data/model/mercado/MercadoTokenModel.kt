/*
 * Gson reply envelope whose data holds a status text with a url and a redirect_url, each kept as
 * the raw string the server sends.
 */
package com.calnelor.store.data.model.mercado

import com.google.gson.annotations.SerializedName

data class MercadoTokenModel(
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
        @SerializedName("status")
        val status: String,
        @SerializedName("url")
        val url: String,
        @SerializedName("redirect_url")
        val redirect_url: String
    )
}
