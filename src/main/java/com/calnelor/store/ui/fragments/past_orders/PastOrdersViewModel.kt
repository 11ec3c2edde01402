/*
 * View model for the past orders screen. On creation it posts the value "1" to a private LiveData,
 * and it otherwise relies on the base view model's scheduler, disposable and network handling.
 */
package com.calnelor.store.ui.fragments.past_orders

import androidx.lifecycle.MutableLiveData
import com.calnelor.store.ui.base.BaseViewModel
import com.calnelor.store.utils.network.NetworkHelper
import com.calnelor.store.utils.rx.SchedulerProvider
import io.reactivex.disposables.CompositeDisposable

class PastOrdersViewModel(
    schedulerProvider: SchedulerProvider,
    compositeDisposable: CompositeDisposable,
    networkHelper: NetworkHelper
) : BaseViewModel(schedulerProvider, compositeDisposable, networkHelper) {

    private val setupViewPager =
         MutableLiveData<String>()

    override fun onCreate() {

        setupViewPager.postValue("1")

    }
}
