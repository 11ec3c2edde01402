/*
 * Gson body setting one variant's availability, keyed by product_variant_id; its type, status and
 * locale keys match those of ProductAvailableRequest.
 */
package com.calnelor.store.data.remote.request.available

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class ProductVariantAvailRequest(
    @SerializedName("type")
    @Expose
    var type: String,
    @SerializedName("product_variant_id")
    @Expose
    var productVariantId: String,
    @SerializedName("status")
    @Expose
    var status: String,
    @SerializedName("locale")
    @Expose
    var locale: String
)
