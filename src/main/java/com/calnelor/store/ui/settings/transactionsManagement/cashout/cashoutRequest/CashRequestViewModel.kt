package com.calnelor.store.ui.settings.transactionsManagement.cashout.cashoutRequest

import androidx.lifecycle.MutableLiveData
import com.calnelor.store.data.model.login.Data
import com.calnelor.store.data.model.walletTransactions.ModelCashOutRequest
import com.calnelor.store.data.repository.PostRepository
import com.calnelor.store.data.repository.UserRepository
import com.calnelor.store.ui.base.BaseViewModel
import com.calnelor.store.utils.network.NetworkHelper
import com.calnelor.store.utils.rx.SchedulerProvider
import io.reactivex.disposables.CompositeDisposable

class CashRequestViewModel(
    schedulerProvider: SchedulerProvider,
    compositeDisposable: CompositeDisposable,
    networkHelper: NetworkHelper,
    userRepository: UserRepository,
    private val postRepository: PostRepository
) : BaseViewModel(schedulerProvider, compositeDisposable, networkHelper) {

    private val user: Data = userRepository.getCurrentUser()!!

    val loading = MutableLiveData<Boolean>()
    val cashRequestResponse = MutableLiveData<ModelCashOutRequest>()

    override fun onCreate() {}

    fun onCashRequest(amount: String) {
        if (checkInternetConnectionWithMessage()) {
            loading.postValue(true)
            compositeDisposable.add(
                postRepository.cashRequest(amount, user)
                    .subscribeOn(schedulerProvider.io())
                    .subscribe({
                        loading.postValue(false)
                        cashRequestResponse.postValue(it)
                    }, {
                        handleNetworkError(it)
                        loading.postValue(false)
                    })
            )
        }
    }
}
