package com.calnelor.store.data.remote

import com.calnelor.store.data.MessageReq
import com.calnelor.store.data.MessageSendResponse
import com.calnelor.store.data.model.MercadoStatusModel
import com.calnelor.store.data.model.allDrivers.GetAllDriversResponse
import com.calnelor.store.data.model.earnings.ModelEarnings
import com.calnelor.store.data.model.login.Json4Kotlin_Base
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
import com.calnelor.store.data.model.response.DummyResponse
import com.calnelor.store.data.model.response.GeneralResponse
import com.calnelor.store.data.model.response.GetProductsResponse
import com.calnelor.store.data.model.response.ImageResponse
import com.calnelor.store.data.model.response.PostCreationResponse
import com.calnelor.store.data.model.response.PostListResponse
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
import com.calnelor.store.data.remote.Networking.API_KEY
import com.calnelor.store.data.remote.Networking.LANG
import com.calnelor.store.data.remote.Networking.SECRET_KEY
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

import io.reactivex.Single

import javax.inject.Singleton

import okhttp3.MultipartBody

import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.Query

/**
 * Every call returns a Single that emits one parsed body or one error, and no request is sent
 * until it is subscribed. Header parameters with defaults take Networking's API_KEY, SECRET_KEY or
 * LANG, read when each call is made. Callers pass only the body and the Authorization token unless
 * they override a default.
 */
@Singleton
interface NetworkService {

    /*****************************LOGIN API: doLoginCall****************************************
    Parameters:
     * email - Email ID of the user
     * password - Password of the user
     * player_id - Device id for notification
     */

    @FormUrlEncoded
    @POST("api/business-segment/on-board")
    fun doLoginCall(
        @Field("email") email: String,
        @Field("password") password: String,
        @Query("player_id") player_id: String,
        @Query("locale") locale: String,
        @Header("publicKey") publicKey: String = API_KEY,
        @Header("secretKey") secretKey: String = SECRET_KEY
    ): Single<Json4Kotlin_Base>

    /*****************************LOGOUT API: doLogoutCall ****************************************
     */
    @POST("api/business-segment/out-board")
    fun doLogoutCall(
        @Header("Authorization") accessToken: String
    ): Single<RejectOrderResponse>

    /**
     * The defaulted publicKey and secretKey come before accessToken. Callers must pass accessToken
     * by name to keep the defaults. A positional call has to supply all three headers.
     */
    @POST("api/business-segment/main-screen")
    fun getMercadoStatus(
        @Header("publicKey") publicKey: String = API_KEY,
        @Header("secretKey") secretKey: String = SECRET_KEY,
        @Header("Authorization") accessToken: String
    ): Single<MercadoStatusModel>

    /*****************************FORGOT PASSWORD API: doOtpVerify ****************************************
     */
    @POST("api/business-segment/reset-password")
    fun doOtpVerify(
        @Body forgotPasswordRequest: ForgotPasswordRequest,
        @Header("publicKey") publicKey: String = API_KEY,
        @Header("secretKey") secretKey: String = SECRET_KEY,
        @Header("locale") locale: String = LANG
    ): Single<ModelOtpVerify>

    /*****************************UPDATE PASSWORD API: doUpdatePassword ****************************************
     */

    @POST("api/business-segment/forgot-password")
    fun doUpdatePassword(
        @Body updatePasswordRequest: UpdatePasswordRequest,
        @Header("publicKey") publicKey: String = API_KEY,
        @Header("secretKey") secretKey: String = SECRET_KEY,
        @Header("locale") locale: String = LANG
    ): Single<ModelUpdatePassword>

    /*****************************HOME POST DETAILS LIST API: doHomePostListCall ****************************************
    Parameters:
     * firstPostId - Post id of the first post in this list
     * lastPostId - Post id of the last post in this list
     */

    @GET("api/business-segment/get-orders")
    fun doHomePostListCall(
        @Query("firstPostId") firstPostId: String,
        @Query("lastPostId") lastPostId: String,
        @Header("x-user-id") userId: String,
        @Header("Authorization") accessToken: String,
        @Header("publicKey") apiKey: String = API_KEY
    ): Single<PostListResponse>

    /*****************************IMAGE UPLOADDING API: doImageUpload ****************************************
    Parameters:
     *  image -  multipart image file
     */


    @Multipart
    @POST("image")
    fun doImageUpload(
        @Part image: MultipartBody.Part,
        @Header("x-user-id") userId: String,
        @Header("Authorization") accessToken: String,
        @Header("publicKey") apiKey: String = API_KEY,
        @Header("locale") locale: String = LANG
    ): Single<ImageResponse>

