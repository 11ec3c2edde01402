package com.calnelor.store.data.model.response

import com.google.gson.annotations.SerializedName

data class ImageResponse(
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
        @SerializedName("imageUrl")
        val imageUrl: String
    )
}
