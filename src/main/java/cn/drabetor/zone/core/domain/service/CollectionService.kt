/*
 * Groups the collection, blind-box, market, commission-sale and gift-redemption calls into one
 * Retrofit interface whose suspend methods each map to a single POST endpoint and return a
 * BaseResponse envelope. Paged lists come back as Page<T> from requests such as PageRequest or
 * MyCollectionPageRequest, while single lookups mostly send an IdRequest and decode one response
 * object. Several request types are shared between a read and a write call, so one request object
 * can drive both; TransferRequest, for example, is sent to both getMaxTransferNumber and transfer.
 * Paths begin with a slash, so they resolve against the host of the base URL rather than its path.
 */
package cn.drabetor.zone.core.domain.service

import cn.drabetor.common.data.request.IdRequest
import cn.drabetor.common.data.request.PageRequest
import cn.drabetor.common.data.response.BaseResponse
import cn.drabetor.common.data.response.Page
import cn.drabetor.zone.core.data.request.collection.BlindBoxUnboxingRequest
import cn.drabetor.zone.core.data.request.collection.BuyRecordRequest
import cn.drabetor.zone.core.data.request.collection.CommissionSaleApplyRequest
import cn.drabetor.zone.core.data.request.collection.CommissionSaleConfigRequest
import cn.drabetor.zone.core.data.request.collection.CommissionSaleRequest
import cn.drabetor.zone.core.data.request.collection.MarketProductRequest
import cn.drabetor.zone.core.data.request.collection.MyCollectionPageRequest
import cn.drabetor.zone.core.data.request.collection.RedeemGiftRequest
import cn.drabetor.zone.core.data.request.collection.SeriesDetailRequest
import cn.drabetor.zone.core.data.request.collection.TransferRecordRequest
import cn.drabetor.zone.core.data.request.collection.TransferRequest
import cn.drabetor.zone.core.data.response.collection.AdvancedResponse
import cn.drabetor.zone.core.data.response.collection.BlindBoxResponse
import cn.drabetor.zone.core.data.response.collection.BlindBoxUnboxingResponse
import cn.drabetor.zone.core.data.response.collection.CollectionBlockchainInfoResponse
import cn.drabetor.zone.core.data.response.collection.CollectionBuyRecordResponse
import cn.drabetor.zone.core.data.response.collection.CollectionTextWatermarkParams
import cn.drabetor.zone.core.data.response.collection.CommissionSaleConfigResponse
import cn.drabetor.zone.core.data.response.collection.CommissionSaleResponse
import cn.drabetor.zone.core.data.response.collection.MarketProductBlindBoxDetailResponse
import cn.drabetor.zone.core.data.response.collection.MarketProductCollectionDetailResponse
import cn.drabetor.zone.core.data.response.collection.MarketProductResponse
import cn.drabetor.zone.core.data.response.collection.MyCollectionDetailResponse
import cn.drabetor.zone.core.data.response.collection.MyCollectionGroupResponse
import cn.drabetor.zone.core.data.response.collection.MyCollectionItemResponse
import cn.drabetor.zone.core.data.response.collection.PreSaleCalendarResponse
import cn.drabetor.zone.core.data.response.collection.ProductBasicInfoResponse
import cn.drabetor.zone.core.data.response.collection.ProductResponse
import cn.drabetor.zone.core.data.response.collection.RedeemGiftResponse
import cn.drabetor.zone.core.data.response.collection.SeriesDetailResponse
import cn.drabetor.zone.core.data.response.collection.ShowroomInfoResponse
import cn.drabetor.zone.core.data.response.collection.TransferRecordResponse
import retrofit2.http.Body
import retrofit2.http.POST

interface CollectionService {

    /**
     * Has no parameters, so the request names nothing itself; which showroom info comes back is
     * decided on the server side.
     */
    @POST("/payment/collect/get")
    suspend fun getMyShowroomInfo(): BaseResponse<ShowroomInfoResponse>

    /**
     * MyCollectionPageRequest is shared with listMyCollectionGroup, so one request object can page
     * either the item list or the group list; the two calls decode into different element types.
     */
    @POST("/payment/collect/getList")
    suspend fun listMyCollectionList(@Body body: MyCollectionPageRequest): BaseResponse<Page<MyCollectionItemResponse>>

    @POST("/payment/collectItem/getGroupList")
    suspend fun listMyCollectionGroup(@Body body: MyCollectionPageRequest): BaseResponse<Page<MyCollectionGroupResponse>>

    @POST("/payment/collect/getDetail")
    suspend fun getMyCollectionDetailById(@Body body: IdRequest): BaseResponse<MyCollectionDetailResponse>

    @POST("/commodity/nftInfo/getFontInfo")
    suspend fun getMyCollectionTextWatermarkParams(@Body body: IdRequest): BaseResponse<CollectionTextWatermarkParams>

