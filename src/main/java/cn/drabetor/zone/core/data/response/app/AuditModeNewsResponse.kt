/*
 * Carries one news item shown in audit mode (title, intro, image and jump links, and creation
 * time) with no logic.
 */
package cn.drabetor.zone.core.data.response.app

data class AuditModeNewsResponse(
    /**
     * 创建时间
     */
    val createTime: Long,
    val id: Long,
    /**
     * 图片路劲
     */
    val imageUrl: String,
    /**
     * 介绍
     */
    val intro: String,
    /**
     * 链接
     */
    val jumpUrl: String,
    /**
     * 标题
     */
    val title: String
)
