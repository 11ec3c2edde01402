/*
 * Gson body asking for the sub-categories of the category named by category_id, with a locale
 * string.
 */
package com.calnelor.store.data.remote.request.inventoryRequests

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class GetSubCategoriesRequest(
    @SerializedName("category_id")
    @Expose
    var categoryId: String,
    @SerializedName("locale")
    @Expose
    var locale: String
)
