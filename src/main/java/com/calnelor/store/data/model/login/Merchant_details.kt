/*
 * Gson model of a merchant's contact details, where only name and email are declared nullable.
 */
package com.calnelor.store.data.model.login

import com.google.gson.annotations.SerializedName

data class Merchant_details(
    @SerializedName("id")
    val id: Int,
    @SerializedName("name")
    val name: String?,
    @SerializedName("email")
    val email: String?,
    @SerializedName("phone")
    val phone: String
)
