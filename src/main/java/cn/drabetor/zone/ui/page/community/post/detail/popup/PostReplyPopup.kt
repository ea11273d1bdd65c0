/*
 * Shows a reply input popup for a post or one of its comments, identifying the reply target by a
 * post id plus two comment ids. The companion functions choose the hint and the ids, then show()
 * builds the popup and applies BaseReplyPopup's shared builder configuration. Tapping reply sends
 * the edit text through CommunityOneshot.replyPost when logged in, or opens LoginActivity
 * otherwise. On success, the caller's callback runs and the popup dismisses.
 */
package cn.drabetor.zone.ui.page.community.post.detail.popup

import android.content.Context
import cn.drabetor.zone.core.LoginManager
import cn.drabetor.zone.core.data.response.community.PostCommentResponse
import cn.drabetor.zone.ui.R
import cn.drabetor.zone.ui.common.popup.BaseReplyPopup
import cn.drabetor.zone.ui.page.community.CommunityOneshot
import cn.drabetor.zone.ui.page.login.LoginActivity
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView

class PostReplyPopup(
    context: Context,
    private val hint: String,
    private val postId: Long,
    private val firstCommentId: Long,
    private val secondCommentId: Long,
    private val onReplySuccess: () -> Unit
) : BaseReplyPopup(context) {

    override fun getImplLayoutId(): Int {
        return R.layout.common_base_reply_popup
    }

    override fun onCreate() {
        super.onCreate()
        binding.editText.hint = hint
        binding.tvCancel.setOnClickListener { dismiss() }
        binding.tvReply.setOnClickListener { reply() }
    }

    private fun reply() {
        val context = this.context
        // When not logged in, nothing is sent and the popup is not dismissed, so the typed text
        // stays in the editor while login starts.
        if (LoginManager.isLogin.value) {
            CommunityOneshot.replyPost(
                context,
                postId,
                firstCommentId,
                secondCommentId,
                binding.editText.text.toString()
            ) {
                // This block runs from replyPost's completion callback, and the caller's callback
                // fires before the popup is dismissed.
                onReplySuccess()
                dismiss()
            }
        } else {
            LoginActivity.start(context)
        }
    }

    companion object {

        fun replyPost(context: Context, postId: Long, onReplySuccess: () -> Unit) {
            show(context, "来说说你的看法...", postId, 0, 0, onReplySuccess)
        }

        fun replyComment(
            context: Context,
            postId: Long,
            comment: PostCommentResponse,
            onReplySuccess: () -> Unit
        ) {
            show(
                context,
                "回复 ${comment.nickname}：",
                postId,
                comment.id,
                0,
                onReplySuccess
            )
        }

        fun replySecondaryComment(
            context: Context,
            postId: Long,
            parentCommentId: Long,
            comment: PostCommentResponse,
            onReplySuccess: () -> Unit
        ) {
            // The first id is the parent comment and the second is the comment being answered,
            // e.g. parent 12 and comment 40 give ids (12, 40).
            show(
                context,
                "回复 ${comment.nickname}：",
                postId,
                parentCommentId,
                comment.id,
                onReplySuccess
            )
        }

        private fun show(
            context: Context,
            hint: String,
            postId: Long,
            firstCommentId: Long,
            secondCommentId: Long,
            onReplySuccess: () -> Unit
        ) {
            val popup: BasePopupView = PostReplyPopup(
                context,
                hint,
                postId,
                firstCommentId,
                secondCommentId,
                onReplySuccess
            )
            val builder = BaseReplyPopup.builder
            // Only a popup not yet attached to a builder gets configured and shown
            if (popup.popupInfo == null) {
                val xPopupBuilder = XPopup.Builder(popup.context)
                // Applies BaseReplyPopup's shared configuration before asCustom attaches this
                // popup to the builder.
                builder(xPopupBuilder)
                xPopupBuilder.asCustom(popup)
                popup.show()
            }
        }
    }
}