    @POST("/payment/collect/getFlowInfo")
    suspend fun getCollectionBlockchainInfo(@Body body: IdRequest): BaseResponse<CollectionBlockchainInfoResponse>

    @POST("/payment/collect/getBuyList")
    suspend fun listCollectionBuyListById(@Body body: BuyRecordRequest): BaseResponse<Page<CollectionBuyRecordResponse>>

    @POST("/commodity/nftSeries/page")
    suspend fun getSeriesDetailById(@Body body: SeriesDetailRequest): BaseResponse<SeriesDetailResponse>

    /**
     * Returns only an Int and takes the same TransferRequest body as transfer, so a caller can ask
     * for the limit with the very object it then passes to transfer.
     */
    @POST("/payment/collectItem/getTransferNum")
    suspend fun getMaxTransferNumber(@Body body: TransferRequest): BaseResponse<Int>

    /**
     * The payload is typed Any, so success is read from the envelope alone; a non-2xx HTTP status
     * makes Retrofit throw HttpException from this suspend call instead of returning.
     */
    @POST("/payment/collectItem/transfer")
    suspend fun transfer(@Body body: TransferRequest): BaseResponse<Any>

    @POST("/payment/collect/getTransfers")
    suspend fun listTransferRecord(@Body body: TransferRecordRequest): BaseResponse<Page<TransferRecordResponse>>

    @POST("/payment/collectItem/openBox")
    suspend fun blindBoxUnboxing(@Body body: BlindBoxUnboxingRequest): BaseResponse<BlindBoxUnboxingResponse>

    @POST("/commodity/blindBox/detail")
    suspend fun getBlindBoxById(@Body body: IdRequest): BaseResponse<BlindBoxResponse>

    @POST("/commodity/advanced/get")
    suspend fun getAdvancedById(@Body body: IdRequest): BaseResponse<AdvancedResponse>

    @POST("/commodity/advanced/pages")
    suspend fun listAdvanced(@Body body: PageRequest): BaseResponse<Page<AdvancedResponse>>

    @POST("/commodity/commodity/detail")
    suspend fun getCollectionById(@Body body: IdRequest): BaseResponse<ProductResponse>

    @POST("/commodity/commodity/page")
    suspend fun listCollection(@Body body: PageRequest): BaseResponse<Page<ProductResponse>>

    @POST("/commodity/commodity/preSale")
    suspend fun listPreSaleCalendarResponse(@Body body: PageRequest): BaseResponse<Page<PreSaleCalendarResponse>>

    @POST("/commodity/advanced/getNft")
    suspend fun getProductBasicInfoById(@Body body: IdRequest): BaseResponse<ProductBasicInfoResponse>

    @POST("/commodity/market/consignPage")
    suspend fun listCommissionSale(@Body body: CommissionSaleRequest): BaseResponse<Page<CommissionSaleResponse>>

    /**
     * Market detail has two endpoints keyed by the same IdRequest type, so the caller must choose
     * the collection or the blind-box variant; each one decodes into a different response class.
     */
    @POST("/commodity/market/nftDetail")
    suspend fun getMarketProductCollectionDetailById(@Body body: IdRequest): BaseResponse<MarketProductCollectionDetailResponse>

    @POST("/commodity/market/blindBoxDetail")
    suspend fun getMarketProductBlindBoxDetailById(@Body body: IdRequest): BaseResponse<MarketProductBlindBoxDetailResponse>

    /**
     * CommissionSaleConfigRequest is also the body of takeDownCommissionSale, so the object used
     * to fetch this config can be reused for that call.
     */
    @POST("/commodity/market/consignPrice")
    suspend fun getCommissionSaleConfigById(@Body body: CommissionSaleConfigRequest): BaseResponse<CommissionSaleConfigResponse>

    @POST("/commodity/market/consign")
    suspend fun applyCommissionSale(@Body body: CommissionSaleApplyRequest): BaseResponse<Any>

    @POST("/commodity/market/offShelf")
    suspend fun takeDownCommissionSale(@Body body: CommissionSaleConfigRequest): BaseResponse<Any>

    @POST("/commodity/market/page")
    suspend fun listMarketProduct(@Body body: MarketProductRequest): BaseResponse<Page<MarketProductResponse>>

    @POST("/commodity/market/hotSearch/get")
    suspend fun listMarketHotKeywords(): BaseResponse<List<String>>

    @POST("/commodity/writeOff/exchange")
    suspend fun redeemGift(@Body body: RedeemGiftRequest): BaseResponse<RedeemGiftResponse>

    /**
     * This call and redeemGift decode into the same RedeemGiftResponse type, so one model serves
     * both the single redemption result and each entry of the paged record list.
     */
    @POST("/commodity/writeOff/page")
    suspend fun listRedeemGiftRecord(@Body body: PageRequest): BaseResponse<Page<RedeemGiftResponse>>
}
