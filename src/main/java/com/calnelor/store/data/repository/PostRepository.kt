/*
 * Wraps each backend endpoint that the store screens use in a method that builds the request
 * object, attaches the caller's access token and returns the network call as an RxJava Single.
 * Most methods take the logged-in session as a Data and send its access_token. The post methods at
 * the end take a User and pass its id and accessToken as separate arguments. The lang field is
 * read once at construction and copied into most request bodies. Almost every result passes
 * through unchanged, and the like and unlike methods update the given Post in place once the
 * server call succeeds.
 */
package com.calnelor.store.data.repository

import com.calnelor.store.ResturanentApplication
import com.calnelor.store.data.MessageReq
import com.calnelor.store.data.MessageSendResponse
import com.calnelor.store.data.local.db.DatabaseService
import com.calnelor.store.data.model.Dummy
import com.calnelor.store.data.model.Post
import com.calnelor.store.data.model.User
import com.calnelor.store.data.model.allDrivers.GetAllDriversResponse
import com.calnelor.store.data.model.earnings.ModelEarnings
import com.calnelor.store.data.model.login.Data
import com.calnelor.store.data.model.ongoingOrders.PostOnGoingOrders
import com.calnelor.store.data.model.options.ModelAddOptions
import com.calnelor.store.data.model.options.ModelDeleteOption
import com.calnelor.store.data.model.options.ModelOptionTypes
import com.calnelor.store.data.model.options.ModelOptionsList
import com.calnelor.store.data.model.options.ModelViewMappingOptions
import com.calnelor.store.data.model.orderDetails.AcceptOrder
import com.calnelor.store.data.model.orderDetails.ModelOrderStatistics
import com.calnelor.store.data.model.orderDetails.OrderDetailsResponse
import com.calnelor.store.data.model.orderDetails.orderVerify.OrderVerifyResponse
import com.calnelor.store.data.model.orderDetails.rejectOrder.AcceptOrderResponse
import com.calnelor.store.data.model.orderDetails.rejectOrder.RejectOrderResponse
import com.calnelor.store.data.model.otpVerify.ModelOtpVerify
import com.calnelor.store.data.model.otpVerify.ModelUpdatePassword
import com.calnelor.store.data.model.response.GetProductsResponse
import com.calnelor.store.data.model.response.addProductResponse.GetDetailsStep_one
import com.calnelor.store.data.model.response.addProductResponse.GetDetailsStep_three
import com.calnelor.store.data.model.response.addProductResponse.GetDetailsStep_two
import com.calnelor.store.data.model.response.addProductResponse.GetSubCategoryResponse
import com.calnelor.store.data.model.response.addProductResponse.SaveStepOneDataResponse
import com.calnelor.store.data.model.response.addProductResponse.SaveStepTwoResponse
import com.calnelor.store.data.model.styles.StylesResponse
import com.calnelor.store.data.model.walletTransactions.ModelCashOutRequest
import com.calnelor.store.data.model.walletTransactions.ModelCashOutTransactions
import com.calnelor.store.data.model.walletTransactions.ModelWalletTransactions
import com.calnelor.store.data.remote.AllChat
import com.calnelor.store.data.remote.NetworkService
import com.calnelor.store.data.remote.request.DummyRequest
import com.calnelor.store.data.remote.request.GetAllChats
import com.calnelor.store.data.remote.request.GetAllChatsDetail
import com.calnelor.store.data.remote.request.GetAllDriversRequest
import com.calnelor.store.data.remote.request.GetAllProductWithTextRequest
import com.calnelor.store.data.remote.request.GetAllProductsRequest
import com.calnelor.store.data.remote.request.GetDetailsStepOneRequest
import com.calnelor.store.data.remote.request.GetDetailsStepTwoRequest
import com.calnelor.store.data.remote.request.GetOrderDetailsRequest
import com.calnelor.store.data.remote.request.GetOrderReadyRequest
import com.calnelor.store.data.remote.request.GetWalletTransactionsRequest
import com.calnelor.store.data.remote.request.ManualRideRequest
import com.calnelor.store.data.remote.request.OnGoingOrdersRequest
import com.calnelor.store.data.remote.request.PostCreationRequest
import com.calnelor.store.data.remote.request.PostLikeModifyRequest
import com.calnelor.store.data.remote.request.RejectOrderRequest
import com.calnelor.store.data.remote.request.SaveOptionsRequest
import com.calnelor.store.data.remote.request.SaveStylesRequest
import com.calnelor.store.data.remote.request.UserDetailChat
import com.calnelor.store.data.remote.request.VerifyCodeRequest
import com.calnelor.store.data.remote.request.available.ProductAvailableRequest
import com.calnelor.store.data.remote.request.available.ProductVariantAvailRequest
import com.calnelor.store.data.remote.request.cashout.CashOutRequest
import com.calnelor.store.data.remote.request.inventoryRequests.GetSubCategoriesRequest
import com.calnelor.store.data.remote.request.inventoryRequests.SaveDataStepOneRequest
import com.calnelor.store.data.remote.request.inventoryRequests.SaveDataStepThreeRequest
import com.calnelor.store.data.remote.request.inventoryRequests.SaveDataStepTwoRequest
import com.calnelor.store.data.remote.request.options.AddOptionsRequest
import com.calnelor.store.data.remote.request.options.AddOptionsRequestWithId
import com.calnelor.store.data.remote.request.options.DeleteOptionRequest
import com.calnelor.store.ui.activity.forgotpassword.ForgotPasswordRequest
import com.calnelor.store.ui.activity.forgotpassword.UpdatePasswordRequest
import com.calnelor.store.utils.common.AppUitls

