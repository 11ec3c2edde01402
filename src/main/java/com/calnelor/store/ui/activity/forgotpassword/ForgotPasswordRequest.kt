package com.calnelor.store.ui.activity.forgotpassword

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class ForgotPasswordRequest(
    @SerializedName("email")
    @Expose
    var email: String,
    @SerializedName("locale")
    @Expose
    var locale: String
)
