/*
 * Hands out one shared Gson instance instead of building new ones.
 */
package com.calnelor.store.data.local.oneSignal

import com.google.gson.Gson

object SingletonGson {
    private val gson = Gson()

    fun getInstance(): Gson = gson
}
