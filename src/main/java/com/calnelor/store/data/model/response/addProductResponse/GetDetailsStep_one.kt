/*
 * Gson reply for the first product form step. Four key and value lists fill the category, product
 * status, food type and status choices, and product is declared nullable, carrying the stored
 * values when a product is present.
 */
package com.calnelor.store.data.model.response.addProductResponse

import com.google.gson.annotations.SerializedName

/**
 * Step one of the product form: the choice lists, and the product itself when one is edited.
 */
data class GetDetailsStep_one(
    @SerializedName("version")
    val version: String,
    @SerializedName("result")
    val result: String,
    @SerializedName("message")
    val message: String,
    @SerializedName("data")
    val data: Data
) {
    /**
     * product is null when the reply has no product, so form code handles that case before reading
     * any field.
     */
    data class Data(
        @SerializedName("arr_category")
        val arr_category: List<KeyValue>,
        @SerializedName("product")
        val product: Product?,
        @SerializedName("product_status")
        val product_status: List<KeyValue>,
        @SerializedName("arr_food_type")
        val arr_food_type: List<KeyValue>,
        @SerializedName("arr_status")
        val arr_status: List<KeyValue>
    )

    /**
     * Shared choice entry of an Int key and a label value, used by all four lists.
     */
    data class KeyValue(
        @SerializedName("key")
        val key: Int,
        @SerializedName("value")
        val value: String
    )

    /**
     * A product's stored step-one values: status, food_type, category_id, sequence and
     * manage_inventory are Ints, and the preparation time stays a string.
     */
    data class Product(
        @SerializedName("product_cover_image")
        val product_cover_image: String,
        @SerializedName("arr_images")
        val arr_images: List<ArrImage>,
        @SerializedName("sku_id")
        val sku_id: String,
        @SerializedName("name")
        val name: String,
        @SerializedName("description")
        val description: String,
        @SerializedName("product_ingredients")
        val product_ingredients: String,
        @SerializedName("product_preparation_time")
        val product_preparation_time: String,
        @SerializedName("sequence")
        val sequence: Int,
        @SerializedName("status")
        val status: Int,
        @SerializedName("food_type")
        val food_type: Int,
        @SerializedName("category_id")
        val category_id: Int,
        @SerializedName("manage_inventory")
        val manage_inventory: Int
    )

    /**
     * One extra product image given by its image string, besides product_cover_image.
     */
    data class ArrImage(
        @SerializedName("image")
        val image: String
    )
}
