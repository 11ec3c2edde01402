/*
 * Drives step one of creating or editing a product: it loads existing details, fetches
 * sub-categories for a chosen category, receives images, and validates and saves the step's form.
 * Construction reads the product id and image from the intent, posts them together with the user's
 * segment, and starts the details fetch. onSaveStepOne runs Validator first and publishes every
 * field result to validationsList. It sends the request only when no check failed and the
 * connection check passes, and a successful save posts the returned product id to getProductId.
 * Requests run on IO schedulers, are tracked in compositeDisposable and report back through
 * LiveData using postValue.
 */
package com.calnelor.store.ui.activity.addNewItem

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import com.calnelor.store.R
import com.calnelor.store.data.model.login.Data
import com.calnelor.store.data.model.response.addProductResponse.GetDetailsStep_one
import com.calnelor.store.data.model.response.addProductResponse.GetSubCategoryResponse
import com.calnelor.store.data.model.response.addProductResponse.SaveStepOneDataResponse
import com.calnelor.store.data.remote.request.inventoryRequests.SaveDataStepOneRequest
import com.calnelor.store.data.repository.PostRepository
import com.calnelor.store.data.repository.UserRepository
import com.calnelor.store.ui.base.BaseActivity
import com.calnelor.store.ui.base.BaseViewModel
import com.calnelor.store.utils.common.FileUtils
import com.calnelor.store.utils.common.Resource
import com.calnelor.store.utils.common.Status
import com.calnelor.store.utils.common.ValidationForAddProduct
import com.calnelor.store.utils.common.Validator
import com.calnelor.store.utils.network.NetworkHelper
import com.calnelor.store.utils.rx.SchedulerProvider
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.io.InputStream
import org.json.JSONArray

