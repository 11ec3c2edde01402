/*
 * Amount and paid value of an order row, both kept as strings.
 */
package com.calnelor.store.data.model.ongoingOrders

import com.google.gson.annotations.SerializedName

data class Payment_details(
    @SerializedName("amount")
    val amount: String,
    @SerializedName("paid")
    val paid: String
)
