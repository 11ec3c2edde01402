/*
 * Loads the step-three details of a product and saves its stock, cost and price, exposing results
 * to the screen through LiveData. Construction reads the product id from the activity intent and
 * starts the first fetch at once. ongetDetailsAgain repeats that fetch for a given id, and
 * onSaveStepThree sends the new total stock. Each request runs on an IO scheduler and is added to
 * the shared compositeDisposable. loading is raised before each request and lowered on both
 * success and failure.
 */
package com.calnelor.store.ui.activity.addInventory

import androidx.lifecycle.MutableLiveData
import com.calnelor.store.data.model.login.Data
import com.calnelor.store.data.model.response.addProductResponse.GetDetailsStep_three
import com.calnelor.store.data.model.response.addProductResponse.SaveStepTwoResponse
import com.calnelor.store.data.remote.request.inventoryRequests.SaveDataStepThreeRequest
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

class AddInventoryViewModel(
    schedulerProvider: SchedulerProvider,
    compositeDisposable: CompositeDisposable,
    networkHelper: NetworkHelper,
    userRepository: UserRepository,
    private val postRepository: PostRepository,
    activity: BaseActivity<*>,
    private val paginator: PublishProcessor<Pair<String, String>>
) : BaseViewModel(
    schedulerProvider,
    compositeDisposable,
    networkHelper
) {

    /*Inventory step three data----------------------*/
    val getResponseStepThree: MutableLiveData<GetDetailsStep_three> = MutableLiveData()
    val saveStepThreeResponse: MutableLiveData<SaveStepTwoResponse> = MutableLiveData()
    val loading: MutableLiveData<Boolean> = MutableLiveData()
    val getProductId: MutableLiveData<String> = MutableLiveData()
    /**
     * Asserted non-null, so building this view model throws a NullPointerException when the
     * repository has no current user; the same user object accompanies every request below.
     */
    private val user: Data = userRepository.getCurrentUser()!!

    override fun onCreate() {}

    init {
        // Falls back to "69" when the intent carries no PRODUCT_ID extra; whichever id is chosen
        // is also posted to getProductId.
        var id = "69"
        if(activity.intent.getStringExtra("PRODUCT_ID")!=null)
        {
           id = activity.intent.getStringExtra("PRODUCT_ID")!!
        }
        getProductId.postValue(id)
        loading.postValue(true)
        // No observeOn is applied, so both callbacks run on the IO thread; that is why results go
        // out with postValue, which hands values to the main thread, where setValue would not be
        // allowed.
        compositeDisposable.add(

            postRepository.fetchDetailsStepThree(id,user)
                .subscribeOn(Schedulers.io())

                .doOnError{ thr ->
                    // The error consumer in subscribe reports the error.
                    loading.postValue(false)
                }
                .subscribe(
                    {
                        loading.postValue(false)
                        getResponseStepThree.postValue(it)
                    },
                    { throwable ->
                        handleNetworkError(throwable)
                        loading.postValue(false)
                    }
                )

        )

    }

    /**
     * Repeats the initial fetch for productId and replaces the value in getResponseStepThree;
     * unlike onSaveStepThree, it does not call the connectivity check first.
     */
    fun ongetDetailsAgain(productId: String)
    {
        loading.postValue(true)
        compositeDisposable.add(
            postRepository.fetchDetailsStepThree(productId,user)
                .subscribeOn(Schedulers.io())

                .doOnError{ thr ->
                    loading.postValue(false)
                }
                .subscribe(
                    {
                        loading.postValue(false)
                        getResponseStepThree.postValue(it)
                    },
                    { throwable ->
                        handleNetworkError(throwable)
                        loading.postValue(false)
                    }
                )
        )
    }

    fun onSaveStepThree(currentStock: String,
                      newStock: String,
                      productCost: String, sellingPrice: String,
                      productId: String, productVariantId: String
    ) {

        // The total sent is current stock plus added stock: currentStock "10" with newStock "5"
        // sends "15", while an empty newStock leaves addedStock at 0 and sends "10". Any non-empty
        // value in either field must parse as an Int.
        var addedStock= 0
        if(newStock!="")
        {
            addedStock = newStock.toInt()
        }
        val totalStock = currentStock.toInt()+addedStock
        // The stock sum is computed before this check; with no connection the request is skipped
        // and loading is not raised.
        if (checkInternetConnectionWithMessage()) {
            loading.postValue(true)
            // The request carries the absolute totalStock rather than the increment, along with
            // AppUitls.lang as the language.
            compositeDisposable.addAll(
                postRepository
                    .saveStepThreeData(
                       SaveDataStepThreeRequest(
                          totalStock.toString(),
                          productCost,sellingPrice,productVariantId, AppUitls.lang
                      ),
                        user
                     )
                    .subscribeOn(schedulerProvider.io())
                    .subscribe(
                        {
                            loading.postValue(false)
                            saveStepThreeResponse.postValue(it)
                        },
                        {
                            handleNetworkError(it)
                            loading.postValue(false)
                        }
                    )
            )
        }
    }
}
