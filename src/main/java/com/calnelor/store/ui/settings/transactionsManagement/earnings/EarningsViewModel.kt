package com.calnelor.store.ui.settings.transactionsManagement.earnings

import androidx.lifecycle.MutableLiveData
import com.calnelor.store.data.model.earnings.ModelEarnings
import com.calnelor.store.data.model.login.Data
import com.calnelor.store.data.repository.PostRepository
import com.calnelor.store.data.repository.UserRepository
import com.calnelor.store.ui.base.BaseViewModel
import com.calnelor.store.utils.network.NetworkHelper
import com.calnelor.store.utils.rx.SchedulerProvider
import io.reactivex.disposables.CompositeDisposable

/**
 * Both fetches post into getEarnings, as WalletTransactionsViewModel does.
 */
class EarningsViewModel(
    schedulerProvider: SchedulerProvider,
    compositeDisposable: CompositeDisposable,
    networkHelper: NetworkHelper,
    userRepository: UserRepository,
    private val postRepository: PostRepository
) : BaseViewModel(schedulerProvider, compositeDisposable, networkHelper) {

    private val user: Data = userRepository.getCurrentUser()!!

    val loading = MutableLiveData<Boolean>()
    val getEarnings = MutableLiveData<ModelEarnings>()

    override fun onCreate() {
        getEarnings()
    }

    fun getEarnings() {
        if (checkInternetConnectionWithMessage()) {
            loading.postValue(true)
            compositeDisposable.add(
                postRepository.fetchAllEarnings(user)
                    .subscribeOn(schedulerProvider.io())
                    .subscribe({
                        loading.postValue(false)
                        getEarnings.postValue(it)
                    }, {
                        handleNetworkError(it)
                        loading.postValue(false)
                    })
            )
        }
    }

    fun getEarningsAccToDate(start: String, end: String) {
        if (checkInternetConnectionWithMessage()) {
            loading.postValue(true)
            compositeDisposable.add(
                postRepository.fetchAllEarningsAccToDate(start, end, user)
                    .subscribeOn(schedulerProvider.io())
                    .subscribe({
                        loading.postValue(false)
                        getEarnings.postValue(it)
                    }, {
                        handleNetworkError(it)
                        loading.postValue(false)
                    })
            )
        }
    }
}
