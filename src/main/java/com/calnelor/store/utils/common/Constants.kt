/*
 * App-wide constant values: a Long index sentinel of -1, a chat identifier, several type labels,
 * and the order notification code strings.
 */
package com.calnelor.store.utils.common

object Constants {
    const val NULL_INDEX=-1L
    const val CHAT= "CHAT_STORE_USER"
    const val CASH_BACK = "CashBack"
    const val CASH="Cash"
    const val CREDIT = "Credit"
    const val DEBIT = "Debit"
    const val NON_CASH = "NonCash"
    //Notifiaction Codes
    const val NEW_ORDER = "ORDER_PLACED"
    const val ORDER_ACCEPTED = "ORDER_ACCEPTED"
    const val ORDER_CANCELLED = "ORDER_CANCELLED"
    const val ORDER_DELIVERED = "ORDER_DELIVERED"

}
