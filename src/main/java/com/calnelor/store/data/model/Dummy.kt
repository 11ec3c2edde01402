/*
 * Gson model of one item with a name and an image URL.
 */
package com.calnelor.store.data.model

import com.google.gson.annotations.SerializedName

data class Dummy(
    @SerializedName("name")
    val name: String,
    @SerializedName("imageUrl")
    val imageUrl: String
)
