/*
 * Gson body for the dummy call, carrying only the id; DummyRepository builds it.
 */
package com.calnelor.store.data.remote.request

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class DummyRequest(
    @SerializedName("id")
    @Expose
    var id: String
)
