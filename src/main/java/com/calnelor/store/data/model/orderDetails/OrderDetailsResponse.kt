/*
 * Models the full JSON body for one order: a Details header, product and bill lists, payment,
 * customer and driver objects, action buttons, and two plain strings, all filled by Gson in one
 * pass.
 */
package com.calnelor.store.data.model.orderDetails

import com.google.gson.annotations.SerializedName

/**
 * Gson fills the lists in the order of the JSON arrays, so product lines, bill entries and action
 * buttons keep the order the server sent them in.
 */
data class OrderDetailsResponse(
    @SerializedName("details")
    val details: Details,
    @SerializedName("product_details")
    val product_details: List<Product_details>,
    @SerializedName("bill_details")
    val bill_details: List<Bill_details>,
    @SerializedName("payment_details")
    val payment_details: Payment_details,
    @SerializedName("customer_details")
    val customer_details: Customer_details,
    @SerializedName("driver_details")
    val driver_details: Driver_details,
    @SerializedName("action_buttons")
    val action_buttons: List<Action_buttons>,
    @SerializedName("invoice_url")
    val invoice_url: String,
    @SerializedName("additional_notes")
    val additional_notes: String
)
