/*
 * Walks through starting the app, logging in and out, the password and reset screens, the help
 * dialog, and the bottom tabs, all against the backend in the StoreApp rule. Most steps type into
 * a screen, tap a button, and then check either the next activity it started (nextStarted,
 * sometimes with a longer wait) or the latest toast. follow turns an started intent into the
 * activity it opens. startScreen replays a fresh launch of SplashActivity to show whether a
 * session is stored. The backend's account, sessions and tokens are checked or changed directly to
 * confirm what the screens did.
 */
package com.calnelor.store.session

import android.app.Activity
import android.app.AppOpsManager
import android.content.DialogInterface
import android.net.ConnectivityManager
import android.provider.Settings
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.calnelor.store.BuildConfig
import com.calnelor.store.R
import com.calnelor.store.support.click
import com.calnelor.store.support.follow
import com.calnelor.store.support.latestToast
import com.calnelor.store.support.launch
import com.calnelor.store.support.nextStarted
import com.calnelor.store.support.StoreApp
import com.calnelor.store.support.text
import com.calnelor.store.support.type
import com.calnelor.store.support.waitFor
import com.calnelor.store.ui.activity.forgotpassword.ForgotPasswordActivity
import com.calnelor.store.ui.activity.forgotpassword.otpVerification.OtpVerificationActivity
import com.calnelor.store.ui.fragments.chat.ChatFragment
import com.calnelor.store.ui.fragments.menu.MenuOrdersFragment
import com.calnelor.store.ui.fragments.orders.OnGoingOrdersFragment
import com.calnelor.store.ui.fragments.past_orders.PastOrdersFragment
import com.calnelor.store.ui.login.LoginActivity
import com.calnelor.store.ui.main.MainActivity
import com.calnelor.store.ui.profile.ProfileActivity
import com.calnelor.store.ui.profile.ProfileFragment
import com.calnelor.store.ui.splash.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import java.util.logging.Handler
import java.util.logging.LogRecord
import java.util.logging.Logger

/** J1-J8: start, log in, password, help, reset, log out, forced log out, bottom navigation. */
@RunWith(RobolectricTestRunner::class)
class SessionTest {
    @get:Rule val store = StoreApp()
    /**
     * A getter, so each use reads the account as it is now. This is how the password change in the
     * reset test becomes visible.
     */
    private val account get() = store.backend.data.account

    /** The screen a fresh start of the app ends on. */
    private fun startScreen(): String? = nextStarted(launch(SplashActivity::class.java))?.component?.className


    /**
     * Types both fields and taps login but waits for nothing. Callers decide how long to wait for
     * the next screen or toast.
     */
    private fun logInOnScreen(email: String, password: String): LoginActivity =
        launch(LoginActivity::class.java).apply {
            type(R.id.et_email, email)
            type(R.id.et_password, password)
            click(R.id.bt_login)
        }

    @Test
    fun `J1 a fresh start opens login, a stored session opens main`() {
        assertEquals(LoginActivity::class.java.name, startScreen())
        store.logIn()
        // The same splash screen sends a logged-in user to main instead of login.
        assertEquals(MainActivity::class.java.name, startScreen())
    }

    @Test
    fun `J2 the right credentials open main and store the session`() {
        val logged = mutableListOf<String>()
        // This java.util.logging Handler keeps every message. Added to the root logger, it
        // receives records from any logger that passes them up.
        val log = object : Handler() {
            override fun publish(record: LogRecord) { logged.add(record.message) }
            override fun flush() {}
            override fun close() {}
        }
        Logger.getLogger("").addHandler(log)
        val login = logInOnScreen(account.email, account.password)
        // Login goes through the backend, so this allows up to 10000 for main to start.
        assertEquals(MainActivity::class.java.name, nextStarted(login, 10000)?.component?.className)
        Logger.getLogger("").removeHandler(log)
        assertTrue(login.isFinishing)
        assertEquals(MainActivity::class.java.name, startScreen())
        // The login call's keys, password and token stay out of the log.
        val token = store.app.applicationComponent.userRepository().getCurrentUser()!!.access_token
        // Every captured message is checked for any of the three values. A failure lists the lines
        // that contained one.
        assertEquals(emptyList<String>(), logged.filter { line -> listOf(BuildConfig.SECRET_KEY, account.password, token).any { it in line } })
    }

