/*
 * Holds the wallet-transactions reply as Gson fills it: an envelope of version, result and message
 * whose data carries a total and the list of entries.
 */
package com.calnelor.store.data.model.walletTransactions

import com.google.gson.annotations.SerializedName

data class ModelWalletTransactions(
    @SerializedName("version")
    val version: String,
    @SerializedName("result")
    val result: String,
    @SerializedName("message")
    val message: String,
    @SerializedName("data")
    val data: DataBean
) {
    /**
     * total_amount stays the server's string and is never compared with the sum of the entries'
     * amounts.
     */
    data class DataBean(
        @SerializedName("total_amount")
        val total_amount: String,
        @SerializedName("response_data")
        val response_data: List<ResponseDataBean>
    ) {
        /**
         * One wallet entry; amount and transaction_on are strings, so any sum or date ordering
         * must parse them first.
         */
        data class ResponseDataBean(
            @SerializedName("transaction_type")
            val transaction_type: String,
            @SerializedName("payment_mode")
            val payment_mode: String,
            @SerializedName("narration")
            val narration: String,
            @SerializedName("transaction_on")
            val transaction_on: String,
            @SerializedName("amount")
            val amount: String
        )
    }
}
