/*
 * Carries the menu screen's signals as LiveData: onOpenAddItemActivity posts true to
 * openAddItemActivity, which MenuOrdersFragment observes to open the add-item screen, and onCreate
 * posts "1" to setupViewPager.
 */
package com.calnelor.store.ui.fragments.menu

import androidx.lifecycle.MutableLiveData
import com.calnelor.store.ui.base.BaseViewModel
import com.calnelor.store.utils.network.NetworkHelper
import com.calnelor.store.utils.rx.SchedulerProvider
import io.reactivex.disposables.CompositeDisposable

class MenuOrdersViewModel(
    schedulerProvider: SchedulerProvider,
    compositeDisposable: CompositeDisposable, networkHelper: NetworkHelper
) : BaseViewModel(schedulerProvider, compositeDisposable, networkHelper) {

    val setupViewPager = MutableLiveData<String>()
    val openAddItemActivity = MutableLiveData<Boolean>()

    override fun onCreate() {
        setupViewPager.postValue("1")
    }
    fun onOpenAddItemActivity() {
        openAddItemActivity.postValue(true)
    }
}
