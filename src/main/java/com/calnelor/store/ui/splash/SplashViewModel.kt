package com.calnelor.store.ui.splash

import androidx.lifecycle.MutableLiveData
import com.calnelor.store.data.repository.UserRepository
import com.calnelor.store.ui.base.BaseViewModel
import com.calnelor.store.utils.common.Event
import com.calnelor.store.utils.network.NetworkHelper
import com.calnelor.store.utils.rx.SchedulerProvider
import io.reactivex.disposables.CompositeDisposable

class SplashViewModel(
    schedulerProvider: SchedulerProvider,
    compositeDisposable: CompositeDisposable,
    networkHelper: NetworkHelper,
    private val userRepository: UserRepository
) : BaseViewModel(schedulerProvider, compositeDisposable, networkHelper) {

    val launchMain: MutableLiveData<Event<Boolean>> = MutableLiveData()
    val launchLogin: MutableLiveData<Event<Boolean>> = MutableLiveData()
    val getToken: MutableLiveData<String> = MutableLiveData()

    override fun onCreate() {
        val user = userRepository.getCurrentUser()
        if (user != null) {
            getToken.postValue(user.access_token)
            launchMain.postValue(Event(true))
        } else
            launchLogin.postValue(Event(true))
    }
}
