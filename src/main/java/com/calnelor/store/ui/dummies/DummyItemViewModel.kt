/*
 * Exposes one list item's Dummy as separate LiveData values for binding. name and url are derived
 * from the base class's data, so they change whenever a new item is set there. A click posts a
 * success message through messageString and logs the clicked position.
 */
package com.calnelor.store.ui.dummies

import androidx.lifecycle.LiveData
import androidx.lifecycle.Transformations

import com.calnelor.store.data.model.Dummy
import com.calnelor.store.ui.base.BaseItemViewModel
import com.calnelor.store.utils.common.Resource
import com.calnelor.store.utils.log.Logger
import com.calnelor.store.utils.network.NetworkHelper
import com.calnelor.store.utils.rx.SchedulerProvider

import io.reactivex.disposables.CompositeDisposable

import javax.inject.Inject

class DummyItemViewModel @Inject constructor(
    schedulerProvider: SchedulerProvider,
    compositeDisposable: CompositeDisposable,
    networkHelper: NetworkHelper
) : BaseItemViewModel<Dummy>(schedulerProvider, compositeDisposable, networkHelper) {

    /**
     * Transformations.map recomputes this on each emission of data, and only while the result has
     * an active observer.
     */
    val name: LiveData<String> = Transformations.map(data) { input ->
        input.name
    }

    val url: LiveData<String> = Transformations.map(data) { input ->
        input.imageUrl
    }

    fun onItemClick(position: Int) {
        // Before an item is bound, data.value is null, and the message then reads "of null".
        messageString.postValue(Resource.success("onItemClick at $position of ${data.value?.name}"))
        Logger.d(TAG, "onItemClick at $position")
    }

    companion object {
        const val TAG = "DummyItemViewModel"
    }

    override fun onCreate() {
        Logger.d(TAG, "onCreate called")
    }
}
