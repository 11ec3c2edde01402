/*
 * Drives the main screen's navigation by giving each destination its own LiveData that a selection
 * method fills with Event(true). The user's segment is read once from the repository when the
 * object is built. onCreate later publishes that segment and posts the home signal, so home is the
 * first destination requested.
 */
package com.calnelor.store.ui.main

import android.util.Log

import androidx.lifecycle.MutableLiveData

import com.calnelor.store.data.repository.UserRepository
import com.calnelor.store.ui.base.BaseViewModel
import com.calnelor.store.utils.common.Event
import com.calnelor.store.utils.network.NetworkHelper
import com.calnelor.store.utils.rx.SchedulerProvider

import io.reactivex.disposables.CompositeDisposable

class MainViewModel(
    schedulerProvider: SchedulerProvider,
    compositeDisposable: CompositeDisposable,
    networkHelper: NetworkHelper,
    userRepository: UserRepository
): BaseViewModel(schedulerProvider, compositeDisposable, networkHelper) {

    val profileNavigation: MutableLiveData<Event<Boolean>> = MutableLiveData()
    val pastOrdersNavigation: MutableLiveData<Event<Boolean>> = MutableLiveData()
    val chatNavigation: MutableLiveData<Event<Boolean>> = MutableLiveData()
    val homeNavigation: MutableLiveData<Event<Boolean>> = MutableLiveData()
    val menuNavigation: MutableLiveData<Event<Boolean>> = MutableLiveData()
    val businessNavigation: MutableLiveData<Event<Boolean>> = MutableLiveData()
    /**
     * The !! makes construction throw a NullPointerException if the repository returns a null
     * segment, before any LiveData is set.
     */
    val userSegment: String = userRepository.getSegment()!!
    val segment = MutableLiveData<String>()

    override fun onCreate() {
        segment.postValue(userSegment)

        Log.d("segmentaaview",userSegment)
        // postValue dispatches to the main thread later, so this works from any thread, but
        // repeated posts before dispatch keep only the last value.
        homeNavigation.postValue(Event(true))
        Log.i("onCreateActivity", "onCreateActivity")
    }

    fun onPastOrdersSelected() {
        pastOrdersNavigation.postValue(Event(true))
    }

    fun onChatSelected() {
        chatNavigation.postValue(Event(true))
    }

    fun onHomeSelected() {
        homeNavigation.postValue(Event(true))
    }

    fun onMenuSelected() {
        menuNavigation.postValue(Event(true))
    }

    fun onBusinessSelected() {
        businessNavigation.postValue(Event(true))
    }

    fun onProfileSelected() {
        profileNavigation.postValue(Event(true))
    }


}
