/*
 * Nested data classes mirror a response in which string message, result and version fields wrap a
 * Data block holding a user name, image and chat list.
 */
package com.calnelor.store.data.model

data class DetailChatData(
    val `data`: Data,
    val message: String,
    val result: String,
    val version: String
) {
    data class Data(
        val chat: List<Chat>,
        val user_image: String,
        val user_name: String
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
