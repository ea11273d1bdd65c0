/*
 * Immutable value holding a dao id, title, content, image and video URLs, and a themeType.
 */
package cn.drabetor.zone.core.data.request.community

data class PostPublishRequest (
    val daoId: Long,
    val title: String,
    val content: String,
    val imageUrl: String,
    val videoUrl: String,
    val themeType: Int
)
