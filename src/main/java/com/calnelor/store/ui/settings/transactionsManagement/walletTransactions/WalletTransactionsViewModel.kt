/*
 * Holds the data for the wallet transactions screen and runs its two network loads. Both fetch
 * methods check connectivity first, set loading to true, subscribe on the IO scheduler, and then
 * either post the result into getWalletTransactions or pass the error to handleNetworkError,
 * clearing loading in both cases. The current user is read once at construction and sent with
 * every request.
 */
package com.calnelor.store.ui.settings.transactionsManagement.walletTransactions

import androidx.lifecycle.MutableLiveData
import com.calnelor.store.data.model.login.Data
import com.calnelor.store.data.model.options.ModelAddOptions
import com.calnelor.store.data.model.options.ModelDeleteOption
import com.calnelor.store.data.model.walletTransactions.ModelWalletTransactions
import com.calnelor.store.data.repository.PostRepository
import com.calnelor.store.data.repository.UserRepository
import com.calnelor.store.ui.base.BaseViewModel
import com.calnelor.store.utils.network.NetworkHelper
import com.calnelor.store.utils.rx.SchedulerProvider
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class WalletTransactionsViewModel(
        schedulerProvider: SchedulerProvider,
        compositeDisposable: CompositeDisposable,
        networkHelper: NetworkHelper,
        userRepository: UserRepository,
        private val postRepository: PostRepository
) :
        BaseViewModel(schedulerProvider, compositeDisposable, networkHelper){
    /**
     * The !! throws when getCurrentUser returns null, so this view model can only be built while a
     * user is stored.
     */
    private val user: Data = userRepository.getCurrentUser()!!
    override fun onCreate() {

    }

    val loading = MutableLiveData<Boolean>()
    val getWalletTransactions = MutableLiveData<ModelWalletTransactions>()
    val addOptionsResponse = MutableLiveData<ModelAddOptions>()
    val deleteOptionResponse = MutableLiveData<ModelDeleteOption>()

    /**
     * With no connection nothing is posted at all, so loading keeps its previous value.
     */
    fun getWalletTransactions() {
        if (checkInternetConnectionWithMessage()) {
            loading.postValue(true)
            compositeDisposable.add(postRepository.fetchWalletTransactions(user)
                    .subscribeOn(Schedulers.io())
                    .doOnError { loading.postValue(false) }
                    .subscribe({
                        loading.postValue(false)
                        getWalletTransactions.postValue(it);
                    }, {
                        handleNetworkError(it)
                        loading.postValue(false)
                    })
            )

        }
    }
    /**
     * Follows the same flow as getWalletTransactions, but passes start and end as the activity
     * built them, such as "<year>-3-7". Its result goes into the same getWalletTransactions
     * LiveData, so observers cannot tell which of the two calls produced a value.
     */
    fun getWalletTransactionsAccToDate(start: String, end: String) {
        if (checkInternetConnectionWithMessage()) {
            loading.postValue(true)
            compositeDisposable.add(postRepository.fetchWalletTransactionsAccToDate(start,end,user)
                    .subscribeOn(Schedulers.io())
                    .doOnError { loading.postValue(false) }
                    .subscribe({
                        loading.postValue(false)
                        getWalletTransactions.postValue(it);
                    }, {
                        handleNetworkError(it)
                        loading.postValue(false)
                    })
            )

        }
    }

}
