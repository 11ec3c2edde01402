/*
 * Holds a profile record read from JSON by Gson, where each property takes the value of the key
 * named in its SerializedName annotation.
 */
package com.calnelor.store.data.model.login

import com.google.gson.annotations.SerializedName

/**
 * Nested data maps to its own model types: arr_time to a list of Arr_time and merchant_details to
 * one Merchant_details object.
 */
data class Other_data(
    @SerializedName("id")
    val id: Int,
    @SerializedName("name")
    val name: String,
    @SerializedName("email")
    val email: String,
    @SerializedName("phone")
    val phone: String,
    @SerializedName("address")
    val address: String,
    @SerializedName("arr_time")
    val arr_time: List<Arr_time>,
    @SerializedName("merchant_details")
    val merchant_details: Merchant_details,
    @SerializedName("joined_date")
    val joined_date: String,
    @SerializedName("profile_image")
    val profile_image: String,
    @SerializedName("segment")
    val segment: String
)
