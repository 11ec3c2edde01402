package com.calnelor.store.support

import android.app.AppOpsManager
import android.content.ContentProvider
import android.content.Context
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import androidx.recyclerview.widget.RecyclerView
import com.calnelor.store.R
import com.calnelor.store.ResturanentApplication
import com.calnelor.store.backend.StoreBackend
import com.calnelor.store.data.model.login.Data
import com.calnelor.store.utils.common.AppUitls
import com.google.gson.Gson
import org.junit.rules.ExternalResource
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment

/**
 * What every job test needs, as a rule: `@get:Rule val store = StoreApp()`. Before each test it
 * starts the stand-in backend, points the app at it (`store.base.url`), creates the manifest's providers
 * and grants all-files access as a user would in the system settings; after each test it stops the backend.
 */
class StoreApp : ExternalResource() {
    lateinit var backend: StoreBackend
        private set

    val app: ResturanentApplication get() = RuntimeEnvironment.getApplication() as ResturanentApplication

    override fun before() {
        backend = StoreBackend.start()
        System.setProperty(BASE_URL_PROPERTY, backend.baseUrl)
        startProviders()
        grantAllFilesAccess()
        // Spinners report a selection after their layout, with the chosen row's view, as on a device.
        System.setProperty("robolectric.useRealSpinnerSelection", "true")
    }

    override fun after() {
        closeLaunched()
        backend.stop()
    }

    /**
     * Logs in through the app's own UserRepository and saves the session as the login screen does:
     * the user, the "token" setting and the store timings.
     */
    fun logIn(email: String = backend.data.account.email, password: String = backend.data.account.password): Data {
        val users = app.applicationComponent.userRepository()
        val answer = users.doUserLogin(email, password, "", "en").blockingGet()
        check(answer.result == "1") { answer.message }
        users.saveCurrentUser(answer.data)
        AppUitls(app).addToSharedPrefrences("token", "Bearer " + answer.data.access_token)
        app.getSharedPreferences("STORE", Context.MODE_PRIVATE).edit()
            .putString("STORE", Gson().toJson(answer.data.other_data.arr_time)).commit()
        return answer.data
    }

    /**
     * Swipes [list] to its end while the backend answers that page with a 503 and the user sees the error, then
     * swipes back up and to the end again.
     */
    fun scrollPastAFailedPage(list: RecyclerView) {
        backend.failNextCall()
        scrollToEnd(list)
        waitFor { latestToast() == app.getString(R.string.network_server_not_available) }
        scrollToTop(list)
        scrollToEnd(list)
    }

    /** Swipes [list] to its end while offline and the user sees the error, then online back up and to the end again. */
    fun scrollPastAnOfflinePage(list: RecyclerView) {
        val connectivity = app.getSystemService(ConnectivityManager::class.java)
        val online = connectivity.activeNetworkInfo
        shadowOf(connectivity).setActiveNetworkInfo(null)
        scrollToEnd(list)
        waitFor { latestToast() == app.getString(R.string.network_connection_error) }
        shadowOf(connectivity).setActiveNetworkInfo(online)
        scrollToTop(list)
        scrollToEnd(list)
    }

    companion object {
        const val BASE_URL_PROPERTY = "store.base.url"

        /**
         * The host's part that a device does before the app starts and Robolectric leaves until a
         * ContentResolver call: create every provider that the manifest declares, with its own ProviderInfo.
         */
        fun startProviders() {
            val app = RuntimeEnvironment.getApplication()
            app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PROVIDERS or PackageManager.GET_META_DATA)
                .providers.orEmpty().forEach { Robolectric.buildContentProvider(Class.forName(it.name).asSubclass(ContentProvider::class.java)).create(it) }
        }

        /** The all-files access switch (MANAGE_EXTERNAL_STORAGE app op) that SplashActivity checks. */
        fun grantAllFilesAccess() {
            val app = RuntimeEnvironment.getApplication()
            ShadowEnvironment.addExternalDir("sdcard")
            shadowOf(app.getSystemService(AppOpsManager::class.java)).setMode(
                AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, app.applicationInfo.uid, app.packageName, AppOpsManager.MODE_ALLOWED
            )
        }
    }
}
