/*
 * Request body whose for_ property is sent under the JSON key for, a Kotlin keyword.
 */
package com.calnelor.store.data.remote.request

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class GetAllChatsDetail (
    @SerializedName("user_id")
    @Expose
    var user_id: String,
    @SerializedName("for")
    @Expose
    var for_: String
)