    /*****************************POST CREATION API: doPostCreationCall****************************************
    Parameters:
     *  userId - Id of your user
     */

    @POST("store/post")
    fun doPostCreationCall(
        @Body postCreationRequest: PostCreationRequest,
        @Header("x-user-id") userId: String,
        @Header("Authorization") token: String,
        @Header("publicKey") apiKey: String = API_KEY,
        @Header("locale") locale: String = LANG
    ): Single<PostCreationResponse>


    /*****************************Dummy call****************************************/

    @POST("dummy/list")
    fun doDummyCall(
        @Body launchDummyId: DummyRequest,
        @Header("publicKey") apiKey: String = API_KEY
    ): Single<DummyResponse>

    /*****************************POST LIKE API: doPostLikeCall****************************************
    Parameters:
     *  userId - Id of your user
     */

    @PUT("store/post/like")
    fun doPostLikeCall(
        @Body postLikeModifyRequest: PostLikeModifyRequest,
        @Header("x-user-id") userId: String,
        @Header("Authorization") token: String,
        @Header("publicKey") apiKey: String = API_KEY,
        @Header("locale") locale: String = LANG
    ): Single<GeneralResponse>

    /*****************************POST UNLIKE API:   doPostUnlikeCall****************************************
    Parameters:
     *  userId - Id of your user
     */

    @PUT("store/post/unlike")
    fun doPostUnlikeCall(
        @Body postLikeModifyRequest: PostLikeModifyRequest,
        @Header("x-user-id") userId: String,
        @Header("Authorization") token: String,
        @Header("publicKey") apiKey: String = API_KEY,
        @Header("locale") locale: String = LANG
    ): Single<GeneralResponse>


    /*****************************ONGOING ORDERS API: doOnGoingOrdersListCall****************************************
     */
    @POST("api/business-segment/get-orders")
    fun doOnGoingOrdersListCall(
        @Body onGoingOrdersRequest: OnGoingOrdersRequest,
        @Header("Authorization") token: String,
        @Header("locale") locale: String = LANG
    ): Single<PostOnGoingOrders>

    /*****************************LATEST ORDERS API: doGetLatestOrder****************************************
     */
    @POST("api/business-segment/get-orders")
    fun doGetLatestOrder(
        @Body onGoingOrdersRequest: OnGoingOrdersRequest,
        @Header("Authorization") token: String
    ): Single<PostOnGoingOrders>

    /*****************************GET ALL DRIVERS API: doGetAllDriversCall****************************************
     */
    @POST("api/business-segment/get-drivers")
    fun doGetAllDriversCall(
        @Body getAllDriversRequest: GetAllDriversRequest,
        @Header("Authorization") token: String,
        @Header("locale") locale: String = LANG
    ): Single<GetAllDriversResponse>

    /*****************************AUTO ASSIGN REQUEST  API: doAutoAssignRequest ****************************************
     */
    @POST("api/business-segment/auto-assign-driver")
    fun doAutoAssignRequest(
        @Body rejectOrderRequest: RejectOrderRequest,
        @Header("Authorization") token: String,
        @Header("locale") locale: String = LANG
    ): Single<RejectOrderResponse>

    /*****************************MANUAL RIDE REQUEST API: doManualRideRequest ****************************************
     */

    @POST("api/business-segment/manual-assign-driver")
    fun doManualRideRequest(
        @Body manualRideRequest: ManualRideRequest,
        @Header("Authorization") token: String,
        @Header("locale") locale: String = LANG
    ): Single<RejectOrderResponse>


    /*****************************CHAT LIST API: doGetAllCHAT ****************************************/
    @POST("api/business-segment/chat/list")
    fun doGetAllCHAT(
        @Body allChat: AllChat,
        @Header("Authorization") token: String,
        @Header("locale") locale: String = LANG
    ): Single<GetAllChats>


    /*****************************CHAT DETAILS API: doGetAllCHATDetails ****************************************/
    @POST("api/business-segment/chat/store_and_user")
    fun doGetAllCHATDetails(
        @Body getAllChatsDetail: GetAllChatsDetail,
        @Header("Authorization") token: String,
        @Header("locale") locale: String = LANG
    ): Single<UserDetailChat>

    /*****************************SEND MESSAGE TO USER API: SendMessageToUser ****************************************
     */
    @POST("api/business-segment/chat/send_message_to_user")
    fun SendMessageToUser(
        @Body messageReq: MessageReq,
        @Header("Authorization") token: String,
        @Header("locale") locale: String = LANG
    ): Single<MessageSendResponse>

