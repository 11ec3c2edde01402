/*
 * Models the reply after a message is sent: a status wrapper around the stored record, which nests
 * the chat entry.
 */
package com.calnelor.store.data

data class MessageSendResponse(
    val data: Data,
    val message: String,
    val result: String,
    val version: String
) {
    /**
     * booking_id and order_id are typed Any, so they accept any JSON value type.
     */
    data class Data(
        val booking_id: Any,
        val business_segment_id: Int,
        val chat: Chat,
        val created_at: String,
        val id: Int,
        val order_id: Any,
        val updated_at: String,
        val user_id: Int
    ) {
        data class Chat(
            val business_segment: String,
            val message: String,
            val sender: String,
            val timestamp: Long?,
            val username: String
        )
    }
}
