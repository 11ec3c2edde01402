/*
 * Customer of an order: name, phone and drop location, each as the server's string.
 */
package com.calnelor.store.data.model.orderDetails

import com.google.gson.annotations.SerializedName

data class Customer_details(
    @SerializedName("customer_name")
    val customer_name: String,
    @SerializedName("customer_phone")
    val customer_phone: String,
    @SerializedName("drop_location")
    val drop_location: String
)
