/*
 * Names the three schedulers that code asks for: computation, io and UI.
 */
package com.calnelor.store.utils.rx

import io.reactivex.Scheduler

interface SchedulerProvider {

    fun computation(): Scheduler

    fun io(): Scheduler

    fun ui(): Scheduler
}
