/*
 * Splash screen that settles the app language and then sends the user to the login or main screen,
 * depending on which LiveData event the view model fires. setupView stores the language in shared
 * preferences. A few flavors keep a stored choice, defaulting to "en" when none is saved, and
 * every other flavor is always set to "en"; either way the stored value ends up in AppUitls.lang.
 * The observers open LoginActivity with the push player id, persist the token, and open
 * MainActivity. On Android 11 and later, MainActivity opens only once all-files access is granted;
 * otherwise the settings screen opens and onRestart asks the view model to run its check again.
 */
package com.calnelor.store.ui.splash

import android.content.Intent
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.util.DisplayMetrics
import androidx.lifecycle.Observer
import com.calnelor.store.BuildConfig
import com.calnelor.store.R
import com.calnelor.store.di.component.ActivityComponent
import com.calnelor.store.ui.base.BaseActivity
import com.calnelor.store.ui.login.LoginActivity
import com.calnelor.store.ui.main.MainActivity
import com.calnelor.store.utils.common.AppUitls
import com.onesignal.OneSignal
import java.util.Locale

class SplashActivity:BaseActivity<SplashViewModel>() {
    companion object {
        const val  TAG = "SplashActivity"
    }
    override fun injectDependencies(activityComponent: ActivityComponent) {
        activityComponent.inject(this)
    }

    override fun provideLayoutId(): Int = R.layout.activity_splash
    lateinit var appUtils: AppUitls
    override fun setupView(savedInstanceState: Bundle?) {
        appUtils = AppUitls(this)


        // Only these builds keep a user-selected language; all others are forced to English
        if (BuildConfig.FLAVOR == "trem" || BuildConfig.FLAVOR == "tezgo" || BuildConfig.FLAVOR == "talabati" || BuildConfig.FLAVOR == "GovaStore" || BuildConfig.FLAVOR == "Restro") {
            // An empty stored value means no language has been saved yet, so "en" is stored and
            // applied.
            if (appUtils.getValueFromSharedPrefrences("language") == "") {
                appUtils.addToSharedPrefrences("language", "en")
                setLang("en")
            } else {
                setLang(appUtils.getValueFromSharedPrefrences("language"))
            }
        } else {
            appUtils.addToSharedPrefrences("language", "en")
            AppUitls.lang = appUtils.getValueFromSharedPrefrences("language")
        }
        // Runs for both branches, so AppUitls.lang always matches what is stored, even when the
        // stored value was just written above.
        AppUitls.lang = appUtils.getValueFromSharedPrefrences("language")
    }
    var PLAYER_ID: String = ""
    /**
     * Set while the all-files access settings are open, so coming back checks the access again.
     */
    private var askedForAllFilesAccess = false

    override fun onRestart() {
        super.onRestart()
        // The flag limits the re-check to returns from the all-files settings screen, and it is
        // cleared first so each settings visit triggers only one new check.
        if (askedForAllFilesAccess) {
            askedForAllFilesAccess = false
            viewModel.onCreate()
        }
    }
    override fun setupObservers() {
        super.setupObservers()
        viewModel.launchLogin.observe(this, Observer {
            // Login waits for the OneSignal ids callback, so the userId reported there is what is
            // passed on as the "PLAYER_ID" extra.
            OneSignal.idsAvailable { userId, registrationId ->
                PLAYER_ID= userId
                it.ifNotHandled?.let { nonNull ->
                    startActivity(Intent(applicationContext, LoginActivity::class.java).putExtra("PLAYER_ID","${PLAYER_ID}"))
                }
            }
        })
        viewModel.getToken.observe(this, Observer {
            appUtils.addToSharedPrefrences("token",it)
        })
            viewModel.launchMain.observe(this, Observer {
                it.ifNotHandled?.let { nonNull->
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R){
                        if(Environment.isExternalStorageManager()){
                            startActivity(Intent(applicationContext, MainActivity::class.java))
                        }else{
                            val intent= Intent(android.provider.Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION)
                            // Set before leaving so that onRestart, on return, repeats the check
                            // through viewModel.onCreate.
                            askedForAllFilesAccess = true
                            startActivity(intent)
                        }
                    } else {
                        startActivity(Intent(applicationContext, MainActivity::class.java))
                    }
                }
            })

    }

    /**
     * Sets the JVM default locale and rewrites this activity's resource configuration in place, so
     * later resource lookups use the given language.
     */
    private fun setLang(language: String) {
        val res: Resources = resources
        // Change locale settings in the app
        val dm: DisplayMetrics = res.getDisplayMetrics()
        val conf: Configuration = res.getConfiguration()
        val newLocale = Locale(language)
        Locale.setDefault(newLocale)
        // On API 17 and later setLocale is used, and on older versions the locale field is
        // assigned directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            conf.setLocale(newLocale)
        } else {
            conf.locale = newLocale
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            createConfigurationContext(conf)
        }
        res.updateConfiguration(conf, dm)
    }
}
