/*
 * Gson body for a product's step-two details; its JSON keys are exactly those of
 * GetDetailsStepOneRequest.
 */
package com.calnelor.store.data.remote.request

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class GetDetailsStepTwoRequest(
    @SerializedName("product_id")
    @Expose
    var productId: String,
    @SerializedName("locale")
    @Expose
    var locale: String
)
