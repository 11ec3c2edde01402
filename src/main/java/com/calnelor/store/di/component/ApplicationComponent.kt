/*
 * Singleton-scoped root of the Dagger graph, built from ApplicationModule. Its provision methods
 * are the only bindings the dependent activity, fragment and view-holder components can see; one
 * that ApplicationModule provides but that is left out here cannot be injected in them.
 */
package com.calnelor.store.di.component

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import com.calnelor.store.data.local.db.DatabaseService
import com.calnelor.store.data.remote.NetworkService
import com.calnelor.store.data.repository.DummyRepository
import com.calnelor.store.data.repository.PhotoRepository
import com.calnelor.store.data.repository.PostRepository
import com.calnelor.store.data.repository.UserRepository
import com.calnelor.store.di.module.ApplicationModule
import com.calnelor.store.utils.network.NetworkHelper
import com.calnelor.store.utils.rx.SchedulerProvider
import dagger.Component
import io.reactivex.disposables.CompositeDisposable
import java.io.File
import javax.inject.Singleton

@Singleton
@Component(modules = [ApplicationModule::class])
interface ApplicationComponent {

    fun application(): Application

    /**
     * Both this and application() return the same ResturanentApplication instance held by
     * ApplicationModule.
     */
    fun context(): Context

    fun networkService(): NetworkService

    fun databaseService(): DatabaseService

    fun sharedPreferences(): SharedPreferences

    fun networkHelper(): NetworkHelper

    /**
     * These repositories are provided to the activity, fragment and view holder components,
     * which depend on this one. UserRepository is a singleton, so it must come from here.
     */
    fun userRepository(): UserRepository

    fun postRepository(): PostRepository

    fun dummyRepository(): DummyRepository

    fun photoRepository(): PhotoRepository

    fun schedulerProvider(): SchedulerProvider

    /**
     * CompositeDisposable and SchedulerProvider are unscoped in ApplicationModule, so each request
     * for one yields a new instance.
     */
    fun compositeDisposable(): CompositeDisposable

    /**
     * A singleton: the temp folder under the cache directory, created on first use.
     */
    fun tempDirectory(): File
}
