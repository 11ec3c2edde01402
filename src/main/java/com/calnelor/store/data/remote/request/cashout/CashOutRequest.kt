/*
 * Gson body asking to cash out an amount, sent as the given string without parsing, with a locale.
 */
package com.calnelor.store.data.remote.request.cashout

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class CashOutRequest(
    @SerializedName("amount")
    @Expose
    var amount: String,
    @SerializedName("locale")
    @Expose
    var locale: String
)