    /*****************************VIEW CHAT API: ViewChat ****************************************
     */
    @POST("api/business-segment/chat/store_and_user")
    fun ViewChat(
        @Body request: MessageReq,
        @Header("Authorization") accessToken: String,
        @Header("locale") locale: String = LANG
    ): Single<GetAllChats>

    /*****************************ORDERS READY REQUEST  API: doReadyOrderRCall ****************************************
     */
    @POST("api/business-segment/order-ready")
    fun doReadyOrderRCall(
        @Body getOrderReadyRequest: GetOrderReadyRequest,
        @Header("Authorization") token: String,
        @Header("locale") locale: String = LANG
    ): Single<AcceptOrderResponse>

    /*****************************GET ORDER DETAILS API: doGetOrderDetailsCall****************************************
     */
    @POST("api/business-segment/get-order-details")
    fun doGetOrderDetailsCall(
        @Body getOrderDetailsRequest: GetOrderDetailsRequest,
        @Header("Authorization") token: String,
        @Header("locale") locale: String = LANG
    ): Single<OrderDetailsResponse>

    /*****************************ACCEPT ORDER REQUEST API: doAcceptOrder****************************************
     */

    @POST("api/business-segment/accept-order")
    fun doAcceptOrder(
        @Body rejectOrderRequest: AcceptOrder,
        @Header("Authorization") token: String,
        @Header("locale") locale: String = LANG
    ): Single<AcceptOrderResponse>

    /*****************************REJECT ORDER REQUEST API: doRejectOrderCall****************************************
     */


    @POST("api/business-segment/reject-order")
    fun doRejectOrderCall(
        @Body rejectOrderRequest: RejectOrderRequest,
        @Header("Authorization") token: String,
        @Header("locale") locale: String = LANG
    ): Single<RejectOrderResponse>

    /*****************************PROCESS ORDER REQUEST API: doProcessOrderCall****************************************
     */

    @POST("api/business-segment/process-order")
    fun doProcessOrderCall(
        @Body rejectOrderRequest: RejectOrderRequest,
        @Header("Authorization") token: String,
        @Header("locale") locale: String = LANG
    ): Single<RejectOrderResponse>


    /**
     * Sends the pickup code in VerifyCodeRequest. The result is an OrderVerifyResponse, not the
     * AcceptOrderResponse or RejectOrderResponse the other order steps return, so callers read a
     * different shape here.
     */
    @POST("api/business-segment/pickup-order-otp-verification")
    fun doVerifyCodeCall(
        @Body verifyCodeRequest: VerifyCodeRequest,
        @Header("Authorization") token: String,
        @Header("locale") locale: String = LANG
    ): Single<OrderVerifyResponse>


    /**
     * Reuses the AcceptOrder body and AcceptOrderResponse of doAcceptOrder. A change to either
     * class changes what both the accept and the deliver endpoints receive and parse.
     */
    @POST("api/business-segment/deliver-order")
    fun doDeliverOrder(
        @Body rejectOrderRequest: AcceptOrder,
        @Header("Authorization") token: String,
        @Header("locale") locale: String = LANG
    ): Single<AcceptOrderResponse>

    /**
     * Posts to the same path as doVariantAvailable. Only the body type differs, so
     * ProductAvailableRequest and ProductVariantAvailRequest are two payloads for one endpoint.
     */
    @POST("api/business-segment/update-product-status")
    fun doProductAvailable(
        @Body productAvailableRequest: ProductAvailableRequest,
        @Header("Authorization") token: String,
        @Header("locale") locale: String = LANG
    ): Single<RejectOrderResponse>

    /**
     * Same path and response type as doProductAvailable. This one sends the variant-level request
     * body.
     */
    @POST("api/business-segment/update-product-status")
    fun doVariantAvailable(
        @Body productAvailableRequest: ProductVariantAvailRequest,
        @Header("Authorization") token: String,
        @Header("locale") locale: String = LANG
    ): Single<RejectOrderResponse>

    /**
     * Shares its path and GetProductsResponse with doGetAllProductsSearchText. The request class
     * alone decides whether a search text is sent.
     */
    @POST("api/business-segment/get-products")
    fun doGetAllProducts(
        @Body getProductsRequest: GetAllProductsRequest,
        @Header("Authorization") token: String,
        @Header("locale") locale: String = LANG
    ): Single<GetProductsResponse>

