/*
 * Shows a reply popup for a review and sends the entered text as a reply. show creates the popup,
 * applies the shared builder settings from BaseReplyPopup and displays it. A tap on Reply from a
 * user who is not logged in opens the login screen instead. Otherwise the text goes to
 * replyDaoReview, and on success the popup calls onReplySuccess and then closes itself.
 */
package cn.drabetor.zone.ui.page.community.dao.review.detail

import android.content.Context
import cn.drabetor.zone.core.LoginManager
import cn.drabetor.zone.ui.common.popup.BaseReplyPopup
import cn.drabetor.zone.ui.page.community.CommunityOneshot
import cn.drabetor.zone.ui.page.login.LoginActivity
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView

class ReviewReplyPopup(
    context: Context,
    private val daoId: Long,
    private val reviewId: Long,
    private val onReplySuccess: () -> Unit
) : BaseReplyPopup(context) {

    companion object {

        fun show(
            context: Context,
            daoId: Long,
            reviewId: Long,
            onReplySuccess: () -> Unit
        ) {
            val view: BasePopupView = ReviewReplyPopup(context, daoId, reviewId, onReplySuccess)
            // builder is a function that sets up an XPopup.Builder. It runs before asCustom
            // attaches this view.
            val configure = BaseReplyPopup.builder
            // Only attach and show a popup that has not been set up yet
            if (view.popupInfo == null) {
                val builder = XPopup.Builder(view.context)
                configure(builder)
                builder.asCustom(view)
                view.show()
            }
        }
    }

    override fun onCreate() {
        super.onCreate()
        binding.editText.hint = "来说说你的看法..."
        binding.tvCancel.setOnClickListener { dismiss() }
        binding.tvReply.setOnClickListener { reply() }
    }

    private fun reply() {
        if (!LoginManager.isLogin().value) {
            LoginActivity.start(context)
            return
        }
        CommunityOneshot.replyDaoReview(context, daoId, reviewId, binding.editText.text.toString()) {
            // The caller's callback runs before the popup closes, for example to reload the
            // replies.
            onReplySuccess()
            dismiss()
        }
    }
}
