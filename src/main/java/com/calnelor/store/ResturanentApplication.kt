/*
 * Sets up the app process: the instance records itself for the companion's context lookup, then
 * onCreate builds the dependency graph from a module holding this application and starts
 * OneSignal.
 */
package com.calnelor.store

import android.app.Application
import android.content.Context
import com.calnelor.store.di.component.ApplicationComponent
import com.calnelor.store.di.component.DaggerApplicationComponent
import com.calnelor.store.di.module.ApplicationModule
import com.onesignal.OneSignal

class ResturanentApplication : Application() {

    lateinit var applicationComponent: ApplicationComponent

    init {
        // Assigned at construction, earlier than onCreate, so the companion lookup has an instance
        // once the app object exists.
        instance = this
    }

    override fun onCreate() {
        super.onCreate()
        applicationComponent = DaggerApplicationComponent
            .builder()
            .applicationModule(ApplicationModule(this))
            .build()
        OneSignal.startInit(this).init()
    }

    companion object {
        private lateinit var instance: ResturanentApplication

        fun applicationContext(): Context = instance.applicationContext
    }
}
