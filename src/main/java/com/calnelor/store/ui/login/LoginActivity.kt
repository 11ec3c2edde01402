/*
 * Drives the login screen. On creation it asks for the notification permission on Android 13 and
 * later. For some build flavors that have no saved language or country, it also shows a language
 * picker that saves the choice, applies the locale and relaunches this screen. setupView sends
 * every keystroke of the email and password fields to the view model and routes clicks to onClick,
 * which checks for empty input before calling viewModel.onLogin with the stored player id and
 * language. setupObservers copies view-model state back into the fields, the progress bar and
 * toasts, stores returned time data as JSON and opens MainActivity when a login event arrives.
 */
package com.calnelor.store.ui.login

import android.Manifest
import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.Window
import android.widget.AdapterView
import android.widget.ListView
import android.widget.Toast
import androidx.core.app.ActivityCompat
import com.calnelor.store.BuildConfig
import com.calnelor.store.R
import com.calnelor.store.di.component.ActivityComponent
import com.calnelor.store.ui.activity.forgotpassword.ForgotPasswordActivity
import com.calnelor.store.ui.adapters.LanguageAdapter
import com.calnelor.store.ui.base.BaseActivity
import com.calnelor.store.ui.main.MainActivity
import com.calnelor.store.utils.common.AppUitls
import com.google.gson.Gson
import com.onesignal.OneSignal
import kotlinx.android.synthetic.main.activity_login.*
import java.util.Locale

class LoginActivity : BaseActivity<LoginViewModel>(), View.OnClickListener {

