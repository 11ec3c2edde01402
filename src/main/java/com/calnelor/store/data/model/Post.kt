/*
 * Gson model of a post with its image and optional image size, its author, and an optional
 * liked-by list. Gson reads createdAt into a Date, and the author and likers share the nested User
 * type.
 */
package com.calnelor.store.data.model

import com.google.gson.annotations.SerializedName
import java.util.Date

data class Post(
    @SerializedName("id")
    val id: String,
    @SerializedName("imageUrl")
    val imageUrl: String,
    @SerializedName("imageWidth")
    val imageWidth: Int?,
    @SerializedName("imageHeight")
    val imageHeight: Int?,
    @SerializedName("user")
    val user: User,
    @SerializedName("likedBy")
    val likedBy: MutableList<User>?,
    @SerializedName("createdAt")
    val createdAt: Date
) {
    /**
     * Nested author shape, separate from the top-level User model; only profilePicUrl is declared
     * nullable.
     */
    data class User(
        @SerializedName("id")
        val id: String,
        @SerializedName("name")
        val name: String,
        @SerializedName("profilePicUrl")
        val profilePicUrl: String?
    )
}
