/*
 * Holds the fields sent when saving step two of a product, all as Strings that Gson writes under
 * the snake_case keys named by @SerializedName.
 */
package com.calnelor.store.data.remote.request.inventoryRequests

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Price, discount, weight and the is_title_show flag are Strings too, so the caller must format
 * them as text before the request is sent.
 */
data class SaveDataStepTwoRequest(

    @Expose
    @SerializedName("sku_id")
    var skuId: String,

    @Expose
    @SerializedName("title")
    var productName: String,

    @Expose
    @SerializedName("status")
    var status: String,

    @Expose
    @SerializedName("price")
    var price: String,

    @Expose
    @SerializedName("discount")
    var discount: String,

    @Expose
    @SerializedName("weight_unit_id")
    var weightUnitId: String,

    @Expose
    @SerializedName("weight")
    var weight: String,

    @Expose
    @SerializedName("product_id")
    var productId: String,

    @Expose
    @SerializedName("product_variant_id")
    var productVariantId: String,

    @Expose
    @SerializedName("is_title_show")
    var istitleshow: String,

    @Expose
    @SerializedName("locale")
    var locale: String
)
