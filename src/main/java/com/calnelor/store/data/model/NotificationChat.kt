/*
 * Nested data classes mirror a chat notification, where a generation time and segment labels wrap
 * SegmentData, which carries ids, string creation and update times, and one Chat message.
 */
package com.calnelor.store.data.model

data class NotificationChat(
    val notification_gen_time: Int,
    val notification_type: String,
    val segment_data: SegmentData,
    val segment_group_id: String,
    val segment_sub_group: String,
    val segment_type: String
) {
    data class SegmentData(
        val booking_id: Any,
        val business_segment_id: String,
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
            val timestamp: Int,
            val username: String
        )
    }
}
