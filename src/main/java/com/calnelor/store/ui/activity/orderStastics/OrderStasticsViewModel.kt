/*
 * Fetches the current user's order statistics once, as soon as the view model is created, and
 * exposes the result and a loading flag as LiveData for the statistics screen. The request runs on
 * schedulerProvider's IO scheduler and is held in compositeDisposable. With no connection, no
 * request is made and neither LiveData receives a value.
 */
package com.calnelor.store.ui.activity.orderStastics

import androidx.lifecycle.MutableLiveData

import com.calnelor.store.data.model.login.Data
import com.calnelor.store.data.model.orderDetails.ModelOrderStatistics
import com.calnelor.store.data.repository.PostRepository
import com.calnelor.store.data.repository.UserRepository
import com.calnelor.store.ui.base.BaseViewModel
import com.calnelor.store.utils.network.NetworkHelper
import com.calnelor.store.utils.rx.SchedulerProvider

import io.reactivex.disposables.CompositeDisposable

class OrderStasticsViewModel(
    schedulerProvider: SchedulerProvider,
    compositeDisposable: CompositeDisposable,
    networkHelper: NetworkHelper,
    userRepository: UserRepository,
    private val postRepository: PostRepository,
) :
    BaseViewModel(schedulerProvider, compositeDisposable, networkHelper) {

    val loading = MutableLiveData<Boolean>()

    /**
     * Construction throws if no user is stored, because of the !!.
     */
    private val user: Data = userRepository.getCurrentUser()!!

    val getOrderStatisticsResponse = MutableLiveData<ModelOrderStatistics>()

    init {
        if (checkInternetConnectionWithMessage()) {
            loading.postValue(true)
            compositeDisposable.addAll(
                postRepository.orderStatistics(user)
                    .subscribeOn(schedulerProvider.io())
                    .subscribe(
                        {
                            // Callbacks run on the IO thread, so values go out through postValue,
                            // and loading is cleared on both success and error.
                            loading.postValue(false)
                            getOrderStatisticsResponse.postValue(it)
                        },
                        {
                            it.let {
                                handleNetworkError(it)
                            }
                            loading.postValue(false)
                        }
                    )
            )
        }
    }

    override fun onCreate() {

    }
}