    lateinit var appUtils: AppUitls
    /**
     * Filled by the OneSignal callback in setupView and stays empty until that callback runs;
     * login reads the copy in shared preferences, not this field.
     */
    var PLAYER_ID: String = ""
    /**
     * Checked and requested only on API 33 (TIRAMISU) and above, because POST_NOTIFICATIONS is a
     * runtime permission only from that level.
     */
    var PERMISSIONS: Array<String> = arrayOf(Manifest.permission.POST_NOTIFICATIONS)


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        appUtils = AppUitls(this)


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (!hasPermissions(this, *PERMISSIONS)) {
                PERMISSIONS?.let {
                    ActivityCompat.requestPermissions(
                        this,
                        it,
                        1
                    )
                }
            }
        }


        // The picker appears only while "language" or "country" is empty, so once the picker has
        // saved both, the relaunched screen skips it. Each flavor passes two lists that line up by
        // index: display names and locale codes, for example "Portuguese" at index 1 pairs with
        // "pt".
        if (BuildConfig.FLAVOR == "trem" || BuildConfig.FLAVOR == "tezgo" || BuildConfig.FLAVOR == "talabati" || BuildConfig.FLAVOR == "GovaStore" || BuildConfig.FLAVOR == "Restro") {
            if (appUtils.getValueFromSharedPrefrences("language") == "" || appUtils.getValueFromSharedPrefrences(
                    "country"
                ) == ""
            ) {
                if (BuildConfig.FLAVOR == "trem")
                    showDialogForLanguage(
                        arrayListOf("English", "Portuguese"),
                        arrayListOf("en", "pt")
                    )
                else if (BuildConfig.FLAVOR == "tezgo")
                    showDialogForLanguage(
                        arrayListOf("English", "Russian", "Kyrgyzstan"),
                        arrayListOf("en", "ru", "ky")
                    )
                else if (BuildConfig.FLAVOR == "talabati")
                    showDialogForLanguage(
                        arrayListOf("English", "French", "Arabic"),
                        arrayListOf("en", "fr", "ar")
                    )
                else if (BuildConfig.FLAVOR == "GovaStore")
                    showDialogForLanguage(arrayListOf("English", "Spanish"), arrayListOf("en", "es"))
                else if (BuildConfig.FLAVOR == "Restro")
                    showDialogForLanguage(arrayListOf("English", "French"), arrayListOf("en", "fr"))
            }
        }

    }


    /**
     * Returns true when the context is null or the device is below API 23. Otherwise it stops at
     * the first permission that is not granted, so one denied entry among several gives false. A
     * null entry throws through the !! operator.
     */
    fun hasPermissions(
        context: Context?,
        vararg permissions: String?
    ): Boolean {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null) {
            for (permission in permissions) {
                if (ActivityCompat.checkSelfPermission(
                        context,
                        permission!!
                    ) != PackageManager.PERMISSION_GRANTED
                ) {
                    return false
                }
            }
        }
        return true
    }

    override fun provideLayoutId(): Int = R.layout.activity_login

    override fun injectDependencies(activityComponent: ActivityComponent) =
        activityComponent.inject(this)

    /**
     * Serializes the list with Gson and stores the JSON text through set. A null list is written
     * as the text "null".
     */
    fun <T> setList(key: String?, list: List<T>?) {

        val gson = Gson()
        val json = gson.toJson(list)
        set(key, json)
    }

    /**
     * Declared as an operator so it can be called as this[key] = value. commit writes to the
     * "STORE" preferences file synchronously before returning.
     */
    operator fun set(key: String?, value: String?) {

        val spref =
            getSharedPreferences("STORE", Context.MODE_PRIVATE)
        val editor = spref.edit()
        editor.putString(key, value)
        editor.commit()
    }

    override fun setupView(savedInstanceState: Bundle?) {


        try {
            // The callback may fire after setupView has returned. Storing the id under "player_id"
            // is what lets onClick pick it up later.
            OneSignal.idsAvailable { userId, registrationId ->
                PLAYER_ID = userId
                AppUitls(this).addToSharedPrefrences("player_id", PLAYER_ID)
            }
        }
        catch (e : Exception){

        }




        et_email.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Email is trimmed before it reaches the view model, while the password below is
                // passed unchanged so spaces in passwords are kept.
                viewModel.onEmailChange(s.toString().trim())
            }
        })
        et_password.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                viewModel.onPasswordChange(s.toString())
            }
        })
        bt_login.setOnClickListener(this)
        tvForgotPassword.setOnClickListener(this)
        tvHelp.setOnClickListener(this)
        show_password.setOnClickListener(this)
        hide_password.setOnClickListener(this)

    }

    override fun setupObservers() {
        super.setupObservers()


        viewModel.launchMain.observe(this) {
            // ifNotHandled yields the content only once, so re-observing after a configuration
            // change does not launch MainActivity again. finish removes the login screen from the
            // back stack.
            it.ifNotHandled?.let {
                startActivity(Intent(applicationContext, MainActivity::class.java))
                finish()
            }
        }
        viewModel.emailField.observe(this) {
            // Without this check, setText would fire onTextChanged, which calls onEmailChange,
            // which emits emailField again. The check breaks that loop and also keeps the cursor
            // where it is.
            if (et_email.text.toString() != it)
                et_email.setText(it)
        }
        viewModel.errorPost.observe(this) {

            // Only the exact value "error" shows the toast; any other value is ignored here.
            if (it == "error") {
                Toast.makeText(
                    this,
                    "Sorry, your login credentials are not matching",
                    Toast.LENGTH_SHORT
                ).show()
            }

        }
        viewModel.emailValidation.observe(this) {
        }
        viewModel.passwordField.observe(this) {
            if (et_password.text.toString() != it)
                et_password.setText(it)
        }
        viewModel.passwordValidation.observe(this) {
        }
        viewModel.loggingIn.observe(this) {
            pb_loading.visibility = if (it) View.VISIBLE else View.GONE
        }
        viewModel.loggingInData.observe(this) {
            // The JSON goes under the key "STORE" inside the preferences file that set also names
            // "STORE".
            setList("STORE", it.other_data.arr_time)
        }
    }

    override fun onClick(view: View?) {
        if (view == bt_login) {
            // Checks the raw text, so an email made only of spaces passes this check even though
            // the view model receives the trimmed, empty value.
            if (et_email.text.toString() == "")
                Toast.makeText(this, "please enter email", Toast.LENGTH_SHORT).show()
            else if (et_password.text.toString() == "") {
                Toast.makeText(this, "please enter password", Toast.LENGTH_SHORT).show()
            } else {
                Log.d("ssdss", appUtils.getValueFromSharedPrefrences("player_id"))
                viewModel.onLogin(
                    appUtils.getValueFromSharedPrefrences("player_id"),
                    appUtils.getValueFromSharedPrefrences("language"), appUtils

                )

            }


        } else if (view == show_password) {
            // The two icons swap visibility so only the opposite action is offered.
            // HideReturnsTransformationMethod shows the password as plain text.
            show_password.visibility = View.GONE
            hide_password.visibility = View.VISIBLE
            et_password.transformationMethod = HideReturnsTransformationMethod.getInstance()

        } else if (view == hide_password) {
            show_password.visibility = View.VISIBLE
            hide_password.visibility = View.GONE
            et_password.transformationMethod = PasswordTransformationMethod.getInstance()

        } else if (view == tvHelp) {
            showHelpDialog()

        } else if (view == tvForgotPassword) {
            startActivity(Intent(applicationContext, ForgotPasswordActivity::class.java))

        }
    }

    private fun showHelpDialog() {
        val spannableString = SpannableString(
            "If you want help with anything,please contact us +15550100123 or hi@st.example"
        )
        // Highlight the contact details at the end of the message
        val foregroundSpan: ForegroundColorSpan =
            ForegroundColorSpan(Color.BLUE)
        // The span uses fixed character indices into the message above. Any change to that text
        // must update them, or the colour lands on the wrong characters, or setSpan throws if the
        // end passes the text length.
        spannableString.setSpan(foregroundSpan, 50, 78, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        val dialogBuilder = AlertDialog.Builder(this)
        dialogBuilder.setMessage(spannableString).setPositiveButton("ok") { dialog, _ ->
            dialog.dismiss()
        }.setCancelable(false).create().show()

    }
    companion object {
        const val TAG = "LoginActivity"
    }

    /**
     * Builds a non-cancelable, untitled dialog listing the display names, so the user has to pick
     * one. language and langCode must have the same length and order, because the tapped position
     * indexes both.
     */
    fun showDialogForLanguage(
        language: ArrayList<String>,
        langCode: ArrayList<String>
    ) {
        val dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val window = dialog.window
        window?.setGravity(Gravity.CENTER);
        dialog.setContentView(R.layout.layout_choose_language)
        val listViewLanguage = dialog.findViewById<ListView>(R.id.lang_list)
        val adapterLanguage =
            LanguageAdapter(context = this, dataList = language)
        listViewLanguage.adapter = adapterLanguage
        listViewLanguage.onItemClickListener = AdapterView.OnItemClickListener { parent, view, position, id ->
            dialog.dismiss()
            appUtils.addToSharedPrefrences("language", langCode[position])
            // "country" receives the display name, for example "French", not a country code.
            // Because it is no longer empty, onCreate skips the picker on later launches.
            appUtils.addToSharedPrefrences("country", language[position])
            AppUitls.lang = langCode[position]
            // The locale is applied before the restart so the new screen inflates its strings in
            // the chosen language.
            setLang(AppUitls.lang)
            dialog.dismiss()
            restartActivity();

        }
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()
    }

    /**
     * NEW_TASK together with CLEAR_TASK clears the current task, so the new LoginActivity is the
     * only screen and is built with the updated configuration. NO_HISTORY keeps it off the back
     * stack once the user leaves it.
     */
    private fun restartActivity() {
        val i = Intent(this, LoginActivity::class.java)
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
        i.putExtra("EXIT", true)
        startActivity(i)
    }

    /**
     * Sets the JVM default locale and writes the locale into this activity's resources
     * configuration, so later resource lookups through res return strings for that language.
     */
    private fun setLang(language: String) {
        val res = resources
        val conf = res.configuration
        val locale = Locale(language)
        Locale.setDefault(locale)
        // setLocale exists only from API 17; older devices assign the locale field directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            conf.setLocale(locale)
        } else {
            conf.locale = locale
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            this@LoginActivity.createConfigurationContext(conf)
        }
        val dm = res.displayMetrics
        // updateConfiguration applies the changed configuration to res in place, together with the
        // current display metrics.
        res.updateConfiguration(conf, dm)
    }


}
