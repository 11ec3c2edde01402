/*
 * Carries a single Event-wrapped String through newPost and does no work of its own. onCreate is
 * empty and nothing in this class posts to newPost.
 */
package com.calnelor.store.ui.main

import androidx.lifecycle.MutableLiveData
import com.calnelor.store.ui.base.BaseViewModel
import com.calnelor.store.utils.common.Event
import com.calnelor.store.utils.network.NetworkHelper
import com.calnelor.store.utils.rx.SchedulerProvider
import io.reactivex.disposables.CompositeDisposable

/**
 * Shared by MainActivity's fragments: newPost tells the lists to reload.
 */
class MainSharedViewModel(
    schedulerProvider: SchedulerProvider,
    compositeDisposable: CompositeDisposable,
    networkHelper: NetworkHelper
) : BaseViewModel(schedulerProvider, compositeDisposable, networkHelper) {

    val newPost: MutableLiveData<Event<String>> = MutableLiveData()

    override fun onCreate() {}
}
