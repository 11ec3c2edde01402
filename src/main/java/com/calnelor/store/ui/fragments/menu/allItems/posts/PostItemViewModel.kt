/*
 * Exposes the fields of one product item, held in the base class's data, as separate LiveData
 * values for a list row to bind to, and sends availability changes for that product or one of its
 * variants. Each mapped value is derived from data through Transformations.map, so it updates
 * whenever a new item is set. The availability calls run on the io scheduler only when the network
 * is connected; otherwise an error message id is posted instead. The current user is read once at
 * construction and is sent with every availability request.
 */
package com.calnelor.store.ui.fragments.menu.allItems.posts

import androidx.lifecycle.LiveData
import androidx.lifecycle.Transformations

import com.calnelor.store.R
import com.calnelor.store.data.model.Post
import com.calnelor.store.data.model.login.Data
import com.calnelor.store.data.model.response.GetProductsResponse
import com.calnelor.store.data.repository.PostRepository
import com.calnelor.store.data.repository.UserRepository
import com.calnelor.store.ui.base.BaseItemViewModel
import com.calnelor.store.utils.common.Resource
import com.calnelor.store.utils.display.ScreenUtils
import com.calnelor.store.utils.log.Logger
import com.calnelor.store.utils.network.NetworkHelper
import com.calnelor.store.utils.rx.SchedulerProvider

import io.reactivex.disposables.CompositeDisposable

import javax.inject.Inject

class PostItemViewModel @Inject constructor(
    schedulerProvider: SchedulerProvider,
    compositeDisposable: CompositeDisposable,
    networkHelper: NetworkHelper,
    userRepository: UserRepository,
    private val postRepository: PostRepository
) : BaseItemViewModel<GetProductsResponse.DataBean.ItemsBean>(
    schedulerProvider = schedulerProvider,
    compositeDisposable = compositeDisposable,
    networkHelper = networkHelper
) {

    /**
     * getCurrentUser() must return a user when this view model is created, since the non-null
     * assertion throws otherwise; the same user is then reused for every request.
     */
    private val user: Data = userRepository.getCurrentUser()!!
    /**
     * Read once at creation; calculateScaleFactor divides it by a post's image width, so a 1080
     * screen and a 540 image give 2, and a missing width gives 1.
     */
    private val screenWidth: Int = ScreenUtils.getScreenWidth()
    private val screenHeight: Int = ScreenUtils.getScreenHeight()
    val productName: LiveData<String> = Transformations.map(data) {
        it.product_name
    }
    val productDescription: LiveData<String> = Transformations.map(data) {
        it.product_description.toString()
    }
    val productImage: LiveData<String> = Transformations.map(data) {
        it.product_cover_image
    }
    val currency: LiveData<String> = Transformations.map(data) {
        it.currency
    }
    val status:LiveData<Boolean> = Transformations.map(data) {
        it.isProduct_availability
    }

    val productId:LiveData<String> = Transformations.map(data) {
        it.product_id.toString()
    }

    /**
     * Emits the item's sub-items as they are, so a row can show the variants that
     * onAvailableVariant toggles.
     */
    val responseSubList:LiveData<List<GetProductsResponse.DataBean.ItemsBean.SubItemsBean>> = Transformations.map(data) {
        it.sub_items
    }

    companion object {
        const val TAG = "PostItemViewModel"
    }

    override fun onCreate() {
        Logger.d(TAG, "onCreate called")
    }

    /**
     * Calculate what will be the ratio between post's actual image width and screen width.
     * */
    private fun calculateScaleFactor(post: Post): Float =
        post.imageWidth?.let { imageWidth ->
            screenWidth.toFloat() / imageWidth
        } ?: 1F

    /**
     * The success callback is empty, so nothing in this view model changes after the server
     * accepts the new status; only failures produce a visible effect.
     */
    fun onAvailableProduct(product_id: String, status: String) {
        if (networkHelper.isNetworkConnected()) {
            compositeDisposable.add(
                postRepository.productAvailable(status, product_id, user)
                    .subscribeOn(schedulerProvider.io()).
                    subscribe(
                        {
                        }, {
                            // With no observeOn, this runs on the io thread, so anything it
                            // updates must be safe to set from a background thread.
                            handleNetworkError(it)
                        }
                    )
            )
        } else messageStringId.postValue(Resource.error(R.string.network_connection_error))
    }

    /**
     * Same flow as onAvailableProduct, but the id names a single variant and goes to
     * variantAvailable.
     */
    fun onAvailableVariant(product_variant_id: String, status: String) {
        if (networkHelper.isNetworkConnected()) {
            compositeDisposable.add(
                postRepository.variantAvailable(status, product_variant_id, user)
                    .subscribeOn(schedulerProvider.io()).
                    subscribe(
                        {
                        }, {
                            handleNetworkError(it)
                        }
                    )
            )
        } else messageStringId.postValue(Resource.error(R.string.network_connection_error))
    }
}
