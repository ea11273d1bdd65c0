package cn.drabetor.zone.core.data.response.collection

data class AdvancedResponse(
    val startTime: Long,//合成开始时间
    val endTime: Long,//合成截止时间
    val planeType: Int,//类型 1 静态 2 视频 3 音频 4 3D
    val stock: Int,//库存
    val saleNum: Int,//已售
    val status: Int,//0:合成未开启 1"合成中 -1:合成结束
    val ntfId: String,//nft编号
    val nftName: String,//名称
    val createName: String,//创作者
    val createTime: Long,//创建时间
    val id: Long,//合成产物编号可查看合成详情
    val introduce: String,//信息
    val introduceImg: String,//产物图片
    val width: Int,//产物宽度
    val height: Int,//产物高度
    val issueName: String,//发行方
    val items: List<Materials>,//所需道具集合
    val no: String,//NO
    val price: Float,//最低条件
    val rule: String,//合成规则
    val type: Int,//分类 0全部 1收藏 2道具 3头像
    val url: String,//图片地址
    val videoCover: String,
    val isCollect: Int//是否拥有，0：否，1：是
) {
    /**
     * Two decimals after the yuan sign, e.g. price 12.5 gives "￥12.50"; uses the default locale's
     * decimal separator.
     */
    val priceStr: String = "￥%.2f".format(price)
    val productType = planeType.toProductType()
    /**
     * Any status besides -1, 0 or 1 gives an empty label.
     */
    val statusStr = when (status) {
        -1 -> "已结束"
        0 -> "暂未开启"
        1 -> "进行中"
        else -> ""
    }
    /**
     * 3D and video products show videoCover, so it must be filled for planeType 2 and 4; all other
     * types use url.
     */
    val imgUrl = when (productType) {
        ProductType.ThirdDimension -> videoCover
        ProductType.Video -> videoCover
        else -> url
    }
    val isOwned = isCollect == 1
    /**
     * True when items is empty, since all() on an empty list returns true; each material counts
     * only haveNum against demandNum, consumeNum is not checked.
     */
    val isMaterialsEnough: Boolean = items.all { it.isEnough }


    val isNotStarted = status == 0
    val isOver = status == -1

    data class Materials(
        val nftId: Long,//道具编号
        val nftName: String,
        val consumeNum: Int,//消耗数量
        val demandNum: Int,//所需道具数量
        val haveNum: Int,//拥有的道具数量
        val planeType: Int,//类型 1 静态 2 视频 3 音频 4 3D
        val type: Int,//分类 0全部 1收藏 2道具 3头像
        val url: String,//图片地址
        val videoCover: String,
    ) {
        val productType = planeType.toProductType()
        val imgUrl = when (productType) {
            ProductType.ThirdDimension -> videoCover
            ProductType.Video -> videoCover
            else -> url
        }
        /**
         * Equal counts are enough, e.g. haveNum 3 with demandNum 3.
         */
        val isEnough: Boolean = haveNum >= demandNum
    }
}
