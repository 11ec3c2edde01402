/*
 * Gson envelope whose data is a flat list of Dummy items rather than a nested object.
 */
package com.calnelor.store.data.model.response

import com.calnelor.store.data.model.Dummy
import com.google.gson.annotations.SerializedName

data class DummyResponse(
    @SerializedName("version")
    val version: String,
    @SerializedName("result")
    val result: String,
    @SerializedName("message")
    val message: String,
    @SerializedName("data")
    val data: List<Dummy>
)
