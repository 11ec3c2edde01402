package com.calnelor.store.ui.fragments.menu.outofstock

import androidx.lifecycle.MutableLiveData

import com.calnelor.store.data.model.login.Data
import com.calnelor.store.data.model.response.GetProductsResponse
import com.calnelor.store.data.repository.PostRepository
import com.calnelor.store.data.repository.UserRepository
import com.calnelor.store.ui.base.BaseViewModel
import com.calnelor.store.utils.common.Resource
import com.calnelor.store.utils.network.NetworkHelper
import com.calnelor.store.utils.rx.SchedulerProvider

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.processors.PublishProcessor
import io.reactivex.schedulers.Schedulers

import java.util.ArrayList

class OutOfStockMenuViewModel(
    schedulerProvider: SchedulerProvider,
    compositeDisposable: CompositeDisposable,
    networkHelper: NetworkHelper,
    private val userRepository: UserRepository,
    private val postRepository: PostRepository,
    private val allPostList: ArrayList<GetProductsResponse.DataBean.ItemsBean>,
    private val paginator: PublishProcessor<Int>
) : BaseViewModel(
    schedulerProvider = schedulerProvider,
    compositeDisposable = compositeDisposable,
    networkHelper = networkHelper
) {

    private val user: Data = userRepository.getCurrentUser()!!
    val loading = MutableLiveData<Boolean>()
    val posts = MutableLiveData<Resource<List<GetProductsResponse.DataBean.ItemsBean>>>()
    val refreshPosts = MutableLiveData<Resource<List<GetProductsResponse.DataBean.ItemsBean>>>()
    /**
     * Last page number requested. It is null until the first load and after a failed page, and is
     * used to drop duplicate requests.
     */
    var pageNumber: Int? = null
    override fun onCreate() {
        loadMorePosts(1)
    }

    init {
        // Observe paginator for the loadMorePosts actions
        compositeDisposable.add(
            paginator
                .onBackpressureDrop()
                .doOnNext {
                    // When we get the new request, show loading UI
                    loading.postValue(true)
                }
                .concatMapMaybe { page ->
                    postRepository.fetchAllProducts("OUTOFSTOCK", page, user)
                        .subscribeOn(Schedulers.io())
                        .doOnError {
                            loading.postValue(false)
                            // The failed page may be asked for again.
                            pageNumber = null
                            handleNetworkError(it)
                        }
                        // A failed page ends only its own request, so later pages still load.
                        .toMaybe().onErrorComplete()
                }
                .subscribe(
                    { response ->

                        allPostList.addAll(response.data.items)
                        // Pass the data to UI afterwards
                        loading.postValue(false)
                        posts.postValue(Resource.success(response.data.items))
                    }, {
                        loading.postValue(false)
                        handleNetworkError(it)
                    }
                )
        )
    }

    /**
     * Pull-to-refresh reload of page 1. It bypasses the paginator, replaces allPostList with the
     * response and emits through refreshPosts.
     */
    fun onNewPost() {
        pageNumber = 1
        compositeDisposable.addAll(
            postRepository.fetchAllProducts("OUTOFSTOCK", pageNumber, user)
                .subscribeOn(schedulerProvider.io()).subscribe(
                    { response ->
                        allPostList.clear()
                        allPostList.addAll(response.data.items)
                        // Pass the data to UI afterwards
                        loading.postValue(false)
                        refreshPosts.postValue(Resource.success(response.data.items))
                    }, {
                        loading.postValue(false)
                        handleNetworkError(it)
                    }
                )
        )
    }

    fun loadMorePosts(pageNumber: Int) {
        // A call for the same page as the last one does nothing. The number is stored only when
        // the request is sent.
        if (this.pageNumber==null || this.pageNumber != pageNumber) {
            if (checkInternetConnectionWithMessage()) {
                this.pageNumber = pageNumber
                paginator.onNext(pageNumber)
            }
        }
    }
}
