/*
 * View model of the orders screen, carrying the base class's message and network helpers. onCreate
 * posts a value into the private setupViewPager LiveData.
 */
package com.calnelor.store.ui.fragments.orders

import androidx.lifecycle.MutableLiveData
import com.calnelor.store.ui.base.BaseViewModel
import com.calnelor.store.utils.network.NetworkHelper
import com.calnelor.store.utils.rx.SchedulerProvider
import io.reactivex.disposables.CompositeDisposable

class OnGoingOrdersViewModel(
    schedulerProvider: SchedulerProvider,
    compositeDisposable: CompositeDisposable,
    networkHelper: NetworkHelper
) : BaseViewModel(schedulerProvider, compositeDisposable, networkHelper) {

    private val setupViewPager = MutableLiveData<String>()

    override fun onCreate() {
        setupViewPager.postValue("1")
    }
}
