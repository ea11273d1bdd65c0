package cn.drabetor.zone.core.repository

import cn.drabetor.common.data.fetchNetwork
import cn.drabetor.common.data.request.IdRequest
import cn.drabetor.common.data.request.PageRequest
import cn.drabetor.zone.core.data.request.collection.BlindBoxUnboxingRequest
import cn.drabetor.zone.core.data.request.collection.BuyRecordRequest
import cn.drabetor.zone.core.data.request.collection.CommissionSaleApplyRequest
import cn.drabetor.zone.core.data.request.collection.CommissionSaleConfigRequest
import cn.drabetor.zone.core.data.request.collection.MyCollectionPageRequest
import cn.drabetor.zone.core.data.request.collection.RedeemGiftRequest
import cn.drabetor.zone.core.data.request.collection.TransferRecordRequest
import cn.drabetor.zone.core.data.request.collection.TransferRequest
import cn.drabetor.zone.core.data.response.collection.ProductCategory
import cn.drabetor.zone.core.data.response.collection.ProductType
import cn.drabetor.zone.core.domain.NetworkManager
import cn.drabetor.zone.core.domain.service.CollectionService

/**
 * Single shared entry point for collection, blind box, transfer, market and commission sale calls.
 * Every method wraps exactly one service call in fetchNetwork, so any result wrapping and error
 * handling comes from there, not from this object. fetchNetwork runs on Dispatchers.IO, so callers
 * may invoke these from the main thread.
 */
object CollectionRepository {

    /**
     * The Retrofit proxy is built on first use, so NetworkManager.retrofit must be ready before
     * any method here runs. Kotlin's lazy is synchronized by default, so concurrent first calls
     * share one instance. Every method below reads this property, so the first request of any kind
     * pays the setup cost.
     */
    val service: CollectionService by lazy {
        NetworkManager.retrofit.create(CollectionService::class.java)
    }

    /**
     * 获取商品列表
     * @param keyword 关键字，非必传
     * @param pageNumber 页码
     * @param pageSize 每页条数
     *
     * @return 商品列表
     */
    suspend fun listCollection(keyword: String? = null, pageNumber: Int, pageSize: Int) =
        fetchNetwork { service.listCollection(keyword, pageNumber, pageSize) }

    /**
     * 根据id获取藏品
     * @param id 藏品列表的藏品id
     *
     * @return 商品详情
     */
    suspend fun getCollectionById(id: Long) =
        fetchNetwork { service.getCollectionById(id) }

    /**
     * 根据藏品id获取系列基础信息
     * @param id 商品id
     *
     * @return 系列基础信息
     */
    suspend fun getProductBasicInfoById(id: Long) =
        fetchNetwork { service.getProductBasicInfoById(id) }

    /**
     * 根据藏品id获取系列详情
     * @param id 商品id
     *
     * @return 系列详情
     */
    suspend fun getSeriesDetailById(id: Long) =
        fetchNetwork { service.getSeriesDetailById(id) }

    /**
     * 根据商品id获取购买记录
     * @param productId 商品id
     * @param pageNumber 页码
     * @param pageSize 每页条数
     *
     * @return 购买记录
     */
    suspend fun listProductBuyListById(productId: Long, pageNumber: Int, pageSize: Int) =
        fetchNetwork {
            // source is always 0 here. This function offers no way to request another sale type.
            val request = BuyRecordRequest(
                goodsId = productId,
                source = 0,
                pageNumber = pageNumber,
                pageSize = pageSize
            )
            service.listCollectionBuyListById(request)
        }

    /**
     * 根据盲盒id获取购买记录
     * @param blindBoxId 盲盒id
     * @param pageNumber 页码
     * @param pageSize 每页条数
     *
     * @return 购买记录
     */
    suspend fun listBlindBoxBuyListById(blindBoxId: Long, pageNumber: Int, pageSize: Int) =
        fetchNetwork {
            // Mirrors the product purchase list, with a blind box id in place of a product id.
            service.listBlindBoxBuyListById(blindBoxId, pageNumber, pageSize)
        }

    /**
     * 获取预发售日历（预售日历）
     * @param pageNumber 页码
     * @param pageSize 每页条数
     *
     * @return 预发售藏品
     */
    suspend fun listPreSaleCalendarResponse(pageNumber: Int, pageSize: Int) =
        fetchNetwork {
            val request = PageRequest(
                pageNumber = pageNumber,
                pageSize = pageSize
            )
            service.listPreSaleCalendarResponse(request)
        }

