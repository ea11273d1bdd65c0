/*
 * Stores the latest layout size so the bounds reset can compute the pan limits from it.
 */
package cn.drabetor.zone.ui.page.collection.components

import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.IntSize

/**
 * 记录图片弹窗的布局尺寸，供限制平移范围使用。
 */
internal class ImageDialogSizeChange(
    private val sizeDelegate: MutableState<IntSize>
) : (IntSize) -> Unit {

    override fun invoke(newSize: IntSize) {
        setImageDialogSize(sizeDelegate, newSize)
    }
}
