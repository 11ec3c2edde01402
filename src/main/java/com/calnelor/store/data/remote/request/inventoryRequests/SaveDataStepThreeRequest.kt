/*
 * Gson body saving one variant's stock, cost price and selling price, all as strings; the stock is
 * whatever value the caller computed, since nothing here adds or checks numbers.
 */
package com.calnelor.store.data.remote.request.inventoryRequests

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class SaveDataStepThreeRequest(
    @SerializedName("stock")
    @Expose
    var stock: String,
    @SerializedName("cost_price")
    @Expose
    var costPrice: String,
    @SerializedName("selling_price")
    @Expose
    var sellingPrice: String,
    @SerializedName("product_variant_id")
    @Expose
    var productVariantId: String,
    @SerializedName("locale")
    @Expose
    var locale: String
)
