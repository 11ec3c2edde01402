/*
 * Gson body creating a post from an uploaded image's URL, width and height; its keys are
 * camelCase, unlike most request bodies here.
 */
package com.calnelor.store.data.remote.request

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class PostCreationRequest(
    @SerializedName("imgUrl")
    @Expose
    var imgUrl: String,
    @SerializedName("imgWidth")
    @Expose
    var imgWidth: Int,
    @SerializedName("imgHeight")
    @Expose
    var imgHeight: Int,
    @SerializedName("locale")
    @Expose
    var locale: String
)
