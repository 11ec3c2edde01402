/*
 * Gson body bounding the wallet transactions by start_date and end_date; both are plain strings,
 * so their format is whatever the caller passes.
 */
package com.calnelor.store.data.remote.request

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class GetWalletTransactionsRequest(
    @SerializedName("start_date")
    @Expose
    var startDate: String,
    @SerializedName("end_date")
    @Expose
    var endDate: String,
    @SerializedName("locale")
    @Expose
    var locale: String
)
