/*
 * Carries the first step of a product's data as a Gson-serialized request body. Each Kotlin
 * property is written under the snake_case JSON key named in its SerializedName annotation.
 */
package com.calnelor.store.data.remote.request.inventoryRequests

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Every property is a non-null String var, so numeric-looking values such as sequence, id and
 * category_id go out as JSON strings. Expose on each field keeps all of them when Gson is set to
 * exclude unannotated fields.
 */
data class SaveDataStepOneRequest(
    @SerializedName("sku_id")
    @Expose
    var skuId: String,
    @SerializedName("product_name")
    @Expose
    var productName: String,
    @SerializedName("product_ingredients")
    @Expose
    var ingredients: String,
    @SerializedName("status")
    @Expose
    var status: String,
    @SerializedName("product_description")
    @Expose
     var productDescription: String,
    @SerializedName("category_id")
    @Expose
     var categoryId: String,
    @SerializedName("sequence")
    @Expose
    var sequence:String,
    @SerializedName("manage_inventory")
    @Expose
    var manageInvwntory:String,
    @SerializedName("product_preparation_time")
    @Expose
    var preparationTime:String,
    @SerializedName("sub_category_id")
    @Expose
    var subCategoryId: String,
    @SerializedName("type")
    @Expose
    var type: String,
    @SerializedName("product_cover_image")
    @Expose
    var productCoverImage:String,
    @SerializedName("product_image")
    @Expose
    var productImage:String,
    @SerializedName("id")
    @Expose
    var id:String,
    @SerializedName("locale")
    @Expose
    var locale:String)
