/*
 * Gson reply for earnings: the summary block holds the order count and the total amount and
 * earning as strings, and response_data lists one row per order with its number, earning and date.
 */
package com.calnelor.store.data.model.earnings

import com.google.gson.annotations.SerializedName

/**
 * The store's earnings over the completed orders, optionally limited to a date range.
 */
data class ModelEarnings(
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
     * Totals arrive as strings, so any sum or comparison needs them parsed into numbers first.
     */
    data class DataBean(
        @SerializedName("total_orders")
        val total_orders: Int,
        @SerializedName("total_amount")
        val total_amount: String,
        @SerializedName("total_earning")
        val total_earning: String,
        @SerializedName("response_data")
        val response_data: List<ResponseDataBean>
    ) {
        data class ResponseDataBean(
            @SerializedName("order_number")
            val order_number: Int,
            @SerializedName("earning")
            val earning: String,
            @SerializedName("order_date")
            val order_date: String
        )
    }
}
