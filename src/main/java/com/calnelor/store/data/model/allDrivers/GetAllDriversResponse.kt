/*
 * Gson reply envelope of version, result and message whose data holds a list of Drivers.
 */
package com.calnelor.store.data.model.allDrivers

import com.google.gson.annotations.SerializedName

data class GetAllDriversResponse(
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
        @SerializedName("drivers")
        val drivers: List<Drivers>
    )
}
