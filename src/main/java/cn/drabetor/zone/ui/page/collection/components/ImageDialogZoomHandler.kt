/*
 * Multiplies the current scale by each zoom factor.
 */
package cn.drabetor.zone.ui.page.collection.components

import androidx.compose.runtime.MutableState

/**
 * 按系数改变图片弹窗缩放比例。
 */
internal class ImageDialogZoomHandler(
    private val scaleDelegate: MutableState<Float>
) : (Float) -> Unit {

    /**
     * Factors compound: 1.5 then 1.2 yields 1.8, with no clamping until the gesture ends.
     */
    override fun invoke(factor: Float) {
        setImageDialogScale(scaleDelegate, imageDialogScale(scaleDelegate) * factor)
    }
}