import io.reactivex.Single

import javax.inject.Inject

/**
 * Apart from lang the repository keeps no state between calls, so the methods need no particular
 * order and each returned Single is independent of the others.
 */
class PostRepository @Inject constructor(
    private val networkService: NetworkService,
    private val databaseService: DatabaseService
) {
    /**
     * The "en" initializer is always replaced by the init block, because property initializers and
     * init blocks run in declaration order. The value in effect is whatever the preference read
     * returned.
     */
    var lang="en"

 init {
     // Reads the "language" preference through the application context when the repository is
     // constructed. It is not read again later, so changing the preference mid-session only
     // reaches this instance if lang is set directly.
     lang= AppUitls(ResturanentApplication.applicationContext()).getValueFromSharedPrefrences("language")
 }
    /**
     * Unwraps the response envelope and emits only its data list. A failed call passes its error
     * downstream without the map running.
     */
    fun fetchDummy(id: String): Single<List<Dummy>> {
        return networkService.doDummyCall(dummyRequest = DummyRequest(id))
            .map { it.data }
    }



    fun fetchHomePostList( value: String,pageNumber: Int?,user: Data): Single<PostOnGoingOrders> {
        // pageNumber is declared nullable but forced with !!, so a null page throws a
        // NullPointerException while the request is built, before any Single is returned. The map
        // { it } here and in most methods below leaves the response unchanged.
        return networkService.doOnGoingOrdersListCall(
            onGoingOrdersRequest = OnGoingOrdersRequest(value,pageNumber!!,lang),
            token = user.access_token
        ).map { it }
    }

    // the order id is sent in the request's third field
    fun fetchLatestOrder(value: String,pageNumber: Int?,order_id: Int,user: Data): Single<PostOnGoingOrders> {


        // pageNumber is forced with !! here too. order_id is turned into its decimal string, so 42
        // is sent as "42", and no language value goes with this request.
        return networkService.doGetLatestOrder(onGoingOrdersRequest = OnGoingOrdersRequest(value,pageNumber!!,order_id.toString()),
            token = user.access_token) .map { it }
    }

    /**
     * Lists products of the given type one page at a time. As with the order lists, a null
     * pageNumber fails with NullPointerException before the call is made.
     */
    fun fetchAllProducts( type: String,pageNumber: Int?,user: Data): Single<GetProductsResponse> {
        return networkService.doGetAllProducts(
            getProductsRequest = GetAllProductsRequest(type,pageNumber!!,lang),
            token = user.access_token
        ).map { it }
    }
    /**
     * The third request field is always the fixed string "1", and no parameter lets the caller
     * change it. The query text is sent as given, with no trimming or empty check.
     */
    fun fetchAllProductsSearchText(query: String,type: String,user: Data): Single<GetProductsResponse> {
        return networkService.doGetAllProductsSearchText(
            getProductswithTextReq = GetAllProductWithTextRequest(type,query,"1",lang),
            token = user.access_token
        ).map { it }
    }


    /**
     * The order id is passed through as a string with no local check for empty or malformed
     * values, so any rejection comes back from the server as an error or response.
     */
    fun fetchOrderDetails(orderId: String,user: Data): Single<OrderDetailsResponse> {
        return networkService.doGetOrderDetailsCall(
            getOrderDetailsRequest = GetOrderDetailsRequest(orderId,lang),
            token = user.access_token
        ).map { it }
    }

    /**
     * Returns AcceptOrderResponse, the same type as acceptOrder and deliverOrder, so callers can
     * share result handling across these three order status changes.
     */
    fun doReadyOrder(orderId: String,user: Data): Single<AcceptOrderResponse> {
        return networkService.doReadyOrderRCall(
            getOrderReadyRequest = GetOrderReadyRequest(orderId,lang),
            token = user.access_token
        ).map { it }
    }
    /**
     * Sends only the token, with no request body or language value.
     */
    fun fetchStylesDetails(user: Data): Single<StylesResponse> {
        return networkService.doGetStylesDetailsCall(
            token = user.access_token
        ).map { it }
    }

    /**
     * First of the fetches that load an existing product for editing, each keyed by productId.
     * Steps two and three and fetchMappingOptions all reuse GetDetailsStepTwoRequest with the same
     * id and language.
     */
    fun fetchDetailsStep_One(productId: String,user: Data): Single<GetDetailsStep_one> {
        return networkService.doGetDetailsStepOneCall(
            getDetailsStepOneRequest = GetDetailsStepOneRequest(productId,lang),
            token = user.access_token
        ).map { it }
    }
    fun fetchWalletTransactions(user: Data): Single<ModelWalletTransactions> {
        return networkService.doGetWalletTransactions(
            token = user.access_token
        ).map { it }
    }

    /**
     * The filtered variant calls a different endpoint from the unfiltered one. It sends start and
     * end as strings in whatever format the caller supplies, with no local check that start comes
     * before end.
     */
    fun fetchWalletTransactionsAccToDate(start: String,end: String,user: Data): Single<ModelWalletTransactions> {
        return networkService.doGetWalletTransactionsAccToDate(
            token = user.access_token,
            getWalletTransactionsRequest= GetWalletTransactionsRequest(start, end,lang)
        ).map { it }
    }
    fun fetchAllEarnings(user: Data): Single<ModelEarnings> {
        return networkService.doGetAllEarnings(
            token = user.access_token
        ).map { it }
    }

    /**
     * Earnings reuse GetWalletTransactionsRequest for their date range, so both filtered screens
     * build the same start, end and language body.
     */
    fun fetchAllEarningsAccToDate(start: String,end: String,user: Data): Single<ModelEarnings> {
        return networkService.doGetAllEarningsAccToDate(
            token = user.access_token,
            getWalletTransactionsRequest= GetWalletTransactionsRequest(start, end,lang)
        ).map { it }
    }
    fun fetchCashOutTransactions(user: Data): Single<ModelCashOutTransactions> {
        return networkService.doGetCashOutTransactions(
            token = user.access_token
        ).map { it }
    }

    fun fetchAllGetOptions(user: Data): Single<ModelOptionsList> {
        return networkService.doGetAllOptions(
            token = user.access_token
        ).map { it }
    }
    /**
     * Sends the other party's userId with the fixed string "BUSINESS_SEGMENT". None of the chat
     * calls send a language value.
     */
    fun fetchAllChatsDetails(user: Data,userId: String): Single<UserDetailChat> {
        return networkService.doGetAllCHATDetails(
            token = user.access_token,
            getAllChatsDetail= GetAllChatsDetail(userId,"BUSINESS_SEGMENT")
        ).map { it }
    }

    /**
     * Unlike the order and product lists, pageNumber here is a non-null Int, so no forced unwrap
     * can fail.
     */
    fun fetchAllChats( pageNumber: Int,user: Data): Single<GetAllChats> {
        return networkService.doGetAllCHAT(
            token = user.access_token,
            allChat= AllChat(pageNumber)
        ).map { it }
    }

    /**
     * MessageReq takes userId first and message second, the reverse of this method's parameter
     * order. Swapping the arguments here would send the text as the recipient id.
     */
    fun sendMessage(message: String,userId: String,user: Data): Single<MessageSendResponse> {
        return networkService.SendMessageToUser(
            token = user.access_token,
            messageReq= MessageReq(userId,message)
        ).map { it }
    }
    fun fetchAllOptionsTypes(user: Data): Single<ModelOptionTypes> {
        return networkService.doGetOptionsTypes(
            token = user.access_token
        ).map { it }
    }
    fun fetchDetailsStepTwo(productId: String,user: Data): Single<GetDetailsStep_two> {
        return networkService.doGetDetailsStepTwoCall(
            getDetailsStepTwoRequest = GetDetailsStepTwoRequest(productId,lang),
            token = user.access_token
        ).map { it }
    }
    /**
     * Builds the same GetDetailsStepTwoRequest as step two and passes it under the same parameter
     * name. Only the endpoint called differs.
     */
    fun fetchDetailsStepThree(productId: String,user: Data): Single<GetDetailsStep_three> {
        return networkService.doGetDetailsStepThreeCall(
            getDetailsStepTwoRequest = GetDetailsStepTwoRequest(productId,lang),
            token = user.access_token
        ).map { it }
    }
    /**
     * Mapping options for a product use the same id-and-language body as the step fetches above.
     */
    fun fetchMappingOptions(productId: String,user: Data): Single<ModelViewMappingOptions> {
        return networkService.doGetMappingOptions(
            getDetailsStepTwoRequest = GetDetailsStepTwoRequest(productId,lang),
            token = user.access_token
        ).map { it }
    }
    fun fetchAllDrivers(orderId: String,user: Data): Single<GetAllDriversResponse> {
        return networkService.doGetAllDriversCall(
            getAllDriversRequest = GetAllDriversRequest(orderId,lang),
            token = user.access_token
        ).map { it }
    }
    /**
     * Reject, auto-assign and process all send the same RejectOrderRequest shape of order id and
     * language. Only the endpoint chosen decides which action is requested.
     */
    fun rejectOrder(orderId: String,user: Data): Single<RejectOrderResponse> {
        return networkService.doRejectOrderCall(
            rejectOrderRequest = RejectOrderRequest(orderId,lang),
            token = user.access_token
        ).map { it }
    }
    /**
     * The option id goes through as a string. Deleting an id that does not exist is reported by
     * the server, not checked here.
     */
    fun deleteOptions(id: String,user: Data): Single<ModelDeleteOption> {
        return networkService.doDeleteOption(
            deleteOptionRequest = DeleteOptionRequest(id,lang),
            token = user.access_token
        ).map { it }
    }

    /**
     * amount stays a String and is not parsed or range-checked locally, so a value such as "abc"
     * or "-5" reaches the server unchanged.
     */
    fun cashRequest(amount: String,user: Data): Single<ModelCashOutRequest> {
        return networkService.doCashOutRequestCall(
            cashOutRequest = CashOutRequest(amount,lang),
            token = user.access_token
        ).map { it }
    }
    /**
     * Sends no token because it is used from the forgot-password flow. The email is the only
     * identifier.
     */
    fun otpVerify(email: String): Single<ModelOtpVerify> {
        return networkService.doOtpVerify(
            forgotPasswordRequest = ForgotPasswordRequest(email,lang)
        ).map { it }
    }
    /**
     * Also sends no token. strFor is passed through untouched between the new password and the
     * email.
     */
    fun updatePassword(newPassword: String,strFor: String,email: String): Single<ModelUpdatePassword> {
        return networkService.doUpdatePassword(
            updatePasswordRequest = UpdatePasswordRequest(newPassword,strFor,email,lang)
        ).map { it }
    }
    fun orderStatistics(user: Data): Single<ModelOrderStatistics> {
        return networkService.doGetOrderStatisticsCall(
            token = user.access_token
        ).map { it }
    }

    /**
     * typeId is converted from Int to String, so 3 is sent as "3", while status stays an Int.
     */
    fun addOptions(name: String,typeId: Int,status: Int,user: Data): Single<ModelAddOptions> {
        return networkService.doAddOptionsCall(
            addOptionsRequest = AddOptionsRequest(name,typeId.toString(),status,lang),
            token = user.access_token
        ).map { it }
    }

    /**
     * AddOptionsRequestWithId takes its fields in the order name, typeId, status, id, lang, which
     * differs from this method's parameter order, so the mapping must be kept when either side
     * changes.
     */
    fun addOptionsWithId(id: String,name: String,typeId: String,status: Int,user: Data): Single<ModelAddOptions> {
        return networkService.doAddOptionsWithIdCall(
            addOptionsRequest = AddOptionsRequestWithId(name,typeId,status,id,lang),
            token = user.access_token
        ).map { it }
    }

    fun autoAssignOrder(orderId: String,user: Data): Single<RejectOrderResponse> {
        return networkService.doAutoAssignRequest(
            rejectOrderRequest = RejectOrderRequest(orderId,lang),
            token = user.access_token
        ).map { it }
    }

    /**
     * Tags the request with the fixed string "PRODUCT". variantAvailable sends "VARIANT" in the
     * same slot with its id in the same position.
     */
    fun productAvailable(status: String,productId: String,user: Data): Single<RejectOrderResponse> {
        return networkService.doProductAvailable(
            productAvailableRequest = ProductAvailableRequest("PRODUCT",productId, status,lang),
            token = user.access_token
        ).map { it }
    }

    /**
     * The parameter is named productId, but it fills the same slot in ProductVariantAvailRequest
     * that the product id fills in productAvailable.
     */
    fun variantAvailable(status: String,productId: String,user: Data): Single<RejectOrderResponse> {
        return networkService.doVariantAvailable(
            productAvailableRequest = ProductVariantAvailRequest("VARIANT",productId, status,lang),
            token = user.access_token
        ).map { it }
    }

    /**
     * VerifyCodeRequest takes orderId before code, the reverse of this method's parameters.
     */
    fun verifyCode(code: String,orderId: String,user: Data): Single<OrderVerifyResponse> {
        return networkService.doVerifyCodeCall(
            verifyCodeRequest = VerifyCodeRequest(orderId,code,lang),
            token = user.access_token
        ).map { it }

    }

    fun processOrder(orderId: String,user: Data): Single<RejectOrderResponse> {
        return networkService.doProcessOrderCall(
            rejectOrderRequest = RejectOrderRequest(orderId,lang),
            token = user.access_token
        ).map { it }
    }

    /**
     * AcceptOrder carries only the order id, so accept and deliver send no language value.
     */
    fun acceptOrder(orderId: String,user: Data): Single<AcceptOrderResponse> {
        return networkService.doAcceptOrder(
            acceptOrder = AcceptOrder(orderId),
            token = user.access_token
        ).map { it }
    }

    fun deliverOrder(orderId: String,user: Data): Single<AcceptOrderResponse> {
        return networkService.doDeliverOrder(
            acceptOrder = AcceptOrder(orderId),
            token = user.access_token
        ).map { it }
    }

    /**
     * jsonArray is sent as an already-serialized string. It is neither built nor validated here,
     * so its structure is up to the caller.
     */
    fun manualRideToDrivers(orderId: String,jsonArray: String,user: Data): Single<RejectOrderResponse> {
        return networkService.doManualRideRequest(
            manualRideRequest = ManualRideRequest(orderId,jsonArray,lang),
            token = user.access_token
        ).map { it }
    }

    /**
     * The styles payload is also a caller-built string, and this request carries no language.
     */
    fun saveStylesApi(jsonArray: String,user: Data): Single<RejectOrderResponse> {
        return networkService.doSaveStylesApi(
            saveStylesRequest = SaveStylesRequest(jsonArray),
            token = user.access_token
        ).map { it }
    }

    fun getSubCategories(categoryId: String,user: Data): Single<GetSubCategoryResponse> {
        return networkService.doGetSubCategoriesRequest(
            getSubCategoriesRequest = GetSubCategoriesRequest(categoryId,lang),
            token = user.access_token
        ).map { it }
    }

    /**
     * The step-one and step-two save requests are built entirely by the caller and forwarded with
     * only the token added.
     */
    fun saveStepOneData(saveDataStepOneRequest: SaveDataStepOneRequest,user: Data): Single<SaveStepOneDataResponse> {
        return networkService.doSaveStepOneData(
            saveDataStepOneRequest = saveDataStepOneRequest,
            token = user.access_token
        ).map { it }
    }
    fun saveStepTwoData(saveDataStepTwoRequest: SaveDataStepTwoRequest,user: Data): Single<SaveStepTwoResponse> {
        return networkService.doSaveStepTwoData(
            saveDataStepTwoRequest = saveDataStepTwoRequest,
            token = user.access_token
        ).map { it }
    }

    fun saveArrayOptions(productId: String,jsonArray: String,user: Data): Single<RejectOrderResponse> {
        return networkService.doSaveOptionsApi(
            saveOptionsRequest = SaveOptionsRequest(productId,jsonArray,lang),
            token = user.access_token
        ).map { it }
    }

    /**
     * Step three's save returns SaveStepTwoResponse, the same result type as step two, so both
     * saves can be handled alike.
     */
    fun saveStepThreeData(saveDataStepThreeRequest: SaveDataStepThreeRequest,user: Data): Single<SaveStepTwoResponse> {
        return networkService.doSaveStepThreeData(
            saveDataStepThreeRequest = saveDataStepThreeRequest,
            token = user.access_token
        ).map { it }
    }

    /**
     * The posts around the given ones: an empty id leaves that end of the list open.
     */
    fun fetchPostList(firstPostId: String, lastPostId: String, user: User): Single<List<Post>> {
        // Ids and token travel as separate call arguments rather than inside a request object. The
        // response envelope is unwrapped to its data list.
        return networkService.doHomePostListCall(firstPostId, lastPostId, user.id, user.accessToken)
            .map { it.data }
    }

    fun makeLikePost(post: Post, user: User): Single<Post> {
        return networkService.doPostLikeCall(
            postLikeModifyRequest = PostLikeModifyRequest(post.id,lang),
            userId = user.id,
            token = user.accessToken
        ).map {
            // Runs only after the like call succeeds. If likedBy is null nothing is recorded, and
            // a user whose id is already present is not added again. For example, with likedBy
            // holding ids a and b, a like by c gives a, b, c, and a second like by a leaves the
            // list unchanged.
            post.likedBy?.let { likedBy ->
                if (likedBy.firstOrNull { it.id == user.id } == null) {
                    likedBy.add(element = Post.User(user.id, user.name, user.profilePicUrl))
                }
            }

            // Emits the same Post instance that was passed in, now mutated, so any screen holding
            // that object sees the new liker without reloading.
            post
        }
    }

    fun makeUnlikePost(post: Post, user: User): Single<Post> {
        return networkService.doPostUnlikeCall(
            postLikeModifyRequest = PostLikeModifyRequest(post.id,lang),
            userId = user.id,
            token = user.accessToken
        ).map {
            // Runs only on success, and a null likedBy is left as it is.
            post.likedBy?.let { likedBy ->
                val foundUser = likedBy.firstOrNull { it.id == user.id }
                // If the user is not in the list, the unlike still emits the post unchanged rather
                // than failing.
                if (foundUser != null) {
                    // Only the first entry with a matching id is removed, so if a list held a, b,
                    // a, an unlike by a leaves b, a.
                    likedBy.remove(element = foundUser)
                }
            }

            // As with makeLikePost, the caller's own Post object is returned after being changed.
            post
        }
    }

    fun createPost(imgUrl: String, imgWidth: Int, imgHeight: Int, user: User): Single<Post> {
        return networkService.doPostCreationCall(
            postCreationRequest = PostCreationRequest(imgUrl, imgWidth, imgHeight,lang),
            userId = user.id,
            token = user.accessToken
        ).map {
            // Builds a new Post from the server's id, image fields and creation time, with the
            // author filled from the local user. likedBy starts as an empty ArrayList rather than
            // null, so a later makeLikePost on this post can record likes.
            Post(
                id = it.data.id,
                imageUrl = it.data.imageUrl,
                imageWidth = it.data.imageWidth,
                imageHeight = it.data.imageHeight,
                user = Post.User(
                    id = user.id,
                    name = user.name,
                    profilePicUrl = user.profilePicUrl
                ),
                likedBy = ArrayList(),
                createdAt = it.data.createdAt
            )
        }
    }


}
