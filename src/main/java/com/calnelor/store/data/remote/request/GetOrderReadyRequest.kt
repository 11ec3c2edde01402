/*
 * Request body whose orderId and locale are written under the JSON keys order_id and locale.
 */
package com.calnelor.store.data.remote.request

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class GetOrderReadyRequest(

    @SerializedName("order_id")
    @Expose
    var orderId: String,

    @SerializedName("locale")
    @Expose
    var locale: String
)
