package com.calnelor.store.ui.activity.forgotpassword

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * for is a Kotlin keyword, so the property is for_ and SerializedName restores the JSON key.
 */
data class UpdatePasswordRequest(
    @SerializedName("password")
    @Expose
    var password: String,
    @SerializedName("for")
    @Expose
    var for_: String,
    @SerializedName("email")
    @Expose
    var email: String,
    @SerializedName("locale")
    @Expose
    var locale: String
)
