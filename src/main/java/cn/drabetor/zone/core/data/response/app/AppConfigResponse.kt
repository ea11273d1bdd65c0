package cn.drabetor.zone.core.data.response.app

/**
 * 分包配置信息
 */
data class AppConfigResponse(
    /**
     * 是否处于审核状态
     */
    val isAudit: Boolean,
    /**
     * 是否显示灰色屏幕
     */
    val isGreyScreen: Boolean,
)
