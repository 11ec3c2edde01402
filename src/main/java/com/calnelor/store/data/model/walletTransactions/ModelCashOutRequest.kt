/*
 * Gson reply to a cash-out request, carrying only version, result and message.
 */
package com.calnelor.store.data.model.walletTransactions

import com.google.gson.annotations.SerializedName

data class ModelCashOutRequest(
    @SerializedName("version")
    val version: String,
    @SerializedName("result")
    val result: String,
    @SerializedName("message")
    val message: String
)
