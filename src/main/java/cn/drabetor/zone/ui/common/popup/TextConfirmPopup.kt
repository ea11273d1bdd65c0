/*
 * Shows a centered popup whose content is a Compose confirmation dialog with a message, an
 * optional title and two buttons. The constructor is private, so the companion `show` is the only
 * way to build one; it creates a fresh instance and passes it through the XPopup builder.
 * `onCreate` then installs the Compose content into the inherited `composeView`. Each button
 * callback receives this popup instance, so the caller decides what to do with it after a click.
 */
package cn.drabetor.zone.ui.common.popup

import android.annotation.SuppressLint
import android.content.Context

import cn.drabetor.common.thirdparty.BaseComposeCenterPopup
import cn.drabetor.zone.ui.common.widget.compose.TextConfirmDialogContent

import com.lxj.xpopup.XPopup

/**
 * 文本确认弹窗
 *
 * */
@SuppressLint("ViewConstructor")
open class TextConfirmPopup private constructor(
    context: Context,
    private val text: String,
    private val textMaxLines: Int,
    private val title: String?,
    private val dismissText: String,
    private val confirmText: String,
    private val onDismissClick: (TextConfirmPopup) -> Unit,
    private val onConfirmClick: (TextConfirmPopup) -> Unit
) : BaseComposeCenterPopup(context) {

    override fun onCreate() {
        super.onCreate()
        composeView.setContent {
            TextConfirmDialogContent(
                text,
                textMaxLines,
                title,
                dismissText,
                confirmText,
                { onDismissClick(this) },
                { onConfirmClick(this) }
            )
        }
    }

    /**
     * `textMaxLines` defaults to `Int.MAX_VALUE`, which sets no practical limit on message lines.
     * A null title is passed through to the dialog content unchanged.
     */
    companion object {
        fun show(
            context: Context,
            text: String,
            textMaxLines: Int = Int.MAX_VALUE,
            title: String? = null,
            dismissText: String = "取消",
            confirmText: String = "确认",
            onDismissClick: (TextConfirmPopup) -> Unit,
            onConfirmClick: (TextConfirmPopup) -> Unit
        ) {
            // `isDestroyOnDismiss(true)` discards the popup once it is dismissed, so every call
            // builds and shows a new instance instead of reusing one.
            XPopup.Builder(context)
                .isViewMode(true)
                .isDestroyOnDismiss(true)
                .asCustom(
                    TextConfirmPopup(
                        context,
                        text,
                        textMaxLines,
                        title,
                        dismissText,
                        confirmText,
                        onDismissClick,
                        onConfirmClick
                    )
                )
                .show()
        }
    }


}
