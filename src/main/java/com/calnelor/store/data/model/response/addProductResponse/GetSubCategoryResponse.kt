/*
 * Gson reply whose data is a list of key and value pairs, declared nullable, so callers allow for
 * a missing list.
 */
package com.calnelor.store.data.model.response.addProductResponse

import com.google.gson.annotations.SerializedName

data class GetSubCategoryResponse(
    @SerializedName("version")
    val version: String,
    @SerializedName("result")
    val result: String,
    @SerializedName("message")
    val message: String,
    @SerializedName("data")
    val data: List<Data>?
) {
    data class Data(
        @SerializedName("key")
        val key: Int,
        @SerializedName("value")
        val value: String
    )
}
