/*
 * Shows one post comment with its replies in a full-screen popup and lets the user reply to or
 * like them. The comment is loaded through a TaskUseCase, and the Compose UI reads that task's
 * state through StateContainer. onCreate sets the Compose content, and onShow starts the load.
 * Each reply popup and like action refreshes the task when it finishes, so the whole list is
 * fetched again. Callers open the popup through the companion show method.
 */
package cn.drabetor.zone.ui.page.community.post.detail.popup

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.lifecycleScope
import cn.drabetor.common.data.TaskUseCase
import cn.drabetor.common.thirdparty.popup.BaseComposeFullScreenPopup
import cn.drabetor.zone.core.data.response.community.PostCommentResponse
import cn.drabetor.zone.core.repository.CommunityRepository
import cn.drabetor.zone.ui.common.theme.ZoneTheme
import cn.drabetor.zone.ui.common.widget.compose.StateContainer
import cn.drabetor.zone.ui.common.widget.compose.TopBar
import cn.drabetor.zone.ui.page.community.CommunityOneshot
import cn.drabetor.zone.ui.page.community.post.detail.components.PostComment
import cn.drabetor.zone.ui.page.community.post.detail.components.PostCommentListener
import cn.drabetor.zone.ui.page.community.post.detail.components.PostCommentState
import com.lxj.xpopup.XPopup
import kotlinx.coroutines.delay

class PostCommentPopup(
    context: Context,
    private val postId: Long,
    private val commentId: Long
) : BaseComposeFullScreenPopup(context) {

    /**
     * The task runs in the popup's lifecycleScope, and calling refresh() runs it again. The retry,
     * reply and like callbacks below all use refresh() to reload the primary comment and its
     * replies together.
     */
    private val comment = TaskUseCase(lifecycleScope) {
        // short pause before loading the comment
        delay(100)
        CommunityRepository.getCommentById(commentId)
    }

    override fun onCreate() {
        super.onCreate()
        composeView.setContent {
            ZoneTheme {
                Column(
                    Modifier
                        .background(MaterialTheme.colors.background)
                        .systemBarsPadding()
                ) {
                    TopBar(title = "评论详情页",
                        startIconResId = cn.drabetor.zone.ui.R.drawable.common_close_ic,
                        startOnClick = { dismiss() })
                    // weight(1f) makes the content take all the height the TopBar leaves inside
                    // the Column, so the LazyColumn gets a bounded size.
                    Content(Modifier
                        .fillMaxWidth()
                        .weight(1f))
                }
            }
        }
    }

    override fun onShow() {
        super.onShow()
        // Loading starts each time the popup is shown, not when the content is set in onCreate.
        comment.refresh()
    }

    @Composable
    private fun Content(modifier: Modifier) {
        // The trailing lambda gets the loaded response as it. StateContainer is given the same
        // refresh as its retry action.
        StateContainer(
            data = comment.collectAsState().value,
            modifier = modifier,
            retry = { comment.refresh() }
        ) {
            LazyColumn(Modifier.fillMaxSize()) {
                item {
                    PrimaryComment(it)
                }
                // When the comment has no replies, a single centered placeholder item replaces the
                // reply list.
                if (it.secondCommentInfos.isEmpty()) {
                    item {
                        Box(
                            Modifier
                                .fillMaxWidth()
                                .padding(vertical = 40.dp),
                            Alignment.Center
                        ) {
                            Text("暂无评论", fontSize = 12.sp)
                        }
                    }
                } else {
                    val secondCommentInfos = it.secondCommentInfos
                    // Inside items, it is the index, which hides the outer response. The reply is
                    // therefore looked up from the captured list by that index.
                    items(secondCommentInfos.size) { SecondaryComment(secondCommentInfos[it]) }
                }
            }
        }
    }

    @Composable
    private fun PrimaryComment(response: PostCommentResponse) {
        // The state and listener are remembered with the response as key. After a refresh brings a
        // new response object, both are built again instead of keeping stale data.
        val state = remember(response) { PostCommentState(postId, response) }
        val listener = remember(response) {
            object : PostCommentListener {
                override fun onRootClick(state: PostCommentState) {
                    replyPrimaryComment(state.comment)
                }

                override fun onTextClick(state: PostCommentState) {
                    replyPrimaryComment(state.comment)
                }

                /**
                 * The like targets this primary comment by its id. The refresh then reloads the
                 * comment so the shown like state comes from the repository.
                 */
                override fun onLikeClick(state: PostCommentState, liked: Boolean) {
                    CommunityOneshot.likePostComment(
                        context = context,
                        postId = state.postId,
                        firstCommentId = state.comment.id,
                        liked = liked
                    ) { comment.refresh() }
                }
            }
        }
        PostComment(state, listener, Modifier.padding(bottom = 20.dp))
    }

    @Composable
    private fun SecondaryComment(response: PostCommentResponse) {
        // parentCommentId ties each reply to this popup's comment. The listener here overrides
        // only the root and text click handlers.
        val state = remember(response) { PostCommentState(postId, response, parentCommentId = commentId) }
        val listener = remember(response) {
            object : PostCommentListener {
                override fun onRootClick(state: PostCommentState) {
                    replySecondaryComment(state.comment)
                }

                override fun onTextClick(state: PostCommentState) {
                    replySecondaryComment(state.comment)
                }
            }
        }
        // Replies get a dark background and top padding, which sets them apart from the primary
        // comment above.
        PostComment(state, listener, Modifier
            .background(Color(0xFF222222))
            .padding(top = 20.dp))
    }

    private fun replyPrimaryComment(response: PostCommentResponse) {
        PostReplyPopup.replyComment(context, postId, response) { comment.refresh() }
    }

    private fun replySecondaryComment(response: PostCommentResponse) {
        // Both the popup's commentId, as the parent, and the reply being answered are passed on.
        // The callback refreshes the list once the reply is sent.
        PostReplyPopup.replySecondaryComment(context, postId, commentId, response) { comment.refresh() }
    }

    companion object {
        fun show(context: Context, postId: Long, commentId: Long) {
            // isDestroyOnDismiss(true) is set, and every call to show builds a new
            // PostCommentPopup. moveUpToKeyboard(false) keeps XPopup from moving the popup up when
            // the keyboard opens.
            XPopup.Builder(context)
                .isViewMode(true)
                .moveUpToKeyboard(false)
                .isDestroyOnDismiss(true)
                .asCustom(PostCommentPopup(context, postId, commentId))
                .show()
        }
    }
}
