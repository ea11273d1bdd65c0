/*
 * Any single tap closes the dialog; the tap position is ignored.
 */
package cn.drabetor.zone.ui.page.collection.components

import androidx.compose.ui.geometry.Offset

/**
 * 处理单击关闭图片弹窗。
 */
internal class ImageDialogTapDismiss(
    private val onDismissRequest: () -> Unit
) : (Offset) -> Unit {

    override fun invoke(offset: Offset) {
        onDismissRequest()
    }
}
