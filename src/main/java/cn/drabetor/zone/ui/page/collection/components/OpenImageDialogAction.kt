/*
 * Sets the shared dialog-visibility state to true when invoked.
 */
package cn.drabetor.zone.ui.page.collection.components

import androidx.compose.runtime.MutableState

/**
 * 打开图片弹窗。
 */
internal class OpenImageDialogAction(
    private val isShowDialog: MutableState<Boolean>
) : () -> Unit {

    override fun invoke() {
        setIsShowDialog(isShowDialog, true)
    }
}