class AddNewItemViewModel(
    schedulerProvider: SchedulerProvider,
    compositeDisposable: CompositeDisposable,
    networkHelper: NetworkHelper,
    private val userRepository: UserRepository,
    private val postRepository: PostRepository,
    activity: BaseActivity<*>,
    private val directory: File
) : BaseViewModel(
    schedulerProvider,
    compositeDisposable,
    networkHelper
) {
    /**
     * Asserted non-null, so construction throws when the repository has no current user; this user
     * object goes with every request in this class.
     */
    private val user: Data = userRepository.getCurrentUser()!!
    val loading: MutableLiveData<Boolean> = MutableLiveData()
    val getSubCategoriesResponse: MutableLiveData<GetSubCategoryResponse> = MutableLiveData()
    val posts: MutableLiveData<GetDetailsStep_one> = MutableLiveData()
    val saveStepOneDataResponse: MutableLiveData<SaveStepOneDataResponse> = MutableLiveData()
    val message: MutableLiveData<String> = MutableLiveData()
    /**
     * Holds the latest per-field validation results posted by onSaveStepOne; filterValidation
     * derives a single-field view from it.
     */
    private val validationsList: MutableLiveData<List<ValidationForAddProduct>> = MutableLiveData()
    var getProductId: MutableLiveData<String> = MutableLiveData()
    var getProductImg: MutableLiveData<String> = MutableLiveData()
    val segment: MutableLiveData<String> = MutableLiveData()

    override fun onCreate() {}

    init {
        // Without PRODUCT_ID the id stays "0" and the image stays empty. When PRODUCT_ID is
        // present, PRODUCT_IMAGE is asserted non-null as well, so an intent with the id but no
        // image throws here.
        var id="0"
        var img=""
        if(activity.intent.getStringExtra("PRODUCT_ID")!=null)
        {
            id = activity.intent.getStringExtra("PRODUCT_ID")!!
            img = activity.intent.getStringExtra("PRODUCT_IMAGE")!!
        }
        // segment comes from the current user's other_data, not from the intent.
        segment.postValue(user.other_data.segment)
        getProductId.postValue(id)
        getProductImg.postValue(img)
        loading.postValue(true)
            // The details fetch starts even for id "0". Callbacks run on the IO thread because
            // there is no observeOn, hence postValue throughout.
            compositeDisposable.add(
                postRepository.fetchDetailsStep_One(id,user)
                    .subscribeOn(Schedulers.io())
                    .doOnError{ thr ->
                        loading.postValue(false)
                    }
                .subscribe(
                    {
                        loading.postValue(false)
                        posts.postValue(it)
                    },
                    { throwable ->
                        handleNetworkError(throwable)
                        loading.postValue(false)
                    }
                )

            )
    }

    /**
     * Until validationsList first receives a value, the mapped LiveData emits nothing. After that,
     * it yields the resource of the first entry whose field matches, or Resource.unknown() when
     * the list has no entry for that field.
     */
    private fun filterValidation(field: ValidationForAddProduct.Field): LiveData<Resource<Int>> {
        return Transformations.map(validationsList) {
            it.find { x -> x.field == field }?.resource ?: Resource.unknown()
        }
    }

    /**
     * categoryId is sent as a string, and each response replaces getSubCategoriesResponse. When
     * the connection check fails, nothing is requested and loading is not raised.
     */
    fun fetchSubCategories(categoryId: Int) {
        if (checkInternetConnectionWithMessage()) {
            loading.postValue(true)
            compositeDisposable.addAll(
            postRepository
                .getSubCategories(
                    categoryId.toString(),
                    user
                )
                .subscribeOn(schedulerProvider.io())
                .subscribe(
                    {
                        loading.postValue(false)
                        getSubCategoriesResponse.postValue(it)

                    },
                    {
                        handleNetworkError(it)
                        loading.postValue(false)
                    }
                )
        )
        }
    }

    /**
     * The stream is copied off the main thread to a file named gallery_img_temp in directory, with
     * 500 passed as the last argument to saveInputStreamToFile. A null file or any error posts the
     * try_again error through messageStringId.
     */
    fun onGalleryImageSelected(inputStream: InputStream) {
        compositeDisposable.add(
            Single.fromCallable {
                FileUtils.saveInputStreamToFile(
                    inputStream,
                    directory,
                    "gallery_img_temp",
                    500
                )
            }

                .subscribeOn(schedulerProvider.io())
                .subscribe(
                    { file ->
                        file?.let {
                            FileUtils.getImageSize(
                                file
                            )
                        } ?: messageStringId.postValue(Resource.error(R.string.try_again))
                    },
                    { messageStringId.postValue(Resource.error(R.string.try_again)) }
                )
        )
    }

    /**
     * cameraImageProcessor is invoked on the IO scheduler rather than the caller's thread; if it
     * throws, the try_again error is posted through messageStringId.
     */
    fun onCameraImageTaken(cameraImageProcessor: () -> String) {
        compositeDisposable.add(
            Single.fromCallable {
                cameraImageProcessor()

            }
                .subscribeOn(schedulerProvider.io())
                .subscribe(
                    { path ->

                        path.let {
                            FileUtils.getImageSize(
                                File(path)
                            )
                        }
                    },
                    { messageStringId.postValue(Resource.error(R.string.try_again)) }
                )
        )
    }

    fun onSaveStepOne(
        productId: String,
        skuId: String,
        productName: String,
        description: String,
        ingredients: String,
        prepTime: String,
        sequence: String,
        categoryId: Int,
        subCategoryId: Int,
        typeId: Int,
        manageId: Int,
        statusId: Int,
        encodedImageCover: String,
        encodedProduct: String,
        imageListBase64: JSONArray
    ) {
        // Only the fields passed here are checked: ingredients and encodedProduct are not given to
        // Validator and reach the request as they are.
        val validations = Validator.validateAddNewProducts(
            productId, encodedImageCover, skuId,
            productName, description,
            prepTime, sequence, categoryId,
            subCategoryId, typeId, manageId, statusId
        )
        // The whole list is posted, passing results included, before deciding whether to send
        // anything.
        validationsList.postValue(validations)
        // The first failed check is shown and nothing is sent.
        val failed = validations.firstOrNull { it.resource.status == Status.ERROR }
        if (failed != null) messageStringId.postValue(failed.resource)
        else if (checkInternetConnectionWithMessage()) {
            Log.e("***Items",skuId+" "+productName+" "+ingredients+" "+statusId+" "
                +description+" "+categoryId+" "+sequence+" "+manageId+" "+
                    prepTime+" "+subCategoryId+" "+typeId+" "+productId)
            loading.postValue(true)
            // Int ids are converted to strings for the request, and the language is fixed to "en"
            // here.
            compositeDisposable.addAll(
                postRepository
                    .saveStepOneData(
                        SaveDataStepOneRequest(
                            skuId, productName, ingredients, statusId.toString(),
                            description, categoryId.toString(), sequence, manageId.toString(),
                            prepTime, subCategoryId.toString(), typeId.toString(),
                            encodedImageCover, encodedProduct, productId, "en"
                        ),
                        user
                    )
                    .subscribeOn(schedulerProvider.io())
                    .subscribe(
                        { response ->
                            if (response.result == "1") {
                                // A result of "1" counts as success, and the id from the response
                                // replaces getProductId, so a product opened with id "0" now
                                // carries the server's id.
                                getProductId.postValue(response.data.id.toString())
                                saveStepOneDataResponse.postValue(response)
                            } else if (!response.message.equals("Success")) {
                                message.postValue(response.message)
                            }
                            loading.postValue(false)
                        },
                        {
                            // A failed request leaves getProductId and saveStepOneDataResponse
                            // untouched and only clears loading after handing the error to
                            // handleNetworkError.
                            handleNetworkError(it)
                            loading.postValue(false)
                        }
                    )
            )
        }
    }

}
