/*
 * Runs product searches for the signed-in user on the io scheduler and publishes a loading flag
 * and the matched items. Each call to onSearch removes the previous search from the composite
 * disposable, and removing it disposes it, so only the newest request can still post results.
 * Failures go through the base class's network error handling.
 */
package com.calnelor.store.ui.activity.searchProduct

import androidx.lifecycle.MutableLiveData

import com.calnelor.store.data.model.login.Data
import com.calnelor.store.data.model.response.GetProductsResponse
import com.calnelor.store.data.repository.PostRepository
import com.calnelor.store.data.repository.UserRepository
import com.calnelor.store.ui.base.BaseActivity
import com.calnelor.store.ui.base.BaseViewModel
import com.calnelor.store.utils.common.Resource
import com.calnelor.store.utils.network.NetworkHelper
import com.calnelor.store.utils.rx.SchedulerProvider

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/**
 * Searches all products by the text the user typed; the matches go to posts.
 */
class SearchProductViewModel(
    schedulerProvider: SchedulerProvider,
    compositeDisposable: CompositeDisposable,
    networkHelper: NetworkHelper,
    userRepository: UserRepository,
    private val postRepository: PostRepository,
    activity: BaseActivity<*>
) : BaseViewModel(schedulerProvider, compositeDisposable, networkHelper) {

    val loading = MutableLiveData<Boolean>()
    val posts = MutableLiveData<Resource<List<GetProductsResponse.DataBean.ItemsBean>>>()

    /**
     * Read once at construction. The !! makes building this view model throw if no user is signed
     * in.
     */
    private val user: Data = userRepository.getCurrentUser()!!

    // The running search, dropped when a newer one starts so an older answer cannot replace it.
    private var search: Disposable? = null

    override fun onCreate() {}

    fun onSearch(query: String) {
        // When offline, the base class posts the network message and no request is made.
        if (checkInternetConnectionWithMessage()) {
            search?.let { compositeDisposable.remove(it) }
            // postValue is used because the callbacks below run on the io thread, and the
            // subscription has no observeOn.
            loading.postValue(true)
            search = postRepository.fetchAllProductsSearchText(query, "ALL", user)
                .subscribeOn(schedulerProvider.io())
                .subscribe(
                    { response ->
                        loading.postValue(false)
                        // Only response.data.items is kept. It is wrapped as a success Resource,
                        // so the activity's check for data passes.
                        posts.postValue(Resource.success(response.data.items))
                    },
                    {
                        loading.postValue(false)
                        handleNetworkError(it)
                    }
                )
            // The subscription is added after subscribe returns, so onCleared also disposes a
            // search that is still running when the screen goes away.
            search?.let { compositeDisposable.add(it) }
        }
    }
}
