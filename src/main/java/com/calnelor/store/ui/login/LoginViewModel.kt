/*
 * Holds the login form's text and validation flags, and runs the login request when both fields
 * are filled and the device is online. onLogin sets both validation flags from the stored text,
 * then posts loggingIn true. A successful reply saves the user, stores a bearer token and fires
 * launchMain; any other reply posts "error" through errorPost. Every path out of the request
 * clears loggingIn.
 */
package com.calnelor.store.ui.login

import androidx.lifecycle.MutableLiveData
import com.calnelor.store.data.model.login.Data
import com.calnelor.store.data.repository.UserRepository
import com.calnelor.store.ui.base.BaseViewModel
import com.calnelor.store.utils.common.AppUitls
import com.calnelor.store.utils.common.Event
import com.calnelor.store.utils.network.NetworkHelper
import com.calnelor.store.utils.rx.SchedulerProvider
import io.reactivex.disposables.CompositeDisposable

class LoginViewModel(
    schedulerProvider: SchedulerProvider,
    compositeDisposable: CompositeDisposable,
    networkHelper: NetworkHelper,
    private val userRepository: UserRepository
) : BaseViewModel(schedulerProvider, compositeDisposable, networkHelper) {

    val launchMain: MutableLiveData<Event<Boolean>> = MutableLiveData()
    val emailField: MutableLiveData<String> = MutableLiveData()
    val passwordField: MutableLiveData<String> = MutableLiveData()
    /**
     * true means the field is non-empty. Both flags are set on every onLogin call, even when no
     * request is sent.
     */
    val emailValidation: MutableLiveData<Boolean> = MutableLiveData()
    val passwordValidation: MutableLiveData<Boolean> = MutableLiveData()
    val loggingIn: MutableLiveData<Boolean> = MutableLiveData()
    val loggingInData: MutableLiveData<Data> = MutableLiveData()
    val errorPost: MutableLiveData<String> = MutableLiveData()

    override fun onCreate() {}

    // Set synchronously (the watchers run on the main thread), so a tap right after typing reads it.
    fun onEmailChange(email: String) {
        emailField.value = email
    }

    fun onPasswordChange(password: String) {
        passwordField.value = password
    }

    fun onLogin(playerId: String, lang: String, appUtils: AppUitls) {
        // A field that was never typed into is null here and is treated as empty.
        val email = emailField.value ?: ""
        val password = passwordField.value ?: ""
        emailValidation.value = email.isNotEmpty()
        passwordValidation.value = password.isNotEmpty()
        // checkInternetConnectionWithMessage comes last in the && chain, so it is not called, and
        // shows no message, while a field is empty.
        if (email.isNotEmpty() && password.isNotEmpty() && checkInternetConnectionWithMessage()) {
            loggingIn.postValue(true)
            compositeDisposable.addAll(
                userRepository.doUserLogin(email, password, playerId, lang)
                    .subscribeOn(schedulerProvider.io())
                    .subscribe({
                        loggingIn.postValue(false)
                        // result is compared as the string "1". Any other value, such as "0",
                        // takes the error branch.
                        if (it.result == "1") {
                            // The user is saved before launchMain fires, so the stored user and
                            // token exist when the next screen starts.
                            userRepository.saveCurrentUser(it.data)
                            // MainActivity's token calls read it, as SplashActivity stores it
                            appUtils.addToSharedPrefrences("token", "Bearer " + it.data.access_token)
                            loggingInData.postValue(it.data)
                            // Wrapped in an Event, the same wrapper PhotoFragment reads through
                            // ifNotHandled.
                            launchMain.postValue(Event(true))
                        } else
                            errorPost.postValue("error")
                    }, {
                        // a refused login fails the call (an HTTP error or a reply without data)
                        loggingIn.postValue(false)
                        // Posts the same text as the refused branch above, so both failure paths
                        // look the same to an observer.
                        errorPost.postValue("error")
                    })
            )
        }
    }
}
