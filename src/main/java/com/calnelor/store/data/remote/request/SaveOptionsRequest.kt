/*
 * Gson body saving one product's options; options is a single string, so any list must be encoded
 * into it before sending.
 */
package com.calnelor.store.data.remote.request

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class SaveOptionsRequest(
    @SerializedName("product_id")
    @Expose
    var productId: String,
    @SerializedName("options")
    @Expose
    var options: String,
    @SerializedName("locale")
    @Expose
    var locale: String
)
