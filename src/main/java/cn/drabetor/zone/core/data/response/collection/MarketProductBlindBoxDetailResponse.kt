package cn.drabetor.zone.core.data.response.collection

/**
 * 盲盒详情响应
 */
data class MarketProductBlindBoxDetailResponse(
    val id: Long,
    val boxName: String,
    val boxNo: String,
    val contents: List<BlindBoxResponse.Content>,  // 复用 BlindBoxResponse 的内部类
    val canBuy: Boolean,
    val createTime: Long,
    val description: String,
    val displayImg: String,
    val displayWidth: Int,
    val displayHeight: Int,
    val introduceImg: String,
    val introduceWidth: Int,
    val introduceHeight: Int,
    val issuer: String,
    val nickname: String,
    val price: Float,
    val publishNum: Int,
    val purchaseRecords: List<String>,
    val sellBeginTime: Long,
    val sellEndTime: Long,
    val isPriority: Boolean,
    val priorityBeginTime: Long,
    val priorityEndTime: Long,
    val priorityNum: Int,
    val hasPriorityQualification: Int,
    val status: Int
) {
    /**
     * 同一数据的 BlindBoxResponse 形式，构造时生成一次
     */
    val blindBox: BlindBoxResponse = BlindBoxResponse(
        id = id,
        boxName = boxName,
        boxNo = boxNo,
        contents = contents,
        canBuy = canBuy,
        createTime = createTime,
        description = description,
        displayImg = displayImg,
        displayWidth = displayWidth,
        displayHeight = displayHeight,
        introduceImg = introduceImg,
        introduceWidth = introduceWidth,
        introduceHeight = introduceHeight,
        issuer = issuer,
        nickname = nickname,
        price = price,
        publishNum = publishNum,
        purchaseRecords = purchaseRecords,
        status = status,
        sellBeginTime = sellBeginTime,
        sellEndTime = sellEndTime,
        isPriority = isPriority,
        priorityBeginTime = priorityBeginTime,
        priorityEndTime = priorityEndTime,
        priorityNum = priorityNum,
        hasPriorityQualification = hasPriorityQualification
    )
}
