/*
 * Adds each pan delta onto the shared offset state, leaving range checks to the reset step.
 */
package cn.drabetor.zone.ui.page.collection.components

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset

/**
 * 累加图片弹窗拖拽偏移。
 */
internal class ImageDialogPanHandler(
    private val offsetDelegate: MutableState<Offset>
) : (Offset) -> Unit {

    override fun invoke(offset: Offset) {
        setImageDialogOffset(offsetDelegate, imageDialogOffset(offsetDelegate) + offset)
    }
}
