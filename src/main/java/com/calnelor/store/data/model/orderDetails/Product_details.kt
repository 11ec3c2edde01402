/*
 * One ordered product with its name, value, item count and variant; options is declared nullable
 * and may be absent.
 */
package com.calnelor.store.data.model.orderDetails

import com.google.gson.annotations.SerializedName

data class Product_details(
    @SerializedName("name")
    val name: String,
    @SerializedName("value")
    val value: String,
    @SerializedName("items")
    val items: Int,
    @SerializedName("product_variant")
    val product_variant: String,
    @SerializedName("options")
    val options: List<String>?
)
