/*
 * Loads the mapping options for one product and saves an edited set back, exposing the results to
 * the screen through LiveData. Construction reads the product id from the launching activity's
 * intent, publishes it in getProductId and starts the first fetch at once. onGetDetailsAgain
 * repeats that fetch for any id, and onSaveMapping sends a JSON array string for a product. Each
 * request runs on an IO thread and is added to compositeDisposable. Each one sets loading to true
 * first and back to false on both success and failure.
 */
package com.calnelor.store.ui.activity.mappingOptions

import androidx.lifecycle.MutableLiveData

import com.calnelor.store.data.model.login.Data
import com.calnelor.store.data.model.options.ModelViewMappingOptions
import com.calnelor.store.data.model.orderDetails.rejectOrder.RejectOrderResponse
import com.calnelor.store.data.repository.PostRepository
import com.calnelor.store.data.repository.UserRepository
import com.calnelor.store.ui.base.BaseActivity
import com.calnelor.store.ui.base.BaseViewModel
import com.calnelor.store.utils.network.NetworkHelper
import com.calnelor.store.utils.rx.SchedulerProvider

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.processors.PublishProcessor
import io.reactivex.schedulers.Schedulers

class AddMappingViewModel(
    schedulerProvider: SchedulerProvider,
    compositeDisposable: CompositeDisposable,
    networkHelper: NetworkHelper,
    userRepository: UserRepository,
    private val postRepository: PostRepository,
    activity: BaseActivity<*>,
    private val paginator: PublishProcessor<Pair<String, String>>,
    ) :
    BaseViewModel(schedulerProvider, compositeDisposable, networkHelper) {

    val getResponseMapping = MutableLiveData<ModelViewMappingOptions>()
    val saveMappingResponse = MutableLiveData<RejectOrderResponse>()
    val loading = MutableLiveData<Boolean>()
    val getProductId = MutableLiveData<String>()

    /**
     * Construction needs a logged-in user: if getCurrentUser returns null, the !! throws and the
     * view model cannot be built.
     */
    private val user: Data = userRepository.getCurrentUser()!!

    init {
        // When the intent carries no PRODUCT_ID extra, the fixed fallback id is used instead, so a
        // fetch is still made.
        val productId = activity.intent.getStringExtra("PRODUCT_ID") ?: "69"
        getProductId.postValue(productId)
        loading.postValue(true)
        compositeDisposable.add(
            postRepository.fetchMappingOptions(
                productId = productId,
                user = user)
                .subscribeOn(Schedulers.io())
                // Add the side effect for "errors"
                // (i.e. disable refreshing when there's an error)
                .doOnError{
                    loading.postValue(false)
                }.subscribe({
                    // Subscribe callbacks run on the IO scheduler because no observeOn is applied,
                    // so LiveData is updated with postValue, which hands the value to the main
                    // thread.
                    loading.postValue(false)
                    // When we receive a "success" result, send the
                    // data to the UI
                    getResponseMapping.postValue(it)
                }, {
                    handleNetworkError(it)
                    loading.postValue(false)
                })

        )

    }
    /**
     * This sends the same request as the one started in init, for an id the caller gives. Like
     * init and unlike onSaveMapping, it does not check connectivity first, so offline failures
     * arrive through handleNetworkError.
     */
    fun onGetDetailsAgain(productId: String){
        loading.postValue(true)
        compositeDisposable.add(
            postRepository.fetchMappingOptions(
                productId = productId,
                user = user)
                .subscribeOn(Schedulers.io())
                // Add the side effect for "errors"
                // (i.e. disable refreshing when there's an error)
                .doOnError{
                    loading.postValue(false)
                }.subscribe({
                    loading.postValue(false)
                    // When we receive a "success" result, send the
                    // data to the UI
                    getResponseMapping.postValue(it)
                }, {
                    handleNetworkError(it)
                    loading.postValue(false)
                })

        )
    }

    fun onSaveMapping(productId: String, jsonArray: String) {
        // When the connection check fails, no request is made and loading is left as it was.
        if (checkInternetConnectionWithMessage()) {
            loading.postValue(true)
            compositeDisposable.addAll(
                postRepository.saveArrayOptions(productId, jsonArray, user)
                    .subscribeOn(schedulerProvider.io())
                    .subscribe(
                        {
                            loading.postValue(false)
                            saveMappingResponse.postValue(it)
                        },
                        {
                            it.let {
                                handleNetworkError(it)
                            }
                            loading.postValue(false)
                        }
                    )
            )
        }

    }

    override fun onCreate() {

    }
}
