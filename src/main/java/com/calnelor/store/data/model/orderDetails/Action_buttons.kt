/*
 * An action of the order detail view, keyed by action rather than by the list's button_action.
 */
package com.calnelor.store.data.model.orderDetails

import com.google.gson.annotations.SerializedName

data class Action_buttons(
    @SerializedName("action")
    val action: String
)
