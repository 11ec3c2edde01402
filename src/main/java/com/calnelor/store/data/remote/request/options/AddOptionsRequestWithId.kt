/*
 * Gson body like AddOptionsRequest with an extra id naming the option; status serialises as a JSON
 * number while both ids stay strings.
 */
package com.calnelor.store.data.remote.request.options

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class AddOptionsRequestWithId(
    @SerializedName("name")
    @Expose
    var name: String,
    @SerializedName("type_id")
    @Expose
    var typeId: String,
    @SerializedName("status")
    @Expose
    var status: Int,
    @SerializedName("id")
    @Expose
    var id: String,
    @SerializedName("locale")
    @Expose
    var locale: String
)
