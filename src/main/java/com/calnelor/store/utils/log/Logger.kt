/*
 * Passes tagged debug and error messages straight to Android's Log.
 */
package com.calnelor.store.utils.log

import android.util.Log

object Logger {

    fun d(tag: String, message: String) = Log.d(tag, message)

    fun e(tag: String, message: String) = Log.e(tag, message)
}
