package com.calnelor.store.utils.common

import java.util.concurrent.atomic.AtomicBoolean

/**
 * Wraps a value that should be acted on once, such as a navigation, when LiveData replays it.
 */
data class Event<out T>(private val content: T) {

    private val hasBeenHandled = AtomicBoolean(false)

    val ifNotHandled: T?
        get() = if (hasBeenHandled.getAndSet(true)) null else content

    fun peek(): T = content
}
