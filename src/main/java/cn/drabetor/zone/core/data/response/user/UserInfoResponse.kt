/*
 * User profile whose integer codes yield boolean checks for verification and community agreement.
 */
package cn.drabetor.zone.core.data.response.user

data class UserInfoResponse(
    val createTime: Long,
    val id: Long,
    val avatar: String,
    val nickname: String,
    val username: String,
    /**
     * 是否是机器人，0=不是，1=是
     */
    val isRobot: Int,
    /**
     * 账号状态：0=未绑手机号；1=正常；2=已注销
     */
    val status: Int,
    /**
     * 用户特性：0：待完善，1：非会员，2：分类会员
     */
    val userProperties: Int,
    /**
     * 实名状态：1=已实名
     */
    val verifiedStatus: Int,
    //社区公约
    /**
     * 1=已签署
     */
    val communityAgreeStatus: Int,
) {

    /**
     * Only 1 means verified; any other code, such as 0, gives false.
     */
    val isVerified: Boolean
        get() = verifiedStatus == 1

    /**
     * Likewise only the signed code 1 gives true.
     */
    val isAgreeCommunityContract: Boolean get() = communityAgreeStatus == 1
}
