package com.calnelor.store.data.model.response

import com.google.gson.annotations.SerializedName
import java.util.Date

data class PostCreationResponse(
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
        @SerializedName("id")
        val id: String,
        @SerializedName("imageUrl")
        val imageUrl: String,
        @SerializedName("imageWidth")
        val imageWidth: Int,
        @SerializedName("imageHeight")
        val imageHeight: Int,
        @SerializedName("createdAt")
        val createdAt: Date
    )
}
