package cn.drabetor.zone.core.repository

import cn.drabetor.common.data.fetchNetwork
import cn.drabetor.common.data.request.IdRequest
import cn.drabetor.zone.core.data.request.collection.CommissionSaleApplyRequest
import cn.drabetor.zone.core.data.request.collection.TransferRequest
import cn.drabetor.zone.core.data.response.collection.ProductCategory
import cn.drabetor.zone.core.data.response.collection.ProductType
import cn.drabetor.zone.core.domain.service.CollectionService

/**
 * Single shared entry point for collection, blind box, transfer, market and commission sale calls.
 * Every method wraps exactly one service call in fetchNetwork, so any result wrapping and error
 * handling comes from there, not from this object.
 */
object CollectionRepository {
    /**
     * Built on first access rather than when the object loads; Kotlin's default lazy is
     * synchronized, so concurrent first calls from different coroutines still share one instance.
     * Every method below reads this property, so the first request of any kind pays the setup
     * cost.
     */
    private val service: CollectionService by lazy { serviceInitializer() }

    /**
     * 获取商品列表
     * @param keyword 关键字，非必传
     * @param pageNumber 页码
     * @param pageSize 每页条数
     *
     * @return 商品列表
     */
    suspend fun listCollection(keyword: String? = null, pageNumber: Int, pageSize: Int) =
        fetchNetwork { service.listCollection(ProductSearchRequest(keyword, pageNumber, pageSize)) }

    /**
     * 根据id获取藏品
     * @param id 藏品列表的藏品id
     *
     * @return 商品详情
     */
    suspend fun getCollectionById(id: Long) =
        fetchNetwork { service.getCollectionById(IdRequest(id)) }

    /**
     * 根据藏品id获取系列基础信息
     * @param id 商品id
     *
     * @return 系列基础信息
     */
    suspend fun getProductBasicInfoById(id: Long) =
        fetchNetwork { service.getProductBasicInfoById(IdRequest(id)) }

