package com.calnelor.store.support

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/**
 * Runs the main looper until [condition] holds; RxJava's io threads post their LiveData values to
 * it. Fails after [timeoutMs].
 */
fun waitFor(timeoutMs: Long = 5000, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        if (condition()) return
        check(System.currentTimeMillis() < end) { "Timed out after $timeoutMs ms" }
        Thread.sleep(10)
    }
}

/** Runs the main looper for [ms], letting async work land. */
fun settle(ms: Long = 500) {
    val end = System.currentTimeMillis() + ms
    waitFor(ms + 1000) { System.currentTimeMillis() >= end }
}

private val launched = mutableListOf<ActivityController<*>>()

/** Creates, starts and resumes [cls] with [intent]'s extras. */
fun <T : Activity> launch(cls: Class<T>, intent: Intent = Intent()): T =
    Robolectric.buildActivity(cls, Intent(intent).setClass(RuntimeEnvironment.getApplication(), cls))
        .also { launched.add(it) }.setup().get()

/** Closes the activities [launch] opened, so none of them outlives its test (EventBus subscribers, pending calls). */
fun closeLaunched() {
    launched.asReversed().forEach { runCatching { it.pause() }; runCatching { it.stop() }; runCatching { it.destroy() } }
    launched.clear()
}

/**
 * Waits for [from] to start an activity and returns the intent, or null after [timeoutMs]. A
 * runtime-permission request is answered by the system, not by a screen of the app, so it is skipped.
 */
fun nextStarted(from: Activity, timeoutMs: Long = 5000): Intent? {
    var next: Intent? = null
    runCatching {
        waitFor(timeoutMs) {
            next = shadowOf(from).nextStartedActivity
            if (next?.action == "android.content.pm.action.REQUEST_PERMISSIONS") next = null
            next != null
        }
    }
    return next
}

/** Creates and shows the activity that [intent] names, as the system would after startActivity. */
@Suppress("UNCHECKED_CAST")
fun follow(intent: Intent): Activity =
    launch(Class.forName(intent.component!!.className) as Class<Activity>, intent)

fun latestToast(): String? = ShadowToast.getTextOfLatestToast()?.toString()

/** The texts a user sees on [activity]: shown TextViews and Buttons, and the hints of empty EditTexts. */
fun visibleTexts(activity: Activity): List<String> {
    val texts = mutableListOf<String>()
    fun walk(v: View) {
        if (!v.isShown) return
        if (v is TextView) {
            val text = if (v is EditText && v.text.isNullOrEmpty()) v.hint else v.text
            if (!text.isNullOrBlank()) texts.add(text.toString())
        }
        if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
    }
    walk(activity.window.decorView)
    return texts
}

fun Activity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)

fun Activity.click(id: Int) = findViewById<View>(id).performClick()

fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()