    /**
     * Same endpoint as doGetAllProducts, with GetAllProductWithTextRequest as the body in place of
     * GetAllProductsRequest.
     */
    @POST("api/business-segment/get-products")
    fun doGetAllProductsSearchText(
        @Body getProductswithTextReq: GetAllProductWithTextRequest,
        @Header("Authorization") token: String,
        @Header("locale") locale: String = LANG
    ): Single<GetProductsResponse>

    /**
     * Loads the first step of a product's details. Its body type, GetDetailsStepOneRequest, is
     * used by no other call here.
     */
    @POST("api/business-segment/get-product-step1")
    fun doGetDetailsStepOneCall(
        @Body getDetailsStepOneRequest: GetDetailsStepOneRequest,
        @Header("Authorization") token: String,
        @Header("locale") locale: String = LANG
    ): Single<GetDetailsStep_one>

    /**
     * GetDetailsStepTwoRequest is also the body for doGetDetailsStepThreeCall and
     * doGetMappingOptions. A change to that class reaches all three endpoints.
     */
    @POST("api/business-segment/get-product-step2")
    fun doGetDetailsStepTwoCall(
        @Body getDetailsStepTwoRequest: GetDetailsStepTwoRequest,
        @Header("Authorization") token: String,
        @Header("locale") locale: String = LANG
    ): Single<GetDetailsStep_two>

    @POST("api/business-segment/get-styles")
    fun doGetStylesDetailsCall(
        @Header("Authorization") token: String,
        @Header("locale") locale: String = LANG
    ): Single<StylesResponse>

    /**
     * Takes GetDetailsStepTwoRequest even though it reads step three. The body shape is shared
     * with the step-two read.
     */
    @POST("api/business-segment/get-product-step3")
    fun doGetDetailsStepThreeCall(
        @Body getDetailsStepTwoRequest: GetDetailsStepTwoRequest,
        @Header("Authorization") token: String,
        @Header("locale") locale: String = LANG
    ): Single<GetDetailsStep_three>

    /**
     * First of three save calls, each with its own request class and endpoint.
     */
    @POST("api/business-segment/save-product-step1")
    fun doSaveStepOneData(
        @Body saveDataStepOneRequest: SaveDataStepOneRequest,
        @Header("Authorization") token: String,
        @Header("locale") locale: String = LANG
    ): Single<SaveStepOneDataResponse>


    /**
     * The step-two save returns SaveStepTwoResponse, and the step-three save parses the same
     * class.
     */
    @POST("api/business-segment/save-product-step2")
    fun doSaveStepTwoData(
        @Body saveDataStepTwoRequest: SaveDataStepTwoRequest,
        @Header("Authorization") token: String,
        @Header("locale") locale: String = LANG
    ): Single<SaveStepTwoResponse>

    /**
     * Parses the reply into SaveStepTwoResponse, the same type as doSaveStepTwoData. A change to
     * that class affects both saves.
     */
    @POST("api/business-segment/save-product-step3")
    fun doSaveStepThreeData(
        @Body saveDataStepTwoRequest: SaveDataStepThreeRequest,
        @Header("Authorization") token: String,
        @Header("locale") locale: String = LANG
    ): Single<SaveStepTwoResponse>

    /**
     * Body is GetSubCategoriesRequest, and the result is parsed as GetSubCategoryResponse.
     */
    @POST("api/business-segment/get-sub-categories")
    fun doGetSubCategoriesRequest(
        @Body getSubCategoriesRequest: GetSubCategoriesRequest,
        @Header("Authorization") token: String,
        @Header("locale") locale: String = LANG
    ): Single<GetSubCategoryResponse>


    /**
     * Uses the same GetDetailsStepTwoRequest body as the product step reads. The reply is parsed
     * as ModelViewMappingOptions.
     */
    @POST("api/business-segment/get-product-options")
    fun doGetMappingOptions(
        @Body getDetailsStepTwoRequest: GetDetailsStepTwoRequest,
        @Header("Authorization") token: String,
        @Header("locale") locale: String = LANG
    ): Single<ModelViewMappingOptions>

    /**
     * No body is sent; the list is decided by the Authorization token and locale alone.
     */
    @POST("api/business-segment/get-options")
    fun doGetAllOptions(
        @Header("Authorization") token: String,
        @Header("locale") locale: String = LANG
    ): Single<ModelOptionsList>

