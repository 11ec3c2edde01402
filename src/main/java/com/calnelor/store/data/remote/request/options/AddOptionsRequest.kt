/*
 * Gson body creating an option from a name, type_id and numeric status; AddOptionsRequestWithId
 * carries the same fields plus the id of an existing option.
 */
package com.calnelor.store.data.remote.request.options

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class AddOptionsRequest(
    @SerializedName("name")
    @Expose
    var name: String,
    @SerializedName("type_id")
    @Expose
    var typeId: String,
    @SerializedName("status")
    @Expose
    var status: Int,
    @SerializedName("locale")
    @Expose
    var locale: String
)
