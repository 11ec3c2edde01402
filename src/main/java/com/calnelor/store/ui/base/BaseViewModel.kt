/*
 * Shared base for the view models. It holds the schedulers, a composite disposable that is
 * disposed in onCleared, and the LiveData through which screens show messages and react to a
 * refused session. checkInternetConnectionWithMessage gates requests and posts a network message
 * when offline. handleNetworkError maps the status of a failure to a message.
 */
package com.calnelor.store.ui.base

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.calnelor.store.R
import com.calnelor.store.utils.common.Resource
import com.calnelor.store.utils.network.NetworkHelper
import com.calnelor.store.utils.rx.SchedulerProvider
import io.reactivex.disposables.CompositeDisposable
import javax.net.ssl.HttpsURLConnection

abstract class BaseViewModel(
    protected val schedulerProvider: SchedulerProvider,
    protected val compositeDisposable: CompositeDisposable,
    protected val networkHelper: NetworkHelper
) : ViewModel() {

    override fun onCleared() {
        // Once disposed, a CompositeDisposable disposes anything added later right away, so
        // requests started after clearing are cancelled at once.
        compositeDisposable.dispose()
        super.onCleared()
    }

    val messageStringId: MutableLiveData<Resource<Int>> = MutableLiveData()
    val messageString: MutableLiveData<Resource<String>> = MutableLiveData()

    /**
     * Posted true when the backend refuses the session (HTTP 401).
     */
    val logout: MutableLiveData<Boolean> = MutableLiveData()

    fun checkInternetConnectionWithMessage(): Boolean =
        if (networkHelper.isNetworkConnected()) {
            true
        } else {
            messageStringId.postValue(Resource.error(R.string.network_connection_error))
            false
        }

    fun handleNetworkError(err: Throwable?) =
        err?.let {
            networkHelper.castToNetworkError(it).run {
                // The listed statuses get fixed string resources. Any other status falls to else,
                // which shows the error's own message text.
                when (status) {
                    -1 -> messageStringId.postValue(Resource.error(R.string.network_default_error))
                    0 -> messageStringId.postValue(Resource.error(R.string.server_connection_error))
                    HttpsURLConnection.HTTP_UNAUTHORIZED -> {
                        // A 401 both posts logout and shows the server connection message.
                        logout.postValue(true)
                        messageStringId.postValue(Resource.error(R.string.server_connection_error))
                    }
                    HttpsURLConnection.HTTP_INTERNAL_ERROR ->
                        messageStringId.postValue(Resource.error(R.string.network_internal_error))
                    HttpsURLConnection.HTTP_UNAVAILABLE ->
                        messageStringId.postValue(Resource.error(R.string.network_server_not_available))
                    else -> messageString.postValue(Resource.error(message))
                }
            }
        }

    /**
     * BaseActivity and BaseFragment call this after registering their observers.
     */
    abstract fun onCreate()
}
