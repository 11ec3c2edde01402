/*
 * Login reply payload: the access token plus the account's other data.
 */
package com.calnelor.store.data.model.login

import com.google.gson.annotations.SerializedName

data class Data(
    @SerializedName("access_token")
    val access_token: String,
    @SerializedName("other_data")
    val other_data: Other_data
)
