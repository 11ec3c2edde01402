package com.calnelor.store.di.module

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import com.calnelor.store.BuildConfig
import com.calnelor.store.ResturanentApplication
import com.calnelor.store.data.remote.NetworkService
import com.calnelor.store.data.remote.Networking
import com.calnelor.store.utils.network.NetworkHelper
import com.calnelor.store.utils.rx.RxSchedulerProvider
import com.calnelor.store.utils.rx.SchedulerProvider
import dagger.Module
import dagger.Provides
import io.reactivex.disposables.CompositeDisposable
import java.io.File
import javax.inject.Singleton

@Module
class ApplicationModule(private val application: ResturanentApplication) {

    @Provides
    @Singleton
    fun provideApplication(): Application = application

    @Provides
    @Singleton
    fun provideContext(): Context = application

    /**
     * Unscoped: every view model gets its own and disposes it when it is cleared.
     */
    @Provides
    fun provideCompositeDisposable(): CompositeDisposable = CompositeDisposable()

    @Provides
    fun provideSchedulerProvider(): SchedulerProvider = RxSchedulerProvider()

    @Provides
    @Singleton
    fun provideSharedPreferences(): SharedPreferences =
        application.getSharedPreferences("store-prefs", Context.MODE_PRIVATE)

    /**
     * The backend's base URL is a setting of the host: the system property "store.base.url".
     */
    @Provides
    @Singleton
    fun provideNetworkService(): NetworkService =
        Networking.create(
            BuildConfig.API_KEY,
            BuildConfig.SECRET_KEY,
            System.getProperty("store.base.url")!!,
            application.cacheDir,
            10 * 1024 * 1024 // 10MB
        )

    @Singleton
    @Provides
    fun provideNetworkHelper(): NetworkHelper = NetworkHelper(application)

    /**
     * Where picked and taken images are kept before they are sent.
     */
    @Provides
    @Singleton
    fun provideTempDirectory(): File = File(application.cacheDir, "temp").apply { mkdirs() }
}
