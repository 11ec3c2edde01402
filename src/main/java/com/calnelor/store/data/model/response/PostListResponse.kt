package com.calnelor.store.data.model.response

import com.calnelor.store.data.model.Post
import com.google.gson.annotations.SerializedName

data class PostListResponse(
    @SerializedName("version")
    val version: String,
    @SerializedName("result")
    val result: String,
    @SerializedName("message")
    val message: String,
    @SerializedName("data")
    val data: List<Post>
)
