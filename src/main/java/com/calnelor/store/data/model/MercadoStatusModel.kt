/*
 * Gson reply in the common version, result, message and data envelope, whose data only says
 * whether a Mercado token is required.
 */
package com.calnelor.store.data.model

import com.google.gson.annotations.SerializedName

data class MercadoStatusModel(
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
        @SerializedName("mercado_token_required")
        val mercado_token_required: Boolean
    )
}