    @Test
    fun `J1 without all-files access the start asks for it and goes on to main once it is granted`() {
        store.logIn()
        val app = store.app
        // Setting the all-files storage operation to MODE_ERRORED makes the app's uid look as if
        // it lacks all-files access.
        shadowOf(app.getSystemService(AppOpsManager::class.java)).setMode(
            AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, app.applicationInfo.uid, app.packageName, AppOpsManager.MODE_ERRORED
        )
        // A controller is used instead of launch so the splash screen can be taken through its
        // lifecycle again later.
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup()
        assertEquals(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION, nextStarted(splash.get())?.action)
        StoreApp.grantAllFilesAccess()
        // Pausing and resuming the same splash again, as when returning from the settings screen,
        // lets it check access once more and go on to main.
        splash.pause().stop().restart().start().resume()
        assertEquals(MainActivity::class.java.name, nextStarted(splash.get())?.component?.className)
    }

    @Test
    fun `J2 empty fields, wrong credentials and no connection are refused with their message`() {
        // The email check comes before the password check, so an empty email gives its own
        // message.
        val login = logInOnScreen("", account.password)
        assertEquals("please enter email", latestToast())
        login.type(R.id.et_email, account.email)
        login.type(R.id.et_password, "")
        login.click(R.id.bt_login)
        assertEquals("please enter password", latestToast())
        login.type(R.id.et_password, "wrong")
        login.click(R.id.bt_login)
        waitFor { latestToast() == "Sorry, your login credentials are not matching" }
        // A null active network makes the device look offline for the next attempt.
        shadowOf(store.app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        login.type(R.id.et_password, account.password)
        login.click(R.id.bt_login)
        waitFor { latestToast() == login.getString(R.string.network_connection_error) }
        // Waiting 500 confirms that no screen starts after the network error.
        assertEquals(null, nextStarted(login, 500))
        assertEquals(LoginActivity::class.java.name, startScreen())
    }

    @Test
    fun `J3 the password shows and hides`() {
        val login = launch(LoginActivity::class.java)
        val password = login.findViewById<EditText>(R.id.et_password)
        assertTrue(password.transformationMethod is PasswordTransformationMethod)
        login.click(R.id.show_password)
        // HideReturnsTransformationMethod shows the text in plain form. The show and hide icons
        // swap visibility each time.
        assertTrue(password.transformationMethod is HideReturnsTransformationMethod)
        assertEquals(View.VISIBLE, login.findViewById<View>(R.id.hide_password).visibility)
        assertEquals(View.GONE, login.findViewById<View>(R.id.show_password).visibility)
        login.click(R.id.hide_password)
        assertTrue(password.transformationMethod is PasswordTransformationMethod)
        assertEquals(View.VISIBLE, login.findViewById<View>(R.id.show_password).visibility)
    }

    @Test
    fun `J4 help opens the contact dialog`() {
        launch(LoginActivity::class.java).click(R.id.tvHelp)
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertTrue(dialog.isShowing)
        // Only part of the dialog message is matched, so text around the contact details can
        // change.
        assertTrue(shadowOf(dialog).message.toString().contains("+15550100123 or hi@st.example"))
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor { !dialog.isShowing }
    }

    @Test
    fun `J5 the backend's reset code sets a new password, a wrong code is refused`() {
        val login = launch(LoginActivity::class.java).apply { click(R.id.tvForgotPassword) }
        val forgot = follow(nextStarted(login)!!) as ForgotPasswordActivity
        forgot.type(R.id.et_email, account.email)
        forgot.click(R.id.bt_OtpVerfiy)
        val otp = follow(nextStarted(forgot, 10000)!!) as OtpVerificationActivity
        val code = store.backend.resetCode(account.email)!!
        // Chooses a code that cannot equal the real one, whatever it is, so this attempt always
        // fails.
        otp.type(R.id.edt_reg_otp, if (code == "0000") "1111" else "0000")
        otp.click(R.id.btn_confirm)
        assertEquals("Otp not match", latestToast())
        otp.type(R.id.edt_reg_otp, code)
        otp.click(R.id.btn_confirm)
        // The same OTP screen changes to its change-password step. btn_confirm then submits the
        // new password.
        assertEquals("Change Password", otp.text(R.id.tvOtpHeading))
        otp.type(R.id.et_password, "New@5678")
        otp.type(R.id.et_confirm_password, "New@5678")
        otp.click(R.id.btn_confirm)
        waitFor { otp.isFinishing }
        // Finishing the change closes both the OTP screen and the forgot-password screen beneath
        // it.
        assertTrue(forgot.isFinishing)
        assertEquals("Your password has been changed, please log in", latestToast())
        // The backend account now holds the new password, and logging in with it reaches main.
        assertEquals("New@5678", account.password)
        val again = logInOnScreen(account.email, "New@5678")
        assertEquals(MainActivity::class.java.name, nextStarted(again, 10000)?.component?.className)
    }

    @Test
    fun `J5 an email without an account gets no code`() {
        val forgot = launch(ForgotPasswordActivity::class.java)
        forgot.click(R.id.bt_OtpVerfiy)
        assertEquals("Please enter email", latestToast())
        forgot.type(R.id.et_email, "nobody@calnelor-store.example")
        forgot.click(R.id.bt_OtpVerfiy)
        waitFor { latestToast() == "No store account uses this email" }
        assertEquals(null, nextStarted(forgot, 500))
    }

    @Test
    fun `J6 logout ends the session and returns to login`() {
        // logIn returns the stored user. Its token is kept to check later that the backend dropped
        // the session.
        val token = store.logIn().access_token
        val main = launch(MainActivity::class.java)
        main.click(R.id.itemProfile)
        waitFor { main.visibleFragment() is ProfileFragment }
        main.click(R.id.ll_profile)
        val profile = follow(nextStarted(main)!!) as ProfileActivity
        profile.click(R.id.btnLogout)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        val splash = nextStarted(profile, 10000)!!
        assertEquals(SplashActivity::class.java.name, splash.component?.className)
        assertEquals("Logged out successfully", latestToast())
        assertFalse(store.backend.hasSession(token))
        // Following the splash intent now leads to login, because the stored session was cleared.
        assertEquals(LoginActivity::class.java.name, nextStarted(follow(splash))?.component?.className)
    }

    @Test
    fun `J7 a 401 on the order list clears the user and opens login`() {
        store.logIn()
        // After this, the first authorised request is answered with 401, here the order list main
        // loads on start.
        store.backend.invalidateTokens()
        val main = launch(MainActivity::class.java)
        assertEquals(LoginActivity::class.java.name, nextStarted(main, 10000)?.component?.className)
        // A later start also goes to login, so the stored user was cleared and not just skipped
        // once.
        assertEquals(LoginActivity::class.java.name, startScreen())
    }

    @Test
    fun `J8 each bottom tab shows its fragment, title and menu`() {
        store.logIn()
        val main = launch(MainActivity::class.java)
        val toolbar = main.findViewById<Toolbar>(R.id.my_toolbar)
        // Taps a tab, waits for its fragment, then compares the toolbar title and the ordered menu
        // item ids. An empty menu argument means the toolbar must have no items.
        fun check(tab: Int, fragment: Class<*>, title: String, vararg menu: Int) {
            main.click(tab)
            waitFor { fragment.isInstance(main.visibleFragment()) }
            assertEquals(title, toolbar.title)
            assertEquals(menu.toList(), (0 until toolbar.menu.size()).map { toolbar.menu.getItem(it).itemId })
        }
        // Home is the tab shown first, so the checks begin from it and end by coming back to it.
        waitFor { main.visibleFragment() is OnGoingOrdersFragment }
        check(R.id.itemMenu, MenuOrdersFragment::class.java, "Menu", R.id.action_search)
        check(R.id.itemPast, PastOrdersFragment::class.java, "Past orders", R.id.action_settingfffs)
        check(R.id.itemChat, ChatFragment::class.java, "Chats")
        check(R.id.itemProfile, ProfileFragment::class.java, "Settings")
        check(R.id.itemHome, OnGoingOrdersFragment::class.java, "Welcome")
    }

    /**
     * singleOrNull returns null if no fragment or more than one fragment is visible, so waits that
     * use it keep polling during a transition.
     */
    private fun Activity.visibleFragment() =
        (this as AppCompatActivity).supportFragmentManager.fragments.singleOrNull { it.isVisible }
}
