/*
 * Gson body naming, under the camelCase key postId, the post whose like is changed, plus a locale.
 */
package com.calnelor.store.data.remote.request

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class PostLikeModifyRequest(
    @SerializedName("postId")
    @Expose
    var postId: String,
    @SerializedName("locale")
    @Expose
    var locale: String
)
