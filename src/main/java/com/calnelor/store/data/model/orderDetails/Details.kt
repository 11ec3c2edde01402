/*
 * Carries the header fields of one order, filled by Gson from the JSON keys named in each
 * SerializedName annotation.
 */
package com.calnelor.store.data.model.orderDetails

import com.google.gson.annotations.SerializedName

/**
 * Only deliver_on can be left out when the constructor is called directly, and it then becomes an
 * empty string; total_items arrives as a String, not a number.
 */
data class Details(
    @SerializedName("id")
    val id: Int,
    @SerializedName("number")
    val number: Int,
    @SerializedName("segment_slug")
    val segment_slug: String,
    @SerializedName("service_type_id")
    val service_type_id: Int,
    @SerializedName("segment_id")
    val segment_id: Int,
    @SerializedName("status")
    val status: Int,
    @SerializedName("status_text")
    val status_text: String,
    @SerializedName("order_time")
    val order_time: String,
    @SerializedName("total_items")
    val total_items: String,
    @SerializedName("deliver_on")
    val deliver_on: String = ""
)
