/*
 * Models a chat detail response. An outer envelope of result, message and version strings wraps
 * one user's name, image and chat list.
 */
package com.calnelor.store.data.remote.request

data class UserDetailChat(
    val data: Data,
    val message: String,
    val result: String,
    val version: String
) {
    data class Data(
        val chat: List<Chat>,
        val user_image: String,
        val user_name: String
    ) {
        /**
         * Each chat entry records its sender, username, business segment, text and a numeric
         * timestamp.
         */
        data class Chat(
            val business_segment: String,
            val message: String,
            val sender: String,
            val timestamp: Long,
            val username: String
        )
    }
}
