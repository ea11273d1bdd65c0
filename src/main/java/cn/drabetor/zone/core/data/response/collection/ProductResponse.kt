/*
 * Holds one collectible product from the server and derives display values from it. The type
 * flags, image address, price text and status are computed once when the object is built.
 * calculateStatusStr reads the clock on each call by passing the sale and priority windows to
 * calculateStatusStrByTimeRange. MockProductResponse is a filled sample instance.
 */
package cn.drabetor.zone.core.data.response.collection

data class ProductResponse(
    val canBuy: Boolean,
    val createTime: Long, // 创建时间
    val creator: String, // 创建人
    val issuer: String, // 发行方
    val commodityNo: String, // 商品编号
    val id: Long, // 序列号
    val type: Int, // 藏品类型（1-盲盒，2-数字藏品）
    val url: String, // 图片地址
    /** 视频封面 */
    val videoCover: String, // 视频封面
    val isOwn: Boolean, // 是否持有
    val introduce: String, // 简介
    val introduceImg: String, // 简介图片
    val width: Int, // 宽
    val height: Int, // 高
    val name: String, // 藏品名
    val planeType: Int, // 展示类型（对应 ProductType）
    val price: Float, // 发售价
    val publishNum: Int, // 发行数量
    val purchaseRecord: List<String>, // 购买记录
    val sellBeginTime: Long, // 发售开始时间
    val sellEndTime: Long, // 发售结束时间
    val sellType: Int, // 售卖方式
    val status: Int, // 发售状态（3-已售罄）
    val stock: Int, // 剩余库存
    val isPriority: Boolean, // 是否开启区块权益
    val priorityTimeStart: Long, // 权益开始时间
    val priorityTimeEnd: Long, // 权益结束时间
    val hasPriorityQualification: Int, // 是否有区块权益
    val priorityNum: Int, // 权益数量
    val chainType: String, // 联盟链类型
    val contractStandard: String, // 合约标准
    val ddcId: String,
    val seriesId: Long,
    val seriesName: String,
    val avatar: String,
    val nickname: String,
) {
    /**
     * True only when the id is non-zero and the name has non-whitespace text; either one alone
     * gives false.
     */
    val isSeries = seriesId != 0L && seriesName.isNotBlank()
    val isDigitalCollection = type == 2
    val isBlindBox = type == 1
    val productType = planeType.toProductType()
    /**
     * Three-dimensional and video products show their cover image; every other type uses url.
     */
    val imgUrl = when (productType) {
        ProductType.ThirdDimension,
        ProductType.Video -> videoCover
        else -> url
    }
    /**
     * Two decimals with a yuan sign, so the sample's 99.99f gives ￥99.99.
     */
    val priceStr = "￥%.2f".format(price)
    /**
     * Because this runs at construction, a status outside 0 to 3 makes the constructor throw
     * IllegalArgumentException.
     */
    val productStatus = status.toProductStatus()

    /**
     * Both ranges include their end times. The priority window is passed only when isPriority is
     * set. Stock at or below zero counts as sold out even when status is not SoldOut.
     */
    fun calculateStatusStr(): String {
        val statusRange = LongRange(sellBeginTime, sellEndTime)
        val priorityRange = if (isPriority) {
            LongRange(priorityTimeStart, priorityTimeEnd)
        } else null
        return calculateStatusStrByTimeRange(
            isSoldOut = status == ProductStatus.SoldOut.code || stock <= 0,
            sale = statusRange,
            priority = priorityRange,
        )
    }


}

/**
 * Both sale times are 0, so the sale window has passed and calculateStatusStr returns 已售罄.
 */
val MockProductResponse = ProductResponse(
    canBuy = false,
    createTime = 0,
    creator = "",
    issuer = "示例发行方",
    commodityNo = "",
    id = 0,
    type = 1,
    url = "",
    videoCover = "",
    isOwn = false,
    introduce = "",
    introduceImg = "",
    width = 0,
    height = 0,
    name = "藏品名称",
    planeType = 0,
    price = 99.99f,
    publishNum = 5,
    purchaseRecord = listOf(),
    sellBeginTime = 0,
    sellEndTime = 0,
    sellType = 0,
    status = 0,
    stock = 5,
    isPriority = false,
    priorityTimeStart = 0,
    priorityTimeEnd = 0,
    hasPriorityQualification = 0,
    priorityNum = 0,
    chainType = "",
    contractStandard = "",
    ddcId = "",
    seriesId = 0,
    seriesName = "",
    avatar = "",
    nickname = "",
)
