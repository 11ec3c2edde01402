/*
 * Sends the forgot-password request for an email and reports its outcome through three LiveData
 * fields observed by ForgotPasswordActivity. The request is subscribed on the io scheduler and
 * added to the shared disposable container, and every update is posted rather than set because the
 * callbacks do not run on the main thread.
 */
package com.calnelor.store.ui.activity.forgotpassword

import androidx.lifecycle.MutableLiveData

import com.calnelor.store.data.model.otpVerify.ModelOtpVerify
import com.calnelor.store.data.repository.PostRepository
import com.calnelor.store.ui.base.BaseViewModel
import com.calnelor.store.utils.network.NetworkHelper
import com.calnelor.store.utils.rx.SchedulerProvider

import io.reactivex.disposables.CompositeDisposable

class ForgotPasswordViewModel(
        schedulerProvider: SchedulerProvider,
        compositeDisposable: CompositeDisposable,
        networkHelper: NetworkHelper,
        private val postRepository: PostRepository
) : BaseViewModel(schedulerProvider, compositeDisposable, networkHelper) {

    override fun onCreate() {

    }

    val loading = MutableLiveData<Boolean>()
    val getOtpVerifyResponse=MutableLiveData<ModelOtpVerify>()
    val getOtpResponseError = MutableLiveData<ModelOtpVerify>()


    fun callForForgotPassword(email : String) {
        // When this returns false, no request is made and loading is never set.
        if (checkInternetConnectionWithMessage()) {
            loading.postValue(true)
            compositeDisposable.addAll(
                    postRepository.otpVerify(email)
                            .subscribeOn(schedulerProvider.io())
                            .subscribe({
                                loading.postValue(false)
                                // A response counts as success only when result is exactly "1";
                                // any other value, such as "0", goes to the error LiveData with
                                // the same model so that its message can be shown.
                                if (it.result == "1") {
                                    getOtpVerifyResponse.postValue(it)
                                } else {
                                    getOtpResponseError.postValue(it)
                                }
                            }, {
                                // Transport or parsing failures go to the base class's handler and
                                // never reach either response LiveData.
                                handleNetworkError(it)
                                loading.postValue(false)
                            })
            )
        }
    }
}
