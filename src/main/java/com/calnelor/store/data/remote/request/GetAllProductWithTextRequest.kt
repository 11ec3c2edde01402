/*
 * Gson body for a product search by type, text and page; page goes as a JSON string here, while
 * GetAllProductsRequest sends it as a number.
 */
package com.calnelor.store.data.remote.request

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class GetAllProductWithTextRequest(
    @SerializedName("type")
    @Expose
    var type: String,
    @SerializedName("search_text")
    @Expose
    var searchText: String,
    @SerializedName("page")
    @Expose
    var page: String,
    @SerializedName("locale")
    @Expose
    var locale: String
)
