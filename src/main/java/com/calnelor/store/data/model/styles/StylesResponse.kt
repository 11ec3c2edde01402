/*
 * Gson reply listing styles by id and name, each with a checked flag; data is declared nullable,
 * and is_checked is read into isChecked.
 */
package com.calnelor.store.data.model.styles

import com.google.gson.annotations.SerializedName

data class StylesResponse(
    @SerializedName("version")
    val version: String,
    @SerializedName("result")
    val result: String,
    @SerializedName("message")
    val message: String,
    @SerializedName("data")
    val data: List<DataBean>?
) {
    data class DataBean(
        @SerializedName("id")
        val id: Int,
        @SerializedName("name")
        val name: String,
        @SerializedName("is_checked")
        val isChecked: Boolean
    )
}
