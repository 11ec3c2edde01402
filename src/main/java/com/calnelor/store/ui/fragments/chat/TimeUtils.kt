/*
 * Turns a Unix timestamp given in seconds into text, using an Android DateFormat pattern and an
 * English-locale calendar.
 */
package com.calnelor.store.ui.fragments.chat

import android.text.format.DateFormat
import java.util.Calendar
import java.util.Locale

object TimeUtils {

    fun getString(timestampSeconds: Long, format: String): String {
        val calendar: Calendar = Calendar.getInstance(Locale.ENGLISH)
        calendar.timeInMillis = timestampSeconds * 1000
        return DateFormat.format("" + format, calendar).toString()
    }
}