    /**
     * 获取我的展厅信息
     *
     * @return 展厅信息
     */
    suspend fun getMyShowroomInfo() =
        fetchNetwork { service.getMyShowroomInfo() }

    /**
     * 获取我的藏品展厅藏品列表 或者 获取展厅指定分组内的藏品列表
     * @param groupId 非必传，为null时查询展厅藏品组所有藏品，非null时查询指定藏品组内的藏品
     * @param pageNumber 页码
     * @param pageSize 每页条数
     * @param hasCollection 是否展示藏品
     *   - true: 若 [hasBlindBox] 也为 true，参数 appraisalStatus 传空，全部查询；否则传 0
     *   - false: 参数 appraisalStatus 传 3
     * @param hasBlindBox 是否展示盲盒
     *   - true: 若 [hasCollection] 也为 true，参数 appraisalStatus 传空，全部查询；否则传 3
     *   - false: 若 [hasCollection] 为 true，参数 appraisalStatus 传 0
     *
     * @return 展厅内藏品
     */
    suspend fun listMyCollectionList(
        groupId: Long? = null,
        pageNumber: Int, pageSize: Int,
        hasCollection: Boolean, hasBlindBox: Boolean,
    ) =
        fetchNetwork {
            // This mapping must stay identical to the one in listMyCollectionGroup, or the group list
            // and the item list inside a group will filter different sets. Both flags false also sends
            // 3 here. Null means no appraisalStatus filter, which lists both kinds.
            val appraisalStatus = when {
                hasCollection && hasBlindBox -> null
                hasCollection -> 0
                else -> 3
            }
            // A null groupId is forwarded unchanged. As documented above, null asks for the items
            // of every group, not an empty result.
            val request = MyCollectionPageRequest(
                id = groupId,
                pageNumber = pageNumber,
                pageSize = pageSize,
                planeType = appraisalStatus
            )
            service.listMyCollectionList(request)
        }

    /**
     * 获取我的展厅藏品组列表
     *
     * @param pageNumber 页码
     * @param pageSize 每页条数
     * @param hasCollection 是否展示藏品
     *   - true: 若 [hasBlindBox] 也为 true，参数 appraisalStatus 传空，全部查询；否则传 0
     *   - false: 参数 appraisalStatus 传 3
     * @param hasBlindBox 是否展示盲盒
     *   - true: 若 [hasCollection] 也为 true，参数 appraisalStatus 传空，全部查询；否则传 3
     *   - false: 若 [hasCollection] 为 true，参数 appraisalStatus 传 0
     *
     * @return 展厅藏品组
     */
    suspend fun listMyCollectionGroup(pageNumber: Int, pageSize: Int, hasCollection: Boolean, hasBlindBox: Boolean) =
        fetchNetwork {
            // Same pair of Boolean filters as listMyCollectionList, in the same order, so group
            // and item queries can share one pair of flags. Both flags false falls to the else
            // branch and sends 3, the same as blind boxes only, so this call never asks for an
            // empty result.
            val appraisalStatus = when {
                hasCollection && hasBlindBox -> null
                hasCollection -> 0
                else -> 3
            }
            val request = MyCollectionPageRequest(
                pageNumber = pageNumber,
                pageSize = pageSize,
                planeType = appraisalStatus
            )
            service.listMyCollectionGroup(request)
        }

    /**
     * 获取我的展厅内藏品详情
     * @param id 藏品id
     *
     * @return 展厅内藏品详情
     */
    suspend fun getMyCollectionDetailById(id: Long) =
        fetchNetwork { service.getMyCollectionDetailById(id) }

    /**
     * 根据藏品id获取水印参数
     * @param id 藏品id
     *
     * @return 藏品水印参数
     */
    suspend fun getMyCollectionTextWatermarkParams(id: Long) =
        fetchNetwork { service.getMyCollectionTextWatermarkParams(id) }

    /**
     * 获取单个藏品可转让数量
     * @param id 藏品id
     *
     * @return 可转让数量
     */
    suspend fun getCollectionMaxTransferNumber(id: Long) =
        fetchNetwork { service.getCollectionMaxTransferNumber(id) }

    /**
     * 获取单个盲盒可转让数量
     * @param id 盲盒id
     *
     * @return 可转让数量
     */
    suspend fun getBlindBoxMaxTransferNumber(id: Long) =
        // Transfer type 1 marks a blind box
        fetchNetwork { service.getMaxTransferNumber(TransferRequest(id, 1)) }

