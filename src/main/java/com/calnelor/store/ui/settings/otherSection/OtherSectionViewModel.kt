/*
 * Loads the store's option list on create and deletes options by id, both on behalf of the current
 * user. Each request posts loading true before it starts and false in both outcomes. A successful
 * delete posts its response and then calls getOptions, so the list is fetched again.
 */
package com.calnelor.store.ui.settings.otherSection

import androidx.lifecycle.MutableLiveData
import com.calnelor.store.data.model.login.Data
import com.calnelor.store.data.model.options.ModelDeleteOption
import com.calnelor.store.data.model.options.ModelOptionsList
import com.calnelor.store.data.repository.PostRepository
import com.calnelor.store.data.repository.UserRepository
import com.calnelor.store.ui.base.BaseViewModel
import com.calnelor.store.utils.network.NetworkHelper
import com.calnelor.store.utils.rx.SchedulerProvider
import io.reactivex.disposables.CompositeDisposable

class OtherSectionViewModel(
    schedulerProvider: SchedulerProvider,
    compositeDisposable: CompositeDisposable,
    networkHelper: NetworkHelper,
    userRepository: UserRepository,
    private val postRepository: PostRepository
) : BaseViewModel(schedulerProvider, compositeDisposable, networkHelper) {

    /**
     * !! throws if no user is stored when the model is built. This same user object is sent with
     * both requests.
     */
    private val user: Data = userRepository.getCurrentUser()!!

    val loading = MutableLiveData<Boolean>()
    val getOptionsList = MutableLiveData<ModelOptionsList>()
    val deleteOptionResponse = MutableLiveData<ModelDeleteOption>()

    override fun onCreate() {
        getOptions()
    }

    fun getOptions() {
        // When offline, no request starts and loading keeps its previous value.
        if (checkInternetConnectionWithMessage()) {
            loading.postValue(true)
            compositeDisposable.add(
                postRepository.fetchAllGetOptions(user)
                    .subscribeOn(schedulerProvider.io())
                    .subscribe({
                        loading.postValue(false)
                        getOptionsList.postValue(it)
                    }, {
                        // Unlike the success branch, the error is handled before loading is
                        // cleared.
                        handleNetworkError(it)
                        loading.postValue(false)
                    })
            )
        }
    }

    /**
     * id is the option's id as a string, as OptionsAdapter passes it.
     */
    fun onDeleteOption(id: String) {
        if (checkInternetConnectionWithMessage()) {
            loading.postValue(true)
            compositeDisposable.add(
                postRepository.deleteOptions(id, user)
                    .subscribeOn(schedulerProvider.io())
                    .subscribe({
                        loading.postValue(false)
                        deleteOptionResponse.postValue(it)
                        // The reload posts loading true right after the false above, so the
                        // indicator returns for the second request.
                        getOptions()
                    }, {
                        handleNetworkError(it)
                        // A failed delete does not reload, so the list keeps the deleted row.
                        loading.postValue(false)
                    })
            )
        }
    }
}
