/*
 * Gson reply for the second product form step, nested one level deeper than the others. The outer
 * data is DataBeanX, whose own data field holds the product's name and manage_inventory flag, next
 * to the status and weight unit choice lists and the variant rows.
 */
package com.calnelor.store.data.model.response.addProductResponse

import com.google.gson.annotations.SerializedName

/**
 * Step two of the product form: the product, its variants and the weight unit and status lists.
 */
data class GetDetailsStep_two(
    @SerializedName("version")
    val version: String,
    @SerializedName("result")
    val result: String,
    @SerializedName("message")
    val message: String,
    @SerializedName("data")
    val data: DataBeanX
) {
    /**
     * Reached as response.data, while the product's own name and inventory flag sit at
     * response.data.data.
     */
    data class DataBeanX(
        @SerializedName("data")
        val data: DataBean,
        @SerializedName("product_status")
        val product_status: List<ProductStatusBean>,
        @SerializedName("arr_weight_unit")
        val arr_weight_unit: List<ArrWeightUnitBean>,
        @SerializedName("product_variants")
        val product_variants: List<ProductVariantsBean>
    ) {
        data class DataBean(
            @SerializedName("name")
            val name: String,
            @SerializedName("manage_inventory")
            val manage_inventory: Int
        )

        /**
         * ProductStatusBean and ArrWeightUnitBean share the key and value shape, but they are
         * separate types and not interchangeable.
         */
        data class ProductStatusBean(
            @SerializedName("key")
            val key: Int,
            @SerializedName("value")
            val value: String
        )

        data class ArrWeightUnitBean(
            @SerializedName("key")
            val key: Int,
            @SerializedName("value")
            val value: String
        )

        /**
         * A variant row: weight_unit_id is an Int that refers to the weight unit list, and title,
         * weight and discount are the only fields declared nullable; is_title_show is an Int
         * rather than a Boolean.
         */
        data class ProductVariantsBean(
            @SerializedName("id")
            val id: Int,
            @SerializedName("sku_id")
            val sku_id: String,
            @SerializedName("product_title")
            val product_title: String?,
            @SerializedName("product_price")
            val product_price: String,
            @SerializedName("weight_unit_id")
            val weight_unit_id: Int,
            @SerializedName("weight")
            val weight: String?,
            @SerializedName("status")
            val status: Int,
            @SerializedName("discount")
            val discount: String?,
            @SerializedName("is_title_show")
            val is_title_show: Int
        )
    }
}
