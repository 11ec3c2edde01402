/*
 * Loads the rejected orders page by page for the fragment and publishes them as LiveData.
 * Load-more requests go through paginator: each page number it emits sets loading, is fetched on
 * the io scheduler one request at a time, and its list is appended to allPostList and posted to
 * posts. A refresh through onNewPost skips the paginator and posts to refreshPosts, or to
 * noResponse when the list is empty. The pageNumber field records the last page asked for and
 * decides when an empty paginator result counts as no orders.
 */
package com.calnelor.store.ui.fragments.past_orders.rejected

import androidx.lifecycle.MutableLiveData
import com.calnelor.store.data.model.login.Data
import com.calnelor.store.data.model.ongoingOrders.Response_data
import com.calnelor.store.data.repository.PostRepository
import com.calnelor.store.data.repository.UserRepository
import com.calnelor.store.ui.base.BaseViewModel
import com.calnelor.store.utils.common.Resource
import com.calnelor.store.utils.network.NetworkHelper
import com.calnelor.store.utils.rx.SchedulerProvider
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.processors.PublishProcessor
import io.reactivex.schedulers.Schedulers

class RejectedOrdersViewModel(
    schedulerProvider: SchedulerProvider,
    compositeDisposable: CompositeDisposable,
    networkHelper: NetworkHelper,
    private val userRepository: UserRepository,
    private val postRepository: PostRepository,
    private val allPostList: ArrayList<Response_data>,
    private val paginator: PublishProcessor<Int>
) : BaseViewModel(schedulerProvider, compositeDisposable, networkHelper) {

    var pageNumber: Int? = null
    var lastId: String? = null
    var firstId: String? = null
    val noResponse = MutableLiveData<String>()
    val loading = MutableLiveData<Boolean>()
    val posts = MutableLiveData<Resource<List<Response_data>>>()
    val refreshPosts = MutableLiveData<Resource<List<Response_data>>>()
    /**
     * Read once at construction, so a missing current user throws NullPointerException here and
     * the view model cannot be built.
     */
    private val user: Data = userRepository.getCurrentUser()!!



    init {
        // Page numbers that arrive while the chain has no outstanding demand are dropped, not
        // queued, and concatMapMaybe runs one fetch at a time in arrival order.
        compositeDisposable.add(
            paginator
                .onBackpressureDrop()
                .doOnNext {
                    loading.postValue(true)
                }
                .concatMapMaybe { page ->
                    postRepository.fetchHomePostList("REJECTED",page, user)
                        .subscribeOn(Schedulers.io())
                        .doOnError {
                            loading.postValue(false)
                            handleNetworkError(it)
                        }
                        // A failed page ends only its own request, so later pages still load.
                        .toMaybe().onErrorComplete()
                }
                .subscribe({
                    // Any exception while reading the response, such as a null data field, is
                    // swallowed after loading has already been cleared.
                    try {
                        loading.postValue(false)
                        allPostList.addAll(it.getData().getResponse_data())
                        posts.postValue(Resource.success(it.getData().getResponse_data()))
                        // An empty page 1 shows the message, while an empty page 3 only appends
                        // nothing and keeps the earlier rows.
                        if (it.getData().getResponse_data().isEmpty() && pageNumber == 1)
                            noResponse.postValue("No orders available")

                    } catch (e: Exception) {

                    }


                }, {
                    loading.postValue(false)
                    handleNetworkError(it)
                })
        )
    }

    override fun onCreate() {
        loadMorePosts(1)
    }

    private fun loadMorePosts(pageNumber: Int) {
        // Set only when the page is asked for; offline nothing is sent.
        if (checkInternetConnectionWithMessage()) {
            this.pageNumber = pageNumber
            paginator.onNext(pageNumber)
        }
    }

    fun onLoadMore(pageNumber: Int) {
        // A null loading value means no page has started yet, and it refuses the request just as
        // true does.
        if (loading.value != null && loading.value == false)
            loadMorePosts(pageNumber)
    }

    fun onNewPost(pageNumber: Int) {
        this.pageNumber = pageNumber

        // Unlike the paginator path, loading is not set to true here and is only cleared when the
        // response arrives.
        compositeDisposable.addAll(
            postRepository.fetchHomePostList("REJECTED", pageNumber,user,)
                .subscribeOn(schedulerProvider.io())
                .subscribe({

                    try {
                        allPostList.addAll(it.getData().getResponse_data())
                        loading.postValue(false)



                        if (!it.getData().getResponse_data().isEmpty()) {
                            refreshPosts.postValue(Resource.success(it.getData().getResponse_data()))
                        } else
                            noResponse.postValue("No orders available")


                    } catch (e: Exception) {

                    }


                }, {
                    loading.postValue(false)
                    handleNetworkError(it)
                })
        )
    }
}