    /**
     * 转让 nft
     * @param nftId 去中心化藏品id，nft就是去中心化藏品
     * @param toUserId 被转让人id
     *
     * @return 转让结果
     */
    suspend fun transferNft(nftId: Long, toUserId: Long, toUserNickname: String) =
        fetchNetwork {
            // Type 0 with number = 1 moves one unit of the NFT by count, unlike transferCollection,
            // which names the exact item in collectItemIds.
            service.transfer(
                TransferRequest(
                    nftId,
                    0,
                    toUserNickname,
                    toUserId,
                    number = 1
                )
            )
        }

    /**
     * 转让单个藏品
     * @param id 藏品组id
     * @param toUserId 被转让人id
     *
     * @return 转让结果
     */
    suspend fun transferCollection(id: Long, toUserId: Long, toUserNickname: String, collectItemId: Long) =
        fetchNetwork {
            // Transfer type 0 marks an NFT; only the given collect item is moved. The target item
            // goes in collectItemIds, not number, so the server moves that one collect item and no
            // other unit of the same id.
            service.transfer(
                TransferRequest(
                    id,
                    0,
                    toUserNickname,
                    toUserId,
                    collectItemIds = listOf(collectItemId)
                )
            )
        }

    /**
     * 转让盲盒
     * @param id 盲盒id
     * @param number 转让数量
     * @param toUserId 被转让人id
     *
     * @return 转让结果
     */
    suspend fun transferBlindBox(id: Long, number: Int, toUserId: Long, toUserNickname: String) =
        fetchNetwork {
            // Transfer type 1 marks a blind box, as in the transfer-count lookup above, and the
            // recipient is given only here. number is passed through unchecked; a zero or negative
            // count goes to the server as given.
            service.transfer(
                TransferRequest(
                    id,
                    1,
                    toUserNickname,
                    toUserId,
                    number
                )
            )
        }

    /**
     * 获取转增赠送记录（我的转赠 - 赠予藏品记录）
     * @param pageNumber 页码
     * @param pageSize 每页条数
     *
     * @return 转增赠送记录
     */
    suspend fun listTransferGivenRecord(pageNumber: Int, pageSize: Int) =
        fetchNetwork {
            // queryType 0 selects records of items given away. The received list sends 1 to the
            // same endpoint.
            val request = TransferRecordRequest(
                pageNumber = pageNumber,
                pageSize = pageSize,
                queryType = 0
            )
            service.listTransferRecord(request)
        }

    /**
     * 获取转让接收记录（我的转赠 - 受赠藏品记录）
     * @param pageNumber 页码
     * @param pageSize 每页条数
     *
     * @return 转让接收记录
     */
    suspend fun listTransferReceivedRecord(pageNumber: Int, pageSize: Int) =
        fetchNetwork {
            // Uses the same TransferRecordRequest as the given record list. queryType 1 selects
            // records of items received; the given list sends 0 to the same endpoint.
            val request = TransferRecordRequest(
                pageNumber = pageNumber,
                pageSize = pageSize,
                queryType = 1
            )
            service.listTransferRecord(request)
        }

    /**
     * 获取区块链信息
     * @param id 藏品id
     *
     * @return 区块链信息
     */
    suspend fun getCollectionBlockchainInfo(id: Long) =
        fetchNetwork { service.getCollectionBlockchainInfo(id) }

    /**
     * 获取盲盒详情
     * @param id 盲盒id
     *
     * @return 盲盒详情
     */
    suspend fun getBlindBoxById(id: Long) =
        fetchNetwork { service.getBlindBoxById(IdRequest(id)) }

    /**
     * 单个开启获取盲盒
     * @param blindBoxId 盲盒id
     *
     * @return 开启盲盒抽取的藏品
     */
    suspend fun unboxingOneBlindBox(blindBoxId: Long) =
        // Unboxing mode 1 opens all boxes, 0 opens a single one
        fetchNetwork {
            service.blindBoxUnboxing(
                BlindBoxUnboxingRequest(
                    blindBoxId, 0
                )
            )
        }

    /**
     * 一次性开启，获取所有盲盒
     * @param blindBoxId 盲盒id
     *
     * @return 开启盲盒抽取的藏品
     */
    suspend fun unboxingAllBlindBox(blindBoxId: Long) =
        fetchNetwork {
            service.blindBoxUnboxing(
                BlindBoxUnboxingRequest(
                    blindBoxId, 1
                )
            )
        }

