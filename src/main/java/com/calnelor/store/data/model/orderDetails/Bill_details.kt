/*
 * One bill line of an order as a name and value string pair.
 */
package com.calnelor.store.data.model.orderDetails

import com.google.gson.annotations.SerializedName

data class Bill_details(
    @SerializedName("name")
    val name: String,
    @SerializedName("value")
    val value: String
)
