/*
 * Sends the new password for an account and reports the result through loading, success and error
 * LiveData read by OtpVerificationActivity. It follows the same pattern as the forgot-password
 * view model: the call is subscribed on the io scheduler and added to the shared disposable
 * container, and every update is posted.
 */
package com.calnelor.store.ui.activity.forgotpassword.otpVerification

import androidx.lifecycle.MutableLiveData

import com.calnelor.store.data.model.otpVerify.ModelUpdatePassword
import com.calnelor.store.data.repository.PostRepository
import com.calnelor.store.ui.base.BaseViewModel
import com.calnelor.store.utils.network.NetworkHelper
import com.calnelor.store.utils.rx.SchedulerProvider

import io.reactivex.disposables.CompositeDisposable

class OtpVerificatonViewModel (
        schedulerProvider: SchedulerProvider,
        compositeDisposable: CompositeDisposable,
        networkHelper: NetworkHelper,
        private val postRepository: PostRepository
) : BaseViewModel(schedulerProvider, compositeDisposable, networkHelper) {

    override fun onCreate() {

    }

    val loading = MutableLiveData<Boolean>()
    val getUpdatePasswordResponse = MutableLiveData<ModelUpdatePassword>()
    val getUpdatePasswordError = MutableLiveData<ModelUpdatePassword>()


    /**
     * password and strEmail are forwarded unchanged to postRepository.updatePassword along with
     * strFor, which the activity sets to "EMAIL".
     */
    fun callForUpdatePassword(password: String, strFor: String, strEmail: String) {
        if (checkInternetConnectionWithMessage()) {
            loading.postValue(true)
            compositeDisposable.addAll(
                    postRepository.updatePassword(password, strFor, strEmail)
                            .subscribeOn(schedulerProvider.io())
                            .subscribe({
                                loading.postValue(false)
                                // Only result "1" counts as success, after which the activity
                                // finishes both screens; any other value reaches the error
                                // LiveData and is shown in a toast.
                                if (it.result == "1") {
                                    getUpdatePasswordResponse.postValue(it)
                                } else {
                                    getUpdatePasswordError.postValue(it)
                                }
                            }, {
                                // Loading is cleared after the handler runs, so the spinner stops
                                // on failures as well as on responses.
                                handleNetworkError(it)
                                loading.postValue(false)
                            })
            )
        }
    }
}
