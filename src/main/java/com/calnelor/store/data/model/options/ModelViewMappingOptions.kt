/*
 * Gson reply whose data.response_data lists options with id, name and type as in ModelOptionsList,
 * plus an is_mapped flag for each option.
 */
package com.calnelor.store.data.model.options

import com.google.gson.annotations.SerializedName

/**
 * The store's options for one product, each marked when it is mapped to that product.
 */
data class ModelViewMappingOptions(
    @SerializedName("version")
    val version: String,
    @SerializedName("result")
    val result: String,
    @SerializedName("message")
    val message: String,
    @SerializedName("data")
    val data: Data
) {
    data class Data(
        @SerializedName("response_data")
        val response_data: List<ResponseData>
    ) {
        /**
         * is_mapped is a non-null Boolean, so under Gson a missing key reads as false, meaning not
         * mapped.
         */
        data class ResponseData(
            @SerializedName("id")
            val id: Int,
            @SerializedName("name")
            val name: String,
            @SerializedName("type")
            val type: String,
            @SerializedName("is_mapped")
            val is_mapped: Boolean
        )
    }
}
