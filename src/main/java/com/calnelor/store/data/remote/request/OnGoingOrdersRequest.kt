/*
 * Gson body for one page of orders of a given type; page is an Int, so it serialises as a JSON
 * number.
 */
package com.calnelor.store.data.remote.request

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class OnGoingOrdersRequest(
    @SerializedName("type")
    @Expose
    var type: String,
    @SerializedName("page")
    @Expose
    var page: Int,
    @SerializedName("locale")
    @Expose
    var locale: String
)
