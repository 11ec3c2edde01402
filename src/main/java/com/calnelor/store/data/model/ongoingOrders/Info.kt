/*
 * Summary of an order row: id and display number, items as one string, time, and status both as a
 * code and as text.
 */
package com.calnelor.store.data.model.ongoingOrders

import com.google.gson.annotations.SerializedName

data class Info(
    @SerializedName("id")
    val id: Int,
    @SerializedName("number")
    val number: Int,
    @SerializedName("items")
    val items: String,
    @SerializedName("time")
    val time: String,
    @SerializedName("status")
    val status: Int,
    @SerializedName("status_text")
    val status_text: String
)