    /**
     * 根据藏品id获取系列详情
     * @param id 商品id
     *
     * @return 系列详情
     */
    suspend fun getSeriesDetailById(id: Long) =
        fetchNetwork { service.getSeriesDetailById(IdRequest(id)) }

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
            // The product id comes first, followed by the paging values, matching the
            // ProductBuyRequest constructor order.
            service.listProductBuyListById(ProductBuyRequest(productId, pageNumber, pageSize))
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
            service.listBlindBoxBuyListById(BlindBoxBuyRequest(blindBoxId, pageNumber, pageSize))
        }

    /**
     * 获取预发售日历
     * @param pageNumber 页码
     * @param pageSize 每页条数
     *
     * @return 预发售藏品
     */
    suspend fun listPreSaleCalendarResponse(pageNumber: Int, pageSize: Int) =
        fetchNetwork { service.listPreSaleCalendarResponse(ListRequest(pageNumber, pageSize)) }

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
     * @param hasBlindBox 是否展示盲盒
     *
     * @return 展厅内藏品
     */
    suspend fun listMyCollectionList(
        groupId: Long? = null,
        pageNumber: Int, pageSize: Int,
        hasCollection: Boolean, hasBlindBox: Boolean,
    ) =
        fetchNetwork {
            // A null groupId is forwarded unchanged. As documented above, null asks for the items
            // of every group, not an empty result. hasCollection and hasBlindBox are adjacent
            // Booleans, so their order must match MyCollectionListRequest.
            service.listMyCollectionList(
                MyCollectionListRequest(
                    groupId,
                    pageNumber,
                    pageSize,
                    hasCollection,
                    hasBlindBox
                )
            )
        }

    /**
     * 获取我的展厅藏品组列表
     *
     * @param pageNumber 页码
     * @param pageSize 每页条数
     * @param hasCollection 是否展示藏品
     * @param hasBlindBox 是否展示盲盒
     *
     * @return 展厅藏品组
     */
    suspend fun listMyCollectionGroup(pageNumber: Int, pageSize: Int, hasCollection: Boolean, hasBlindBox: Boolean) =
        fetchNetwork {
            // Same pair of Boolean filters as listMyCollectionList, in the same order, so group
            // and item queries can share one pair of flags.
            service.listMyCollectionGroup(MyCollectionGroupRequest(pageNumber, pageSize, hasCollection, hasBlindBox))
        }

    /**
     * 获取我的展厅内藏品详情
     * @param id 藏品id
     *
     * @return 展厅内藏品详情
     */
    suspend fun getMyCollectionDetailById(id: Long) =
        fetchNetwork { service.getMyCollectionDetailById(IdRequest(id)) }

    /**
     * 根据藏品id获取水印参数
     * @param id 藏品id
     *
     * @return 藏品水印参数
     */
    suspend fun getMyCollectionTextWatermarkParams(id: Long) =
        fetchNetwork { service.getMyCollectionTextWatermarkParams(IdRequest(id)) }

    /**
     * 获取单个藏品可转让数量
     * @param id 藏品id
     *
     * @return 可转让数量
     */
    suspend fun getCollectionMaxTransferNumber(id: Long) =
        fetchNetwork { service.getMaxTransferNumber(TransferRequest(id, 1)) }

    /**
     * 获取单个盲盒可转让数量
     * @param id 盲盒id
     *
     * @return 可转让数量
     */
    suspend fun getBlindBoxMaxTransferNumber(id: Long) =
        fetchNetwork { service.getMaxTransferNumber(TransferRequest(id, 1)) }

    /**
     * 转让 nft
     * @param nftId 去中心化藏品id，nft就是去中心化藏品
     * @param toUserId 被转让人id
     *
     * @return 转让结果
     */
    suspend fun transferNft(nftId: Long, toUserId: Long, toUserNickname: String) =
        fetchNetwork { service.transferNft(TransferNftRequest(nftId, toUserId, toUserNickname)) }

    /**
     * 转让单个藏品
     * @param id 藏品组id
     * @param toUserId 被转让人id
     *
     * @return 转让结果
     */
    suspend fun transferCollection(id: Long, toUserId: Long, toUserNickname: String, collectItemId: Long) =
        fetchNetwork {
            // The arguments are not in the method's parameter order: collectItemId comes second
            // and toUserId last. Since id, collectItemId and toUserId are all Long, swapping them
            // would still compile, so keep this order in step with the TransferCollectionRequest
            // constructor.
            service.transferCollection(TransferCollectionRequest(id, collectItemId, toUserNickname, toUserId))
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
            // This is the four-argument form of TransferRequest. The transfer-count lookups above
            // use the two-argument form (id, 1), and the recipient is given only here. number is
            // passed through as given; no range check happens in this layer.
            service.transferBlindBox(
                TransferRequest(
                    id,
                    number,
                    toUserId,
                    toUserNickname
                )
            )
        }

    /**
     * 获取转增赠送记录
     * @param pageNumber 页码
     * @param pageSize 每页条数
     *
     * @return 转增赠送记录
     */
    suspend fun listTransferGivenRecord(pageNumber: Int, pageSize: Int) =
        fetchNetwork { service.listTransferGivenRecord(TransferRecordRequest(pageNumber, pageSize)) }

    /**
     * 获取转让接收记录
     * @param pageNumber 页码
     * @param pageSize 每页条数
     *
     * @return 转让接收记录
     */
    suspend fun listTransferReceivedRecord(pageNumber: Int, pageSize: Int) =
        fetchNetwork {
            // Uses the same TransferRecordRequest as the given record list. Only the service
            // method decides whether sent or received transfers come back.
            service.listTransferReceivedRecord(TransferRecordRequest(pageNumber, pageSize))
        }

    /**
     * 获取区块链信息
     * @param id 藏品id
     *
     * @return 区块链信息
     */
    suspend fun getCollectionBlockchainInfo(id: Long) =
        fetchNetwork { service.getCollectionBlockchainInfo(IdRequest(id)) }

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
        fetchNetwork { service.unboxingOneBlindBox(UnboxingRequest(blindBoxId)) }

    /**
     * 一次性开启，获取所有盲盒
     * @param blindBoxId 盲盒id
     *
     * @return 开启盲盒抽取的藏品
     */
    suspend fun unboxingAllBlindBox(blindBoxId: Long) =
        fetchNetwork { service.unboxingAllBlindBox(UnboxingRequest(blindBoxId)) }

    /**
     * 获取高级藏品
     * @param pageNumber 页码
     * @param pageSize 每页条数
     *
     * @return 高级藏品
     */
    suspend fun listAdvanced(pageNumber: Int, pageSize: Int) =
        fetchNetwork { service.listAdvanced(ListRequest(pageNumber, pageSize)) }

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
        keyword: String,
        type: Int?,
        sortType: Int,
        productType: ProductType,
        productCategory: ProductCategory,
        pageNumber: Int,
        pageSize: Int
    ) =
        fetchNetwork {
            // All seven values are passed by position, and type and sortType are both Int, so
            // reordering the constructor parameters would compile while silently mixing them up.
            // keyword is non-null here, unlike listCollection, while type may be null and is
            // passed through as is.
            service.listMarketProduct(MarketProductPageRequest(keyword, type, sortType, productType, productCategory, pageNumber, pageSize))
        }

    /**
     * 获取市场商品藏品详情
     * @param id 藏品id
     *
     * @return 详情
     */
    suspend fun getMarketProductCollectionDetailById(id: Long) =
        fetchNetwork { service.getMarketProductCollectionDetailById(IdRequest(id)) }

    /**
     * 获取市场商品盲盒详情
     * @param id 盲盒id
     *
     * @return 详情
     */
    suspend fun getMarketProductBlindBoxDetailById(id: Long) =
        fetchNetwork { service.getMarketProductBlindBoxDetailById(IdRequest(id)) }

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
            service.listCommissionSale(ListWithStatusRequest(status, pageNumber, pageSize))
        }

    /**
     * 获取寄售配置
     * @param id 藏品id
     *
     * @return 寄售配置
     */
    suspend fun getCommissionSaleConfigById(id: Long) =
        fetchNetwork { service.getCommissionSaleConfigById(IdRequest(id)) }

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
        fetchNetwork { service.takeDownCommissionSale(IdRequest(id)) }

    /**
     * 兑换礼品
     * @param code 礼品码
     *
     * @return 兑换结果
     */
    suspend fun redeemGift(code: String) =
        fetchNetwork { service.redeemGift(GiftExchangeRequest(code)) }

    /**
     * 获取兑换礼品记录
     * @param pageNumber 页码
     * @param pageSize 每页条数
     *
     * @return 兑换结果
     */
    suspend fun listRedeemGiftRecord(pageNumber: Int, pageSize: Int) =
        fetchNetwork { service.listRedeemGiftRecord(ListRequest(pageNumber, pageSize)) }
}
