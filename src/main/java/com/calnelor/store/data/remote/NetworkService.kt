/*
 * Declares the Retrofit contract through which the app reaches its store backend. Each method maps
 * to one HTTP request: the path comes from Endpoints, and the payload is a request model sent as
 * the body, or form fields, a multipart part, or nothing. The reply is parsed into a response
 * model. Every call returns an RxJava Single, which is cold, so no request is sent until a caller
 * subscribes; it then delivers one parsed response or one error. Login, OTP verify, password
 * update and the dummy call take no access token. The other calls need a caller-supplied token,
 * while key and locale headers default to constants from Networking.
 */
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
import com.calnelor.store.data.remote.Networking.HEADER_ACCESS_TOKEN
import com.calnelor.store.data.remote.Networking.HEADER_API_KEY
import com.calnelor.store.data.remote.Networking.HEADER_SECRET_KEY
import com.calnelor.store.data.remote.Networking.HEADER_USER_ID
import com.calnelor.store.data.remote.Networking.LANG
import com.calnelor.store.data.remote.Networking.LOCALE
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
 * Retrofit builds the implementation at runtime from these annotations, so each signature is the
 * request itself. Renaming a Field, Query or Header string changes what the server receives, while
 * renaming a Kotlin parameter does not. Kotlin fills in the default values before the call reaches
 * the proxy. So callers that omit a key or locale argument send the Networking constant, and
 * passing another string overrides it for that one call only.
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
    @POST(Endpoints.LOGIN)
    fun doLoginCall(
        @Field("email") email: String,
        @Field("password") password: String,
        @Query("player_id") player_id: String,
        @Query("locale") locale: String,
        @Header(HEADER_API_KEY) publicKey: String = API_KEY,
        @Header(HEADER_SECRET_KEY) secretKey: String = SECRET_KEY
    ): Single<Json4Kotlin_Base>

    /*****************************LOGOUT API: doLogoutCall ****************************************
     */
    @POST(Endpoints.LOGOUT)
    fun doLogoutCall(
        @Header(HEADER_ACCESS_TOKEN) accessToken: String
    ): Single<RejectOrderResponse>

    /**
     * Sends no body and no locale header, only the two key headers and the access token. The
     * defaulted key parameters come before accessToken, so a caller that wants the defaults must
     * name the token, as in getMercadoStatus(accessToken = token). A single positional argument
     * would bind to publicKey and leave accessToken unset, which does not compile.
     */
    @POST(Endpoints.GET_MERCADO_STATUS)
    fun getMercadoStatus(
        @Header(HEADER_API_KEY) publicKey: String = API_KEY,
        @Header(HEADER_SECRET_KEY) secretKey: String = SECRET_KEY,
        @Header(HEADER_ACCESS_TOKEN) accessToken: String
    ): Single<MercadoStatusModel>

    /*****************************FORGOT PASSWORD API: doOtpVerify ****************************************
     */
    @POST(Endpoints.OTP_VERIFY)
    fun doOtpVerify(
        @Body forgotPasswordRequest: ForgotPasswordRequest,
        @Header(HEADER_API_KEY) publicKey: String = API_KEY,
        @Header(HEADER_SECRET_KEY) secretKey: String = SECRET_KEY,
        @Header(LOCALE) locale: String = LANG
    ): Single<ModelOtpVerify>

    /*****************************UPDATE PASSWORD API: doUpdatePassword ****************************************
     */

    @POST(Endpoints.UPDATE_PASSWORD)
    fun doUpdatePassword(
        @Body updatePasswordRequest: UpdatePasswordRequest,
        @Header(HEADER_API_KEY) publicKey: String = API_KEY,
        @Header(HEADER_SECRET_KEY) secretKey: String = SECRET_KEY,
        @Header(LOCALE) locale: String = LANG
    ): Single<ModelUpdatePassword>

    /*****************************HOME POST DETAILS LIST API: doHomePostListCall ****************************************
    Parameters:
     * firstPostId - Post id of the first post in this list
     * lastPostId - Post id of the last post in this list
     */

    @GET(Endpoints.HOME_POSTS_LIST)
    fun doHomePostListCall(
        @Query("firstPostId") firstPostId: String,
        @Query("lastPostId") lastPostId: String,
        @Header(HEADER_USER_ID) userId: String,
        @Header(HEADER_ACCESS_TOKEN) accessToken: String,
        @Header(HEADER_API_KEY) apiKey: String = API_KEY
    ): Single<PostListResponse>

    /*****************************IMAGE UPLOADDING API: doImageUpload ****************************************
    Parameters:
     *  image -  multipart image file
     */


    @Multipart
    @POST(Endpoints.UPLOAD_IMAGE)
    fun doImageUpload(
        @Part image: MultipartBody.Part,
        @Header(HEADER_USER_ID) userId: String,
        @Header(HEADER_ACCESS_TOKEN) accessToken: String,
        @Header(HEADER_API_KEY) apiKey: String = API_KEY,
        @Header(LOCALE) locale: String = LANG
    ): Single<ImageResponse>

    /*****************************POST CREATION API: doPostCreationCall****************************************
    Parameters:
     *  userId - Id of your user
     */

    @POST(Endpoints.CREATE_POST)
    fun doPostCreationCall(
        @Body postCreationRequest: PostCreationRequest,
        @Header(HEADER_USER_ID) userId: String,
        @Header(HEADER_ACCESS_TOKEN) token: String,
        @Header(HEADER_API_KEY) apiKey: String = API_KEY,
        @Header(LOCALE) locale: String = LANG
    ): Single<PostCreationResponse>


    /*****************************Dummy call****************************************/

    @POST(Endpoints.DUMMY)
    fun doDummyCall(
        @Body dummyRequest: DummyRequest,
        @Header(HEADER_API_KEY) apiKey: String = API_KEY
    ): Single<DummyResponse>

    /*****************************POST LIKE API: doPostLikeCall****************************************
    Parameters:
     *  userId - Id of your user
     */

    @PUT(Endpoints.POST_LIKE)
    fun doPostLikeCall(
        @Body postLikeModifyRequest: PostLikeModifyRequest,
        @Header(HEADER_USER_ID) userId: String,
        @Header(HEADER_ACCESS_TOKEN) token: String,
        @Header(HEADER_API_KEY) apiKey: String = API_KEY,
        @Header(LOCALE) locale: String = LANG
    ): Single<GeneralResponse>

    /*****************************POST UNLIKE API:   doPostUnlikeCall****************************************
    Parameters:
     *  userId - Id of your user
     */

    @PUT(Endpoints.POST_UNLIKE)
    fun doPostUnlikeCall(
        @Body postLikeModifyRequest: PostLikeModifyRequest,
        @Header(HEADER_USER_ID) userId: String,
        @Header(HEADER_ACCESS_TOKEN) token: String,
        @Header(HEADER_API_KEY) apiKey: String = API_KEY,
        @Header(LOCALE) locale: String = LANG
    ): Single<GeneralResponse>


    /*****************************ONGOING ORDERS API: doOnGoingOrdersListCall****************************************
     */
    @POST(Endpoints.HOME_POSTS_LIST)
    fun doOnGoingOrdersListCall(
        @Body onGoingOrdersRequest: OnGoingOrdersRequest,
        @Header(HEADER_ACCESS_TOKEN) token: String,
        @Header(LOCALE) locale: String = LANG
    ): Single<PostOnGoingOrders>

    /*****************************LATEST ORDERS API: doGetLatestOrder****************************************
     */
    @POST(Endpoints.HOME_POSTS_LIST)
    fun doGetLatestOrder(
        @Body onGoingOrdersRequest: OnGoingOrdersRequest,
        @Header(HEADER_ACCESS_TOKEN) token: String
    ): Single<PostOnGoingOrders>

    /*****************************GET ALL DRIVERS API: doGetAllDriversCall****************************************
     */
    @POST(Endpoints.GET_ALL_DRIVERS)
    fun doGetAllDriversCall(
        @Body getAllDriversRequest: GetAllDriversRequest,
        @Header(HEADER_ACCESS_TOKEN) token: String,
        @Header(LOCALE) locale: String = LANG
    ): Single<GetAllDriversResponse>

    /*****************************AUTO ASSIGN REQUEST  API: doAutoAssignRequest ****************************************
     */
    @POST(Endpoints.AUTO_ASSIGN_ORDER)
    fun doAutoAssignRequest(
        @Body rejectOrderRequest: RejectOrderRequest,
        @Header(HEADER_ACCESS_TOKEN) token: String,
        @Header(LOCALE) locale: String = LANG
    ): Single<RejectOrderResponse>

    /*****************************MANUAL RIDE REQUEST API: doManualRideRequest ****************************************
     */

    @POST(Endpoints.MANUAL_REQUEST)
    fun doManualRideRequest(
        @Body manualRideRequest: ManualRideRequest,
        @Header(HEADER_ACCESS_TOKEN) token: String,
        @Header(LOCALE) locale: String = LANG
    ): Single<RejectOrderResponse>


    /*****************************CHAT LIST API: doGetAllCHAT ****************************************/
    @POST(Endpoints.ALL_CHATS)
    fun doGetAllCHAT(
        @Body allChat: AllChat,
        @Header(HEADER_ACCESS_TOKEN) token: String,
        @Header(LOCALE) locale: String = LANG
    ): Single<GetAllChats>


    /*****************************CHAT DETAILS API: doGetAllCHATDetails ****************************************/
    @POST(Endpoints.CHATS_details)
    fun doGetAllCHATDetails(
        @Body getAllChatsDetail: GetAllChatsDetail,
        @Header(HEADER_ACCESS_TOKEN) token: String,
        @Header(LOCALE) locale: String = LANG
    ): Single<UserDetailChat>

    /*****************************SEND MESSAGE TO USER API: SendMessageToUser ****************************************
     */
    @POST(Endpoints.SendMessageToUser)
    fun SendMessageToUser(
        @Body messageReq: MessageReq,
        @Header(HEADER_ACCESS_TOKEN) token: String,
        @Header(LOCALE) locale: String = LANG
    ): Single<MessageSendResponse>

    /*****************************VIEW CHAT API: ViewChat ****************************************
     */
    @POST(Endpoints.VIEW_CHAT)
    fun ViewChat(
        @Body request: MessageReq,
        @Header(HEADER_ACCESS_TOKEN) accessToken: String,
        @Header(LOCALE) locale: String = LANG
    ): Single<GetAllChats>

    /*****************************ORDERS READY REQUEST  API: doReadyOrderRCall ****************************************
     */
    @POST(Endpoints.ORDER_READY)
    fun doReadyOrderRCall(
        @Body getOrderReadyRequest: GetOrderReadyRequest,
        @Header(HEADER_ACCESS_TOKEN) token: String,
        @Header(LOCALE) locale: String = LANG
    ): Single<AcceptOrderResponse>

    /*****************************GET ORDER DETAILS API: doGetOrderDetailsCall****************************************
     */
    @POST(Endpoints.GET_ORDER_DETAILS)
    fun doGetOrderDetailsCall(
        @Body getOrderDetailsRequest: GetOrderDetailsRequest,
        @Header(HEADER_ACCESS_TOKEN) token: String,
        @Header(LOCALE) locale: String = LANG
    ): Single<OrderDetailsResponse>

    /*****************************ACCEPT ORDER REQUEST API: doAcceptOrder****************************************
     */

    @POST(Endpoints.ACCEPT_ORDER)
    fun doAcceptOrder(
        @Body acceptOrder: AcceptOrder,
        @Header(HEADER_ACCESS_TOKEN) token: String,
        @Header(LOCALE) locale: String = LANG
    ): Single<AcceptOrderResponse>

    /*****************************REJECT ORDER REQUEST API: doRejectOrderCall****************************************
     */


    @POST(Endpoints.REJECT_ORDER)
    fun doRejectOrderCall(
        @Body rejectOrderRequest: RejectOrderRequest,
        @Header(HEADER_ACCESS_TOKEN) token: String,
        @Header(LOCALE) locale: String = LANG
    ): Single<RejectOrderResponse>

    /*****************************PROCESS ORDER REQUEST API: doProcessOrderCall****************************************
     */

    @POST(Endpoints.PROCESS_ORDER)
    fun doProcessOrderCall(
        @Body rejectOrderRequest: RejectOrderRequest,
        @Header(HEADER_ACCESS_TOKEN) token: String,
        @Header(LOCALE) locale: String = LANG
    ): Single<RejectOrderResponse>


    /**
     * Posts a VerifyCodeRequest with the token and locale headers. The reply is parsed as
     * OrderVerifyResponse, a model no other method in this interface returns. Most neighbouring
     * order actions decode their replies with RejectOrderResponse or AcceptOrderResponse instead.
     */
    @POST(Endpoints.VERIFY_CODE)
    fun doVerifyCodeCall(
        @Body verifyCodeRequest: VerifyCodeRequest,
        @Header(HEADER_ACCESS_TOKEN) token: String,
        @Header(LOCALE) locale: String = LANG
    ): Single<OrderVerifyResponse>


    /**
     * Reuses the AcceptOrder body and AcceptOrderResponse result of doAcceptOrder, but targets
     * Endpoints.DELiVER_ORDER. The same request object built for accepting can therefore be sent
     * here; only the path differs between the two calls.
     */
    @POST(Endpoints.DELiVER_ORDER)
    fun doDeliverOrder(
        @Body acceptOrder: AcceptOrder,
        @Header(HEADER_ACCESS_TOKEN) token: String,
        @Header(LOCALE) locale: String = LANG
    ): Single<AcceptOrderResponse>

    /**
     * Shares PRODUCT_AVAILABLE_API with doVariantAvailable, and both decode RejectOrderResponse.
     * The path is the same, so whatever distinguishes the two requests has to be carried in the
     * serialized body, here a ProductAvailableRequest.
     */
    @POST(Endpoints.PRODUCT_AVAILABLE_API)
    fun doProductAvailable(
        @Body productAvailableRequest: ProductAvailableRequest,
        @Header(HEADER_ACCESS_TOKEN) token: String,
        @Header(LOCALE) locale: String = LANG
    ): Single<RejectOrderResponse>

    /**
     * Variant counterpart of doProductAvailable, with the same endpoint, headers and result but a
     * ProductVariantAvailRequest body. Both read one Endpoints constant, so changing it moves the
     * two calls together.
     */
    @POST(Endpoints.PRODUCT_AVAILABLE_API)
    fun doVariantAvailable(
        @Body productAvailableRequest: ProductVariantAvailRequest,
        @Header(HEADER_ACCESS_TOKEN) token: String,
        @Header(LOCALE) locale: String = LANG
    ): Single<RejectOrderResponse>

    /**
     * Posts the product-list request and parses GetProductsResponse. doGetAllProductsSearchText
     * hits the same GET_ALL_PRODUCTS path with a different body. A change to the endpoint or the
     * response model therefore affects both calls.
     */
    @POST(Endpoints.GET_ALL_PRODUCTS)
    fun doGetAllProducts(
        @Body getProductsRequest: GetAllProductsRequest,
        @Header(HEADER_ACCESS_TOKEN) token: String,
        @Header(LOCALE) locale: String = LANG
    ): Single<GetProductsResponse>

    /**
     * Search form of the product list, with the same path and GetProductsResponse result as
     * doGetAllProducts. The body is a GetAllProductWithTextRequest, so the search text travels
     * inside the JSON body rather than as a query parameter.
     */
    @POST(Endpoints.GET_ALL_PRODUCTS)
    fun doGetAllProductsSearchText(
        @Body getProductswithTextReq: GetAllProductWithTextRequest,
        @Header(HEADER_ACCESS_TOKEN) token: String,
        @Header(LOCALE) locale: String = LANG
    ): Single<GetProductsResponse>

    /**
     * First of three detail fetches, each with its own endpoint and response model:
     * GetDetailsStep_one, GetDetailsStep_two and GetDetailsStep_three. The matching save calls
     * further down post each step's data to a separate path.
     */
    @POST(Endpoints.GET_DETAILS_STEP_ONE)
    fun doGetDetailsStepOneCall(
        @Body getDetailsStepOneRequest: GetDetailsStepOneRequest,
        @Header(HEADER_ACCESS_TOKEN) token: String,
        @Header(LOCALE) locale: String = LANG
    ): Single<GetDetailsStep_one>

    /**
     * The GetDetailsStepTwoRequest body is also the body for doGetDetailsStepThreeCall and
     * doGetMappingOptions. A field added to that class is therefore serialized by all three calls.
     */
    @POST(Endpoints.GET_DETAILS_STEP_TWO)
    fun doGetDetailsStepTwoCall(
        @Body getDetailsStepTwoRequest: GetDetailsStepTwoRequest,
        @Header(HEADER_ACCESS_TOKEN) token: String,
        @Header(LOCALE) locale: String = LANG
    ): Single<GetDetailsStep_two>

    /**
     * Takes no body, so nothing in the request narrows the returned styles beyond the token and
     * locale headers. The reply is parsed as StylesResponse; saving styles goes through
     * doSaveStylesApi with a SaveStylesRequest.
     */
    @POST(Endpoints.GET_STYLES_DETAILS)
    fun doGetStylesDetailsCall(
        @Header(HEADER_ACCESS_TOKEN) token: String,
        @Header(LOCALE) locale: String = LANG
    ): Single<StylesResponse>

    /**
     * Sends the step-two request type rather than a class of its own, and parses
     * GetDetailsStep_three. A caller can pass the same GetDetailsStepTwoRequest instance it used
     * for doGetDetailsStepTwoCall.
     */
    @POST(Endpoints.GET_DETAILS_STEP_THREE)
    fun doGetDetailsStepThreeCall(
        @Body getDetailsStepTwoRequest: GetDetailsStepTwoRequest,
        @Header(HEADER_ACCESS_TOKEN) token: String,
        @Header(LOCALE) locale: String = LANG
    ): Single<GetDetailsStep_three>

    /**
     * Posts the first step's data as SaveDataStepOneRequest and parses SaveStepOneDataResponse.
     * Each of the three save calls takes its own request class from the inventoryRequests package.
     */
    @POST(Endpoints.SAVE_STEP_ONE_DATA)
    fun doSaveStepOneData(
        @Body saveDataStepOneRequest: SaveDataStepOneRequest,
        @Header(HEADER_ACCESS_TOKEN) token: String,
        @Header(LOCALE) locale: String = LANG
    ): Single<SaveStepOneDataResponse>


    /**
     * Parses SaveStepTwoResponse, the same model doSaveStepThreeData returns. A change to that
     * class alters how both save steps read their replies.
     */
    @POST(Endpoints.SAVE_STEP_TWO_DATA)
    fun doSaveStepTwoData(
        @Body saveDataStepTwoRequest: SaveDataStepTwoRequest,
        @Header(HEADER_ACCESS_TOKEN) token: String,
        @Header(LOCALE) locale: String = LANG
    ): Single<SaveStepTwoResponse>

    /**
     * Posts SaveDataStepThreeRequest to its own SAVE_STEP_THREE_DATA path. The reply is decoded
     * with the step-two response class rather than a step-three one.
     */
    @POST(Endpoints.SAVE_STEP_THREE_DATA)
    fun doSaveStepThreeData(
        @Body saveDataStepThreeRequest: SaveDataStepThreeRequest,
        @Header(HEADER_ACCESS_TOKEN) token: String,
        @Header(LOCALE) locale: String = LANG
    ): Single<SaveStepTwoResponse>

    /**
     * Posts a GetSubCategoriesRequest and parses GetSubCategoryResponse. The request class sits in
     * the same inventoryRequests package as the three save-step bodies, and the response sits
     * beside the step detail models.
     */
    @POST(Endpoints.GET_SUB_CATEGORIES)
    fun doGetSubCategoriesRequest(
        @Body getSubCategoriesRequest: GetSubCategoriesRequest,
        @Header(HEADER_ACCESS_TOKEN) token: String,
        @Header(LOCALE) locale: String = LANG
    ): Single<GetSubCategoryResponse>


    /**
     * Third method that sends GetDetailsStepTwoRequest as its body. Unlike the step fetches, its
     * reply from GET_MAPPING_OPTIONS is parsed as ModelViewMappingOptions.
     */
    @POST(Endpoints.GET_MAPPING_OPTIONS)
    fun doGetMappingOptions(
        @Body getDetailsStepTwoRequest: GetDetailsStepTwoRequest,
        @Header(HEADER_ACCESS_TOKEN) token: String,
        @Header(LOCALE) locale: String = LANG
    ): Single<ModelViewMappingOptions>

    /**
     * A POST with no body: only the token and locale headers are sent, and the reply is parsed as
     * ModelOptionsList. It reads the options that the add, save and delete calls below change.
     */
    @POST(Endpoints.GET_ALL_OPTIONS)
    fun doGetAllOptions(
        @Header(HEADER_ACCESS_TOKEN) token: String,
        @Header(LOCALE) locale: String = LANG
    ): Single<ModelOptionsList>

    /**
     * Shares ADD_OPTIONS and the ModelAddOptions result with doAddOptionsWithIdCall. This method
     * sends AddOptionsRequest and the other sends AddOptionsRequestWithId, so the body class is
     * the only request difference between them.
     */
    @POST(Endpoints.ADD_OPTIONS)
    fun doAddOptionsCall(
        @Body addOptionsRequest: AddOptionsRequest,
        @Header(HEADER_ACCESS_TOKEN) token: String,
        @Header(LOCALE) locale: String = LANG
    ): Single<ModelAddOptions>


    /**
     * Same path, headers and result as doAddOptionsCall, with an AddOptionsRequestWithId body.
     * Both read Endpoints.ADD_OPTIONS, so changing that constant moves them together.
     */
    @POST(Endpoints.ADD_OPTIONS)
    fun doAddOptionsWithIdCall(
        @Body addOptionsRequest: AddOptionsRequestWithId,
        @Header(HEADER_ACCESS_TOKEN) token: String,
        @Header(LOCALE) locale: String = LANG
    ): Single<ModelAddOptions>

    /**
     * Posts SaveOptionsRequest and decodes the reply with RejectOrderResponse. Several order,
     * availability, logout and style calls decode with that class too, so it has to fit each of
     * those endpoints' replies.
     */
    @POST(Endpoints.SAVE_OPTIONS)
    fun doSaveOptionsApi(
        @Body saveOptionsRequest: SaveOptionsRequest,
        @Header(HEADER_ACCESS_TOKEN) token: String,
        @Header(LOCALE) locale: String = LANG
    ): Single<RejectOrderResponse>

    /**
     * Posts a DeleteOptionRequest and parses ModelDeleteOption. Unlike doSaveOptionsApi, this call
     * has an option-specific response model rather than the shared RejectOrderResponse.
     */
    @POST(Endpoints.DELETE_OPTION)
    fun doDeleteOption(
        @Body deleteOptionRequest: DeleteOptionRequest,
        @Header(HEADER_ACCESS_TOKEN) token: String,
        @Header(LOCALE) locale: String = LANG
    ): Single<ModelDeleteOption>

    /**
     * A POST with no body that returns ModelOptionTypes. With doGetAllOptions, it is one of two
     * option reads that send nothing but the token and locale headers.
     */
    @POST(Endpoints.GET_OPTIONS_TYPES)
    fun doGetOptionsTypes(
        @Header(HEADER_ACCESS_TOKEN) token: String,
        @Header(LOCALE) locale: String = LANG
    ): Single<ModelOptionTypes>

    // Save Styles
    @POST(Endpoints.ADD_STYLES)
    fun doSaveStylesApi(
        @Body saveStylesRequest: SaveStylesRequest,
        @Header(HEADER_ACCESS_TOKEN) token: String,
        @Header(LOCALE) locale: String = LANG
    ): Single<RejectOrderResponse>

    /**
     * A POST with no body that returns ModelOrderStatistics. The request carries no date range or
     * filter, only the token and locale headers, so any scoping is left to the server.
     */
    @POST(Endpoints.GET_ORDER_STATISTICS)
    fun doGetOrderStatisticsCall(
        @Header(HEADER_ACCESS_TOKEN) token: String,
        @Header(LOCALE) locale: String = LANG
    ): Single<ModelOrderStatistics>

    /**
     * Fetches earnings with no body. doGetAllEarningsAccToDate posts to the same EARNINGS path
     * with a GetWalletTransactionsRequest body and parses the same ModelEarnings.
     */
    @POST(Endpoints.EARNINGS)
    fun doGetAllEarnings(
        @Header(HEADER_ACCESS_TOKEN) token: String,
        @Header(LOCALE) locale: String = LANG
    ): Single<ModelEarnings>

    /**
     * Wallet history with no body, using the same path and ModelWalletTransactions result as
     * doGetWalletTransactionsAccToDate. Only the presence of a body separates the two requests.
     */
    @POST(Endpoints.GET_WALLET_TRANSACTIONS)
    fun doGetWalletTransactions(
        @Header(HEADER_ACCESS_TOKEN) token: String,
        @Header(LOCALE) locale: String = LANG
    ): Single<ModelWalletTransactions>

    /**
     * Adds a GetWalletTransactionsRequest body to the wallet-history call, keeping the same path
     * and result model. The dated earnings call reuses the same request class, so one field change
     * affects both.
     */
    @POST(Endpoints.GET_WALLET_TRANSACTIONS)
    fun doGetWalletTransactionsAccToDate(
        @Body getWalletTransactionsRequest: GetWalletTransactionsRequest,
        @Header(HEADER_ACCESS_TOKEN) token: String,
        @Header(LOCALE) locale: String = LANG
    ): Single<ModelWalletTransactions>

    /**
     * Earnings counterpart of doGetWalletTransactionsAccToDate: the same request class is posted
     * to EARNINGS and parsed as ModelEarnings. One request object can therefore drive both dated
     * queries.
     */
    @POST(Endpoints.EARNINGS)
    fun doGetAllEarningsAccToDate(
        @Body getWalletTransactionsRequest: GetWalletTransactionsRequest,
        @Header(HEADER_ACCESS_TOKEN) token: String,
        @Header(LOCALE) locale: String = LANG
    ): Single<ModelEarnings>

    /**
     * Posts a CashOutRequest and parses ModelCashOutRequest. A separate call with no body,
     * doGetCashOutTransactions, returns the ModelCashOutTransactions list.
     */
    @POST(Endpoints.CASHOUT_REQUEST)
    fun doCashOutRequestCall(
        @Body cashOutRequest: CashOutRequest,
        @Header(HEADER_ACCESS_TOKEN) token: String,
        @Header(LOCALE) locale: String = LANG
    ): Single<ModelCashOutRequest>

    /**
     * A POST with no body that returns ModelCashOutTransactions, depending only on the token and
     * locale headers. As with every Single here, a network or HTTP failure arrives through the
     * error path rather than as a parsed model, so subscribers need an error handler.
     */
    @POST(Endpoints.GET_CASHOUT_TRANSACTIONS)
    fun doGetCashOutTransactions(
        @Header(HEADER_ACCESS_TOKEN) token: String,
        @Header(LOCALE) locale: String = LANG
    ): Single<ModelCashOutTransactions>


}
