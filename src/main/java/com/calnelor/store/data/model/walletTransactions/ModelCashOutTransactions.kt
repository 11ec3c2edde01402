/*
 * Gson reply whose data pairs the available total_amount with the list of past cash-out requests.
 */
package com.calnelor.store.data.model.walletTransactions

import com.google.gson.annotations.SerializedName

/**
 * The store's cash-out requests, with the wallet amount still available to cash out.
 */
data class ModelCashOutTransactions(
    @SerializedName("version")
    val version: String,
    @SerializedName("result")
    val result: String,
    @SerializedName("message")
    val message: String,
    @SerializedName("data")
    val data: DataBean
) {
    data class DataBean(
        @SerializedName("total_amount")
        val total_amount: String,
        @SerializedName("response_data")
        val response_data: List<ResponseDataBean>
    ) {
        /**
         * One cash-out request: amount, status and transaction_on all stay strings, so status is
         * plain text and the date must be parsed before sorting or comparing.
         */
        data class ResponseDataBean(
            @SerializedName("amount")
            val amount: String,
            @SerializedName("status")
            val status: String,
            @SerializedName("transaction_on")
            val transaction_on: String
        )
    }
}
