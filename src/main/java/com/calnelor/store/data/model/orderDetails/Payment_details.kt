/*
 * Amount and paid_status of one order's payment, both as strings.
 */
package com.calnelor.store.data.model.orderDetails

import com.google.gson.annotations.SerializedName

data class Payment_details(
    @SerializedName("amount")
    val amount: String,
    @SerializedName("paid_status")
    val paid_status: String
)
