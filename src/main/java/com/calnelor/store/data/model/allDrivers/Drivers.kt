/*
 * Gson model of one driver in a driver list, with distance kept as the string the server sends.
 */
package com.calnelor.store.data.model.allDrivers

import com.google.gson.annotations.SerializedName

data class Drivers(
    @SerializedName("id")
    val id: Int,
    @SerializedName("name")
    val name: String,
    @SerializedName("distance")
    val distance: String,
    @SerializedName("profile_image")
    val profile_image: String
)