    /**
     * 获取高级藏品
     * @param pageNumber 页码
     * @param pageSize 每页条数
     *
     * @return 高级藏品
     */
    suspend fun listAdvanced(pageNumber: Int, pageSize: Int) =
        fetchNetwork { service.listAdvanced(pageNumber, pageSize) }

    /**
     * 获取高级藏品详情
     * @param id 高级藏品id
     *
     * @return 高级藏品
     */
    suspend fun getAdvancedById(id: Long) =
        fetchNetwork { service.getAdvancedById(IdRequest(id)) }

    /**
     * 查询市场商品列表
     * @param keyword 关键字
     * @param type 类型
     * @param sortType 排序方式
     * @param pageNumber 页码
     * @param pageSize 每页条数
     *
     * @return 查询结果
     */
    suspend fun listMarketProduct(
        keyword: String?,
        type: Int?,
        sortType: Int,
        productType: ProductType?,
        productCategory: ProductCategory?,
        pageNumber: Int,
        pageSize: Int
    ) =
        fetchNetwork {
            // All seven values are passed by position, and type and sortType are both Int, so
            // reordering the parameters would compile while silently mixing them up. keyword, type
            // and the enum filters may be null and are passed through as is.
            service.listMarketProduct(keyword, type, sortType, productType, productCategory, pageNumber, pageSize)
        }

    /**
     * 获取市场商品藏品详情
     * @param id 藏品id
     *
     * @return 详情
     */
    suspend fun getMarketProductCollectionDetailById(id: Long) =
        fetchNetwork { service.getMarketProductCollectionDetailById(id) }

    /**
     * 获取市场商品盲盒详情
     * @param id 盲盒id
     *
     * @return 详情
     */
    suspend fun getMarketProductBlindBoxDetailById(id: Long) =
        fetchNetwork { service.getMarketProductBlindBoxDetailById(id) }

    /**
     * 市场列表通过热搜词筛选商品
     *
     * @return 热搜词列表
     */
    suspend fun listMarketHotKeywords() =
        fetchNetwork { service.listMarketHotKeywords() }

    /**
     * 获取自己上架的寄售市场列表
     * @param status 状态
     * @param pageNumber 页码
     * @param pageSize 每页条数
     *
     * @return 寄售详情
     */
    suspend fun listCommissionSale(status: Int?, pageNumber: Int, pageSize: Int) =
        fetchNetwork {
            // A null status is forwarded unchanged rather than replaced by a default in this
            // layer.
            service.listCommissionSale(status, pageNumber, pageSize)
        }

    /**
     * 获取寄售配置
     * @param id 藏品id
     *
     * @return 寄售配置
     */
    suspend fun getCommissionSaleConfigById(id: Long) =
        fetchNetwork { service.getCommissionSaleConfigById(id) }

    /**
     * 申请藏品寄售
     * @param id 藏品组id
     * @param price 寄售价
     *
     * @return 申请结果
     */
    suspend fun applyCommissionSale(id: Long, price: String) =
        fetchNetwork { service.applyCommissionSale(CommissionSaleApplyRequest(id, price)) }

    /**
     * 下架寄售
     * @param id 藏品组id
     *
     * @return 下架结果
     */
    suspend fun takeDownCommissionSale(id: Long) =
        fetchNetwork {
            // Only the sale id is sent; the other request fields keep their defaults.
            service.takeDownCommissionSale(
                CommissionSaleConfigRequest(id)
            )
        }

    /**
     * 兑换礼品（兑换赠品 - 根据兑换码）
     * @param code 礼品码
     *
     * @return 兑换结果
     */
    suspend fun redeemGift(code: String) =
        fetchNetwork {
            // The code is sent exactly as given, with no trimming or empty check.
            val request = RedeemGiftRequest(
                code = code
            )
            service.redeemGift(request)
        }

    /**
     * 获取兑换礼品记录（兑换记录）
     * @param pageNumber 页码
     * @param pageSize 每页条数
     *
     * @return 兑换结果
     */
    suspend fun listRedeemGiftRecord(pageNumber: Int, pageSize: Int) =
        fetchNetwork {
            val request = PageRequest(
                pageNumber = pageNumber,
                pageSize = pageSize
            )
            service.listRedeemGiftRecord(request)
        }
}
