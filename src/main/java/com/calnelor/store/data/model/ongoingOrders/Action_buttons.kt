/*
 * One action button of an order row, named by its button_action string.
 */
package com.calnelor.store.data.model.ongoingOrders

import com.google.gson.annotations.SerializedName

data class Action_buttons(
    @SerializedName("button_action")
    val button_action: String
)
