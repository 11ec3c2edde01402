/*
 * Gson request body sending message text for a user, serialized under keys user_id and message.
 */
package com.calnelor.store.data

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class MessageReq(
        @Expose
        @SerializedName("user_id")
        var user_id: String,
        @Expose
        @SerializedName("message")
        var message: String
)
