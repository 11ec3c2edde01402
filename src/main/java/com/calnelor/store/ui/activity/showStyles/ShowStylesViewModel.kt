/*
 * Loads the current user's styles as soon as it is constructed and sends a chosen set back on
 * request. Both requests run on the io scheduler and report through LiveData with postValue, which
 * may be called from that background thread. posts carries the list, successResponse carries the
 * save result, and loading is set true before each request and false once it ends, whether it
 * succeeds or fails. Errors go to handleNetworkError from BaseViewModel.
 */
package com.calnelor.store.ui.activity.showStyles

import androidx.lifecycle.MutableLiveData

import com.calnelor.store.data.model.orderDetails.rejectOrder.RejectOrderResponse
import com.calnelor.store.data.model.styles.StylesResponse
import com.calnelor.store.data.repository.PostRepository
import com.calnelor.store.data.repository.UserRepository
import com.calnelor.store.ui.base.BaseActivity
import com.calnelor.store.ui.base.BaseViewModel
import com.calnelor.store.utils.network.NetworkHelper
import com.calnelor.store.utils.rx.SchedulerProvider

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.processors.PublishProcessor
import io.reactivex.schedulers.Schedulers

import kotlin.Pair

class ShowStylesViewModel(
    schedulerProvider: SchedulerProvider,
    compositeDisposable: CompositeDisposable,
    networkHelper: NetworkHelper,
    userRepository: UserRepository,
    private val postRepository: PostRepository,
    activity: BaseActivity<*>,
    private val paginator: PublishProcessor<Pair<String, String>>
) : BaseViewModel(
    schedulerProvider, compositeDisposable, networkHelper
) {

    val posts = MutableLiveData<StylesResponse>()
    val redirect = MutableLiveData<String?>()
    val loading = MutableLiveData<Boolean>()
    val successResponse = MutableLiveData<RejectOrderResponse>()
    /**
     * The !! means constructing this view model throws when there is no current user. The same
     * user is sent with both requests.
     */
    private val user = userRepository.getCurrentUser()!!

    override fun onCreate() {
    }


    /**
     * The fetch starts at construction, so the activity needs no call to trigger it; it only
     * observes posts.
     */
    init {
        loading.postValue(true);
        compositeDisposable.add(postRepository.fetchStylesDetails(user)
            .subscribeOn(Schedulers.io())
            .doOnError {
                loading.postValue(false);
            }
            .subscribe(
                {
                    loading.postValue(false);
                    posts.postValue(it)
                },
                {
                    handleNetworkError(it)
                    loading.postValue(false);
                }
            )
        )
    }

    fun saveStylesApi(activity: BaseActivity<*>, jsonArray: String) {
        // Without a connection nothing is sent and loading is left unchanged.
        if (checkInternetConnectionWithMessage()) {

            loading.postValue(true)
            compositeDisposable.addAll(
                postRepository.saveStylesApi(jsonArray, user)
                    .subscribeOn(schedulerProvider.io())
                    .subscribe(
                        {
                            loading.postValue(false)
                            successResponse.postValue(it)
                        },
                        {
                            handleNetworkError(it)
                            loading.postValue(false)
                        })
            )

        }
    }
}
