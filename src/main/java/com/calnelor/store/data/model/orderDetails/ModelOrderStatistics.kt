/*
 * Gson reply nesting the store's business summary three levels deep, as
 * data.response_data.business_summary, so a reader walks that whole chain and each level must be
 * present.
 */
package com.calnelor.store.data.model.orderDetails

import com.google.gson.annotations.SerializedName

data class ModelOrderStatistics(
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
        @SerializedName("response_data")
        val response_data: ResponseData
    ) {
        data class ResponseData(
            @SerializedName("business_summary")
            val business_summary: BusinessSummary
        ) {
            /**
             * Product and order counts are Ints, while the order amount and the merchant and store
             * earnings are strings that need parsing before any sum or comparison.
             */
            data class BusinessSummary(
                @SerializedName("products")
                val products: Int,
                @SerializedName("orders")
                val orders: Int,
                @SerializedName("order_amount")
                val order_amount: String,
                @SerializedName("merchant_earning")
                val merchant_earning: String,
                @SerializedName("store_earning")
                val store_earning: String
            )
        }
    }
}
