/*
 * Carries one advertisement's data (title, display duration, jump type and targets, and button and
 * text styling) with no logic of its own.
 */
package cn.drabetor.zone.core.data.response.app

data class AdResponse(
    /**
     * 广告跳转链接地址
     */
    val advertUrl: String,
    val buttonColor: String,
    val buttonText: String,
    /**
     * 广告展示时间
     */
    val duration: Int,
    val id: Long,
    /**
     * 跳转类型
     */
    val jumpType: Int,
    /**
     * 广告关联跳转地址
     */
    val jumpUrl: String,
    val textColor: String,
    val title: String
)
