/*
 * Gives the display's width and height in pixels from the system's display metrics.
 */
package com.calnelor.store.utils.display

import android.content.res.Resources

object ScreenUtils {

    fun getScreenWidth() = Resources.getSystem().displayMetrics.widthPixels

    fun getScreenHeight() = Resources.getSystem().displayMetrics.heightPixels
}
