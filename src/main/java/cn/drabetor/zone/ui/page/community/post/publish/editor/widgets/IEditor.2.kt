package cn.drabetor.zone.ui.page.community.post.publish.editor.widgets

/**
 * Lazy match stops each tag at its first '>', so every img tag counts once.
 */
private val imgRegex = "<img[\\s\\S]*?>".toRegex()

/**
 * 图片数量
 * @receiver EditorContent
 * @return Int
 */
val EditorContent.imagesCount: Int get() = imgRegex.findAll(content).count()