    /**
     * Shares its path and ModelAddOptions result with doAddOptionsWithIdCall. Only the body class
     * differs between the two.
     */
    @POST("api/business-segment/add-option")
    fun doAddOptionsCall(
        @Body addOptionsRequest: AddOptionsRequest,
        @Header("Authorization") token: String,
        @Header("locale") locale: String = LANG
    ): Single<ModelAddOptions>


    /**
     * Same endpoint as doAddOptionsCall, with AddOptionsRequestWithId as the body in place of
     * AddOptionsRequest.
     */
    @POST("api/business-segment/add-option")
    fun doAddOptionsWithIdCall(
        @Body addOptionsRequest: AddOptionsRequestWithId,
        @Header("Authorization") token: String,
        @Header("locale") locale: String = LANG
    ): Single<ModelAddOptions>

    /**
     * Parses the reply as RejectOrderResponse, the shape shared by several order and product
     * updates here.
     */
    @POST("api/business-segment/save-options")
    fun doSaveOptionsApi(
        @Body saveOptionsRequest: SaveOptionsRequest,
        @Header("Authorization") token: String,
        @Header("locale") locale: String = LANG
    ): Single<RejectOrderResponse>

    /**
     * Sends DeleteOptionRequest and parses the reply as ModelDeleteOption.
     */
    @POST("api/business-segment/delete-option")
    fun doDeleteOption(
        @Body deleteOptionRequest: DeleteOptionRequest,
        @Header("Authorization") token: String,
        @Header("locale") locale: String = LANG
    ): Single<ModelDeleteOption>

    /**
     * No body; only the token and locale headers are sent.
     */
    @POST("api/business-segment/get-options-types")
    fun doGetOptionsTypes(
        @Header("Authorization") token: String,
        @Header("locale") locale: String = LANG
    ): Single<ModelOptionTypes>

    // Save Styles
    @POST("api/business-segment/save-styles")
    fun doSaveStylesApi(
        @Body saveStylesRequest: SaveStylesRequest,
        @Header("Authorization") token: String,
        @Header("locale") locale: String = LANG
    ): Single<RejectOrderResponse>

    /**
     * No body; only the token and locale headers are sent.
     */
    @POST("api/business-segment/get-order-statistics")
    fun doGetOrderStatisticsCall(
        @Header("Authorization") token: String,
        @Header("locale") locale: String = LANG
    ): Single<ModelOrderStatistics>

    /**
     * Same path as doGetAllEarningsAccToDate but sent with an empty body.
     */
    @POST("api/business-segment/get-earnings")
    fun doGetAllEarnings(
        @Header("Authorization") token: String,
        @Header("locale") locale: String = LANG
    ): Single<ModelEarnings>

    /**
     * Same path as doGetWalletTransactionsAccToDate but sent with an empty body; both parse
     * ModelWalletTransactions.
     */
    @POST("api/business-segment/get-wallet-transactions")
    fun doGetWalletTransactions(
        @Header("Authorization") token: String,
        @Header("locale") locale: String = LANG
    ): Single<ModelWalletTransactions>

    /**
     * Adds a GetWalletTransactionsRequest body to the wallet-transactions endpoint. The same
     * request class also filters doGetAllEarningsAccToDate.
     */
    @POST("api/business-segment/get-wallet-transactions")
    fun doGetWalletTransactionsAccToDate(
        @Body getWalletTransactionsRequest: GetWalletTransactionsRequest,
        @Header("Authorization") token: String,
        @Header("locale") locale: String = LANG
    ): Single<ModelWalletTransactions>

    /**
     * Earnings endpoint with the GetWalletTransactionsRequest body. It shares its path and
     * ModelEarnings result with doGetAllEarnings.
     */
    @POST("api/business-segment/get-earnings")
    fun doGetAllEarningsAccToDate(
        @Body getWalletTransactionsRequest: GetWalletTransactionsRequest,
        @Header("Authorization") token: String,
        @Header("locale") locale: String = LANG
    ): Single<ModelEarnings>

    /**
     * Sends CashOutRequest and parses the reply as ModelCashOutRequest.
     */
    @POST("api/business-segment/request-cashout")
    fun doCashOutRequestCall(
        @Body cashOutRequest: CashOutRequest,
        @Header("Authorization") token: String,
        @Header("locale") locale: String = LANG
    ): Single<ModelCashOutRequest>

    /**
     * No body; returns the cash-out list parsed as ModelCashOutTransactions.
     */
    @POST("api/business-segment/get-cashout-transactions")
    fun doGetCashOutTransactions(
        @Header("Authorization") token: String,
        @Header("locale") locale: String = LANG
    ): Single<ModelCashOutTransactions>


}
