/*
 * Gson body setting a whole product's availability status, sent as a string;
 * ProductVariantAvailRequest carries the same fields for one variant instead.
 */
package com.calnelor.store.data.remote.request.available

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class ProductAvailableRequest(
    @SerializedName("type")
    @Expose
    var type: String,
    @SerializedName("product_id")
    @Expose
    var productId: String,
    @SerializedName("status")
    @Expose
    var status: String,
    @SerializedName("locale")
    @Expose
    var locale: String
)
