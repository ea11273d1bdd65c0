package cn.drabetor.zone.ui.page.collection.components

import androidx.annotation.ColorInt

/**
 * 文本水印
 *
 * @property text 文本内容
 * @property textSize 文本大小
 * @property textColor  文本颜色
 * @property x  文本在凹印图片上的坐标X比例(1~0)
 * @property y 文本在凹印图片上的坐标Y比例(1~0)
 */
data class TextWatermark(
    val text: String,
    val textSize: Float,
    @ColorInt val textColor: Int,
    val x: Float,
    val y: Float
)
