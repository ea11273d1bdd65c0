/*
 * Shows a centered confirm dialog warning that a link leads to a third-party site, and opens the
 * link outside the app once confirmed. Callers get the popup from create, then call jump with the
 * address, which the confirm action reads later.
 */
package cn.drabetor.zone.ui.page.community.post.publish.editor.popup

import android.content.Context
import android.content.Intent
import android.net.Uri

import cn.drabetor.common.thirdparty.BaseComposeCenterPopup
import cn.drabetor.zone.ui.common.widget.compose.TextConfirmDialogContent

import com.lxj.xpopup.XPopup

class JumpLinkPopup(ctx: Context) : BaseComposeCenterPopup(ctx) {

    private var url = ""

    /**
     * Stores the address before show so the confirm action opens this link; a repeated call
     * replaces the earlier address.
     */
    fun jump(url: String) {
        this.url = url
        show()
    }

    override fun onCreate() {
        super.onCreate()
        composeView.setContent {
            TextConfirmDialogContent(
                "您访问的链接打开第三方来源网站，可能存在风险，是否继续？",
                Integer.MAX_VALUE,
                null,
                "取消",
                "确认",
                { dismiss() },
                {
                    // Open the link externally; a failure to start the activity is ignored
                    try {
                        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                    } catch (_: Throwable) {
                    }
                    // Dismisses whether or not the activity started.
                    dismiss()
                },
            )
        }
    }

    companion object {
        fun create(ctx: Context): JumpLinkPopup {
            val view = JumpLinkPopup(ctx)
            // Applies the XPopup view-mode setup to this popup; the constructor alone skips it.
            XPopup.Builder(view.context)
                .isViewMode(true)
                .asCustom(view)
            return view
        }
    }
}
