/*
 * Gson maps this chat-list response by matching property names to JSON keys, and Data holds one
 * page, with next_page_url pointing to the following page.
 */
package com.calnelor.store.data.remote.request

data class GetAllChats(
    val `data`: Data,
    val message: String,
    val result: String,
    val version: String
) {
    data class Data(
        val current_page: Int,
        val next_page_url: String,
        val response_data: List<ResponseData>
    ) {
        data class ResponseData(
            val user_id: Int,
            val user_image: String,
            val user_name: String
        )
    }
}
