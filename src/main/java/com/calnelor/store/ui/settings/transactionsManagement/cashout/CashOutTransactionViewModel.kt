package com.calnelor.store.ui.settings.transactionsManagement.cashout

import androidx.lifecycle.MutableLiveData
import com.calnelor.store.data.model.login.Data
import com.calnelor.store.data.model.walletTransactions.ModelCashOutTransactions
import com.calnelor.store.data.repository.PostRepository
import com.calnelor.store.data.repository.UserRepository
import com.calnelor.store.ui.base.BaseViewModel
import com.calnelor.store.utils.network.NetworkHelper
import com.calnelor.store.utils.rx.SchedulerProvider
import io.reactivex.disposables.CompositeDisposable

class CashOutTransactionViewModel(
    schedulerProvider: SchedulerProvider,
    compositeDisposable: CompositeDisposable,
    networkHelper: NetworkHelper,
    userRepository: UserRepository,
    private val postRepository: PostRepository
) : BaseViewModel(schedulerProvider, compositeDisposable, networkHelper) {

    private val user: Data = userRepository.getCurrentUser()!!

    val loading = MutableLiveData<Boolean>()
    val getCashOutTransactions = MutableLiveData<ModelCashOutTransactions>()

    override fun onCreate() {
        getCashOutTransactions()
    }

    fun getCashOutTransactions() {
        if (checkInternetConnectionWithMessage()) {
            loading.postValue(true)
            compositeDisposable.add(
                postRepository.fetchCashOutTransactions(user)
                    .subscribeOn(schedulerProvider.io())
                    .subscribe({
                        loading.postValue(false)
                        getCashOutTransactions.postValue(it)
                    }, {
                        handleNetworkError(it)
                        loading.postValue(false)
                    })
            )
        }
    }
}
