package cn.drabetor.zone.core.data.response.user

data class AmberRecordResponse(
    val amount: Int,
    val balance: Int,
    val createTime: Long,
    /**
     * 0 : 签到
     * 1 : 系统送金币
     * 2 : 抽奖
     * 3 : 注销账号
     * 4 : 购物
     * 5 : 提现
     * 6 : 任务
     * 7 : 广告
     * 8 : 收红包
     * 9 : 分红
     * 10 : 兑换话题，发布话题
     * 11 : 兑换收藏教程，兑换查看帖子
     * 12 : 系统扣除
     * 13 : 红包退款
     * 14 : 礼物收支
     * 15 : 渠道收益
     */
    val creditType: Int,
    val name: String
) {

    /**
     * title is computed once at construction; types 10 and 11 wrap name in 《》, and any code not
     * listed falls back to the raw name.
     */
    val title = when (creditType) {
        0 -> {
            "签到"
        }
        1 -> {
            "系统赠送"
        }
        11, 10 -> {
            "兑换《$name》"
        }
        12 -> {
            "系统扣除"
        }
        else -> {
            name
        }
    }
}
