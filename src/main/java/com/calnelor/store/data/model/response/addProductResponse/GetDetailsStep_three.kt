/*
 * Gson reply whose data.product_variants lists each variant by id and name, with an Int stock and
 * its cost and selling prices as strings.
 */
package com.calnelor.store.data.model.response.addProductResponse

import com.google.gson.annotations.SerializedName

/**
 * Step three of the product form: each variant of the product with its stock, cost and selling
 * price.
 */
data class GetDetailsStep_three(
    @SerializedName("version")
    val version: String,
    @SerializedName("result")
    val result: String,
    @SerializedName("message")
    val message: String,
    @SerializedName("data")
    val data: DataBean
) {
    data class DataBean(
        @SerializedName("product_variants")
        val product_variants: List<ProductVariantsBean>
    ) {
        /**
         * Prices are strings, so a margin such as selling minus cost needs both parsed into
         * numbers first.
         */
        data class ProductVariantsBean(
            @SerializedName("id")
            val id: Int,
            @SerializedName("name")
            val name: String,
            @SerializedName("stock")
            val stock: Int,
            @SerializedName("cost_price")
            val cost_price: String,
            @SerializedName("selling_price")
            val selling_price: String
        )
    }
}
