package cn.drabetor.zone.core.repository

import cn.drabetor.common.data.request.PageRequest
import cn.drabetor.common.data.response.BaseResponse
import cn.drabetor.common.data.response.Page
import cn.drabetor.zone.core.data.request.collection.BuyRecordRequest
import cn.drabetor.zone.core.data.request.collection.MyCollectionPageRequest
import cn.drabetor.zone.core.data.request.collection.RedeemGiftRequest
import cn.drabetor.zone.core.data.request.collection.TransferRecordRequest
import cn.drabetor.zone.core.data.response.collection.CollectionBuyRecordResponse
import cn.drabetor.zone.core.data.response.collection.MyCollectionGroupResponse
import cn.drabetor.zone.core.data.response.collection.MyCollectionItemResponse
import cn.drabetor.zone.core.data.response.collection.PreSaleCalendarResponse
import cn.drabetor.zone.core.data.response.collection.RedeemGiftResponse
import cn.drabetor.zone.core.data.response.collection.TransferRecordResponse
import cn.drabetor.zone.core.domain.NetworkManager
import cn.drabetor.zone.core.domain.service.CollectionService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Every call switches to Dispatchers.IO, so callers may invoke these from the main thread. Each
 * returns the service's BaseResponse unchanged, and exceptions from the service propagate to the
 * caller.
 */
object CollectionRepository {

    /**
     * The Retrofit proxy is built on first use, so NetworkManager.retrofit must be ready before
     * any method here runs. Kotlin's lazy is synchronized by default, so concurrent first calls
     * share one instance.
     */
    val service: CollectionService by lazy {
        NetworkManager.retrofit.create(CollectionService::class.java)
    }

    /**
     * 我的收藏 - 分组列表
     *
     * @param hasCollection 是否包含收藏
     *   - true: 若 [hasBlindBox] 也为 true，参数 appraisalStatus 传空，全部查询；否则传 0
     *   - false: 参数 appraisalStatus 传 3
     * @param hasBlindBox 是否包含盲盒
     *   - true: 若 [hasCollection] 也为 true，参数 appraisalStatus 传空，全部查询；否则传 3
     *   - false: 若 [hasCollection] 为 true，参数 appraisalStatus 传 0
     */
    suspend fun listMyCollectionGroup(
        hasCollection: Boolean,
        hasBlindBox: Boolean,
        pageNumber: Int,
        pageSize: Int
    ): BaseResponse<Page<MyCollectionGroupResponse>> = withContext(Dispatchers.IO) {
        // Both flags false falls to the else branch and sends 3, the same as blind boxes only, so
        // this call never asks for an empty result. Null means no appraisalStatus filter, which
        // lists both kinds.
        val appraisalStatus = when {
            hasCollection && hasBlindBox -> null
            hasCollection -> 0
            else -> 3
        }
        val request = MyCollectionPageRequest(
            pageNumber = pageNumber,
            pageSize = pageSize,
            appraisalStatus = appraisalStatus
        )
        service.listMyCollectionGroup(request)
    }

    /**
     * 我的收藏 - 列表
     *
     * @param hasCollection 是否包含收藏
     *   - true: 若 [hasBlindBox] 也为 true，参数 appraisalStatus 传空，全部查询；否则传 0
     *   - false: 参数 appraisalStatus 传 3
     * @param hasBlindBox 是否包含盲盒
     *   - true: 若 [hasCollection] 也为 true，参数 appraisalStatus 传空，全部查询；否则传 3
     *   - false: 若 [hasCollection] 为 true，参数 appraisalStatus 传 0
     */
    suspend fun listMyCollectionList(
        hasCollection: Boolean,
        hasBlindBox: Boolean,
        groupId: Long?,
        pageNumber: Int,
        pageSize: Int
    ): BaseResponse<Page<MyCollectionItemResponse>> = withContext(Dispatchers.IO) {
        // This mapping must stay identical to the one in listMyCollectionGroup, or the group list
        // and the item list inside a group will filter different sets. Both flags false also sends
        // 3 here.
        val appraisalStatus = when {
            hasCollection && hasBlindBox -> null
            hasCollection -> 0
            else -> 3
        }
        // A null groupId is passed through as is.
        val request = MyCollectionPageRequest(
            groupId = groupId,
            pageNumber = pageNumber,
            pageSize = pageSize,
            appraisalStatus = appraisalStatus
        )
        service.listMyCollectionList(request)
    }

    /**
     * 预售日历
     */
    suspend fun listPreSaleCalendarResponse(
        pageNumber: Int,
        pageSize: Int
    ): BaseResponse<Page<PreSaleCalendarResponse>> = withContext(Dispatchers.IO) {
        val request = PageRequest(
            pageNumber = pageNumber,
            pageSize = pageSize
        )
        service.listPreSaleCalendarResponse(request)
    }

    /**
     * 藏品交易流程 - 认购记录接口
     *
     * @param productId 藏品id
     */
    suspend fun listProductBuyListById(
        productId: Long,
        pageNumber: Int,
        pageSize: Int
    ): BaseResponse<Page<CollectionBuyRecordResponse>> = withContext(Dispatchers.IO) {
        // saleType is always 0 here. This function offers no way to request another sale type.
        val request = BuyRecordRequest(
            productId = productId,
            saleType = 0,
            pageNumber = pageNumber,
            pageSize = pageSize
        )
        service.listCollectionBuyListById(request)
    }

    /**
     * 兑换记录
     */
    suspend fun listRedeemGiftRecord(
        pageNumber: Int,
        pageSize: Int
    ): BaseResponse<Page<RedeemGiftResponse>> = withContext(Dispatchers.IO) {
        val request = PageRequest(
            pageNumber = pageNumber,
            pageSize = pageSize
        )
        service.listRedeemGiftRecord(request)
    }

    /**
     * 我的转赠 - 赠予藏品记录
     */
    suspend fun listTransferGivenRecord(
        pageNumber: Int,
        pageSize: Int
    ): BaseResponse<Page<TransferRecordResponse>> = withContext(Dispatchers.IO) {
        // transferType 0 selects records of items given away. The received list sends 1 to the
        // same endpoint.
        val request = TransferRecordRequest(
            pageNumber = pageNumber,
            pageSize = pageSize,
            transferType = 0
        )
        service.listTransferRecord(request)
    }

    /**
     * 我的转赠 - 受赠藏品记录
     */
    suspend fun listTransferReceivedRecord(
        pageNumber: Int,
        pageSize: Int
    ): BaseResponse<Page<TransferRecordResponse>> = withContext(Dispatchers.IO) {
        // transferType 1 selects records of items received. The given list sends 0 to the same
        // endpoint.
        val request = TransferRecordRequest(
            pageNumber = pageNumber,
            pageSize = pageSize,
            transferType = 1
        )
        service.listTransferRecord(request)
    }

    /**
     * 兑换赠品 - 根据兑换码
     */
    suspend fun redeemGift(
        code: String
    ): BaseResponse<RedeemGiftResponse> = withContext(Dispatchers.IO) {
        // The code is sent exactly as given, with no trimming or empty check.
        val request = RedeemGiftRequest(
            code = code
        )
        service.redeemGift(request)
    }
}
