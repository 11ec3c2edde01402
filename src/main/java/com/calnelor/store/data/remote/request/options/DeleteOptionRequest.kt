/*
 * Gson body naming by id the option to delete, with a locale string.
 */
package com.calnelor.store.data.remote.request.options

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class DeleteOptionRequest(
    @SerializedName("id")
    @Expose
    var id: String,
    @SerializedName("locale")
    @Expose
    var locale: String
)
