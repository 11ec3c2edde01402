/*
 * Pairs a message and status code with a nested access token and expiry.
 */
package com.calnelor.store.ui.main

data class Model(val message: String, val response: Response, val status: Int) {

    data class Response(val accessToken: String, val expiresAt: String)
}
