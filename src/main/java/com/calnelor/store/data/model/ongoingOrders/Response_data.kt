package com.calnelor.store.data.model.ongoingOrders

import com.google.gson.annotations.SerializedName

/**
 * One order row of the order lists.
 */
data class Response_data(
    @SerializedName("info")
    val info: Info,
    @SerializedName("payment_details")
    val payment_details: Payment_details,
    @SerializedName("action_buttons")
    val action_buttons: List<Action_buttons>
)
