package com.calnelor.store.support

import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The rows of [list] on screen, top to bottom. */
fun rowsOf(list: RecyclerView): List<View> =
    (0 until list.childCount).map { list.getChildAt(it) }.filter { it.isShown }.sortedBy { it.top }

/**
 * Waits until [list] holds as many rows as [expected], those on screen (read by [text]) being its first ones,
 * then asserts that.
 */
fun assertRows(list: RecyclerView, expected: List<String>, text: (View) -> String) {
    fun shown() = rowsOf(list).map(text)
    runCatching { waitFor { list.adapter!!.itemCount == expected.size && shown().isNotEmpty() && expected.take(shown().size) == shown() } }
    assertTrue("No rows on screen", shown().isNotEmpty())
    assertEquals(expected.take(shown().size), shown())
    assertEquals(expected.size, list.adapter!!.itemCount)
}

/** Swipes [list] up to its end, as a user does to see more; its scroll listeners see a downward scroll. */
fun scrollToEnd(list: RecyclerView) {
    list.scrollBy(0, 100_000)
    shadowOf(Looper.getMainLooper()).idle()
}

/** Swipes [list] down to its top. */
fun scrollToTop(list: RecyclerView) {
    list.scrollBy(0, -100_000)
    shadowOf(Looper.getMainLooper()).idle()
}

/** Lets [ms] of time pass on the main looper (animations, delayed posts). */
private fun passTime(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

/**
 * Drags [layout] down from its top as a user pulls to refresh, does [meanwhile] (as leaving the screen), then lets
 * the spinner and its delayed reload run.
 */
fun pullToRefresh(layout: SwipeRefreshLayout, spinnerMs: Long = 3000, meanwhile: () -> Unit = {}) {
    val x = layout.width / 2f
    val down = SystemClock.uptimeMillis()
    fun touch(action: Int, y: Float) =
        MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0).also { layout.dispatchTouchEvent(it); it.recycle() }
    touch(MotionEvent.ACTION_DOWN, 10f)
    for (y in 30..610 step 40) touch(MotionEvent.ACTION_MOVE, y.toFloat())
    touch(MotionEvent.ACTION_UP, 610f)
    passTime(1000)
    check(layout.isRefreshing) { "The pull did not start a refresh" }
    // The spinner's view animation calls the listener when it ends, an end Robolectric never reports: call it as that end does.
    (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }.get(layout) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
    meanwhile()
    passTime(spinnerMs)
    check(!layout.isRefreshing || !layout.isAttachedToWindow) { "The spinner is still turning" }
}
