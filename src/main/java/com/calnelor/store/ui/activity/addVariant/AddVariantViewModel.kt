/*
 * Loads and saves the second step of a product's details for the add-variant screen. Construction
 * reads the product id from the launching intent, publishes it, and starts fetching the step-two
 * details right away. againCallGetDetailsApi repeats that fetch for a given id, and onSaveDataTwo
 * sends the edited fields. Every request sets loading to true first and back to false on success
 * or failure, and the screen receives results through the LiveData getters. Requests run on an IO
 * scheduler without switching back to the main thread, so every update uses postValue, and each
 * subscription is held in the shared CompositeDisposable.
 */
package com.calnelor.store.ui.activity.addVariant

import androidx.lifecycle.MutableLiveData

import com.calnelor.store.data.model.login.Data
import com.calnelor.store.data.model.response.addProductResponse.GetDetailsStep_two
import com.calnelor.store.data.model.response.addProductResponse.SaveStepTwoResponse
import com.calnelor.store.data.remote.request.inventoryRequests.SaveDataStepTwoRequest
import com.calnelor.store.data.repository.PostRepository
import com.calnelor.store.data.repository.UserRepository
import com.calnelor.store.ui.base.BaseActivity
import com.calnelor.store.ui.base.BaseViewModel
import com.calnelor.store.utils.common.AppUitls
import com.calnelor.store.utils.network.NetworkHelper
import com.calnelor.store.utils.rx.SchedulerProvider

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.processors.PublishProcessor
import io.reactivex.schedulers.Schedulers

class AddVariantViewModel(
    schedulerProvider: SchedulerProvider,
    compositeDisposable: CompositeDisposable,
    networkHelper: NetworkHelper,
    userRepository: UserRepository,
    private val postRepository: PostRepository,
    activity: BaseActivity<*>,
    private val paginator: PublishProcessor<Pair<String, String>>,
  ) : BaseViewModel(schedulerProvider, compositeDisposable, networkHelper) {


    private val getResponseStepTwo = MutableLiveData<GetDetailsStep_two>()
    private val saveStepTwoResponse = MutableLiveData<SaveStepTwoResponse>()
    private val loading = MutableLiveData<Boolean>()
    private val getProductId = MutableLiveData<String>()
    /**
     * Read once when the view model is built, so it cannot be constructed without a current user;
     * the same user goes with every request.
     */
    private val user: Data = userRepository.getCurrentUser()!!


    init {


        // Uses the fixed id "74" when the intent carries no PRODUCT_ID extra.
        val id = if (activity.intent.getStringExtra("PRODUCT_ID") != null) activity.intent.getStringExtra(
            "PRODUCT_ID"
        )!!
        else "74"
         getProductId.postValue(id)
        loading.postValue(true)

        compositeDisposable.add(
            postRepository.fetchDetailsStepTwo(id, user)
                .subscribeOn(Schedulers.io())
                .doOnError {
                    // This runs as well as the error consumer below, which reports the error, so
                    // on failure the loading reset happens twice.
                    loading.postValue(false)
                }.subscribe(
                    {
                        loading.postValue(false)

                        this.getResponseStepTwo.postValue(it)
                    },
                    {
                        handleNetworkError(it)
                        loading.postValue(false)
                    }
                )

        )

    }


    fun getGetResponseStepTwo(): MutableLiveData<GetDetailsStep_two> {
        return getResponseStepTwo
    }
    fun getSaveStepTwoResponse(): MutableLiveData<SaveStepTwoResponse>
    {
        return saveStepTwoResponse
    }
    fun getLoading(): MutableLiveData<Boolean> {
        return loading
    }
    fun getGetProductId(): MutableLiveData<String> {
        return getProductId
    }

    /**
     * Refetches the details for the given id and replaces the value in getResponseStepTwo.
     * getProductId keeps its earlier value.
     */
    fun againCallGetDetailsApi(productId : String) {

        loading.postValue(true)
        compositeDisposable.add(
            postRepository.fetchDetailsStepTwo(productId, user)
                .subscribeOn(Schedulers.io())
                .doOnError {
                    loading.postValue(false)
                }.subscribe(
                    {
                        loading.postValue(false)

                        this.getResponseStepTwo.postValue(it)
                    },
                    {
                        handleNetworkError(it)
                        loading.postValue(false)
                    }
                )
        )
    }


    fun onSaveDataTwo(skuId : String, tittle: String, status: String, price: String, discount: String, weightUnitId: String, weight: String, productId : String, istitleshow : String, productVariantId : String) {

        // If the connection check returns false, no request is made and loading is left unchanged.
        if (checkInternetConnectionWithMessage())
        {
            loading.postValue(true)
            compositeDisposable.addAll(
                postRepository.saveStepTwoData(
                    SaveDataStepTwoRequest(skuId, tittle, status, price, discount, weightUnitId, weight,productId,productVariantId,istitleshow, AppUitls.lang), user)
                    .subscribeOn(schedulerProvider.io())
                    .subscribe(
                        {
                            loading.postValue(false)
                            saveStepTwoResponse.postValue(it)
                        }, {
                            handleNetworkError(it)
                            loading.postValue(false)
                        }

                    )
            )
        }

    }

    /**
     * Nothing is needed here because the initial fetch already starts in init.
     */
    override fun onCreate() {

    }


}
