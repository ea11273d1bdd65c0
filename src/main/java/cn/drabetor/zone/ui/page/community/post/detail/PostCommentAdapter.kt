/*
 * Shows each post comment as a Compose row inside a RecyclerView and routes row taps to a comment
 * popup, a reply popup and a like action. While attached to a RecyclerView, the adapter collects
 * updated comments from a shared event bus and swaps the row whose id matches. That collection
 * runs in a lazily created main-thread scope, which is cancelled on detach. Set postId before rows
 * bind, because each row copies it into its state when composed.
 */
package cn.drabetor.zone.ui.page.community.post.detail

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.recyclerview.widget.RecyclerView

import cn.drabetor.common.core.SharedFlowBus
import cn.drabetor.common.core.collect
import cn.drabetor.common.thirdparty.BaseComposeAdapter
import cn.drabetor.zone.core.data.response.community.PostCommentResponse
import cn.drabetor.zone.ui.common.theme.ZoneTheme
import cn.drabetor.zone.ui.ext.replace
import cn.drabetor.zone.ui.page.community.CommunityOneshot
import cn.drabetor.zone.ui.page.community.post.detail.components.PostComment
import cn.drabetor.zone.ui.page.community.post.detail.components.PostCommentListener
import cn.drabetor.zone.ui.page.community.post.detail.components.PostCommentState
import cn.drabetor.zone.ui.page.community.post.detail.popup.PostCommentPopup
import cn.drabetor.zone.ui.page.community.post.detail.popup.PostReplyPopup

import com.chad.library.adapter.base.viewholder.BaseViewHolder

import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus

class PostCommentAdapter : BaseComposeAdapter<PostCommentResponse>() {

    /**
     * Defaults to 0 until set. Rows read it only when their state is built, so a later change
     * reaches only rows composed again with a new item.
     */
    var postId: Long = 0

    /**
     * Lazy, so the scope is created on the first attach rather than at construction.
     */
    private val coroutineScope by lazy {
        MainScope() + CoroutineName("PostCommentAdapter")
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // Replace the matching comment whenever an updated one is posted on the bus
        coroutineScope.launch {
            SharedFlowBus.collect<PostCommentResponse> { data ->
                replace(data) { it.id == data.id }
            }
        }
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        // Cancelling stops the bus collection, so no replacement runs after the adapter leaves the
        // list.
        coroutineScope.cancel()
        super.onDetachedFromRecyclerView(recyclerView)
    }

    override fun convert(holder: BaseViewHolder, item: PostCommentResponse) {
        getComposeView(holder).setContent {
            ZoneTheme {
                val context = LocalContext.current
                // Keyed on item, so a replaced comment that is not equal to the old one rebuilds
                // the state. Unchanged items keep the state they already have.
                val state = remember(item) {
                    PostCommentState(
                        postId = postId,
                        comment = item,
                        displayDivider = true,
                        displayChildComment = true
                    )
                }
                // Also keyed on item, so the listener is rebuilt together with the state it is
                // paired with.
                val listener = remember(item) {
                    object : PostCommentListener {
                        override fun onRootClick(state: PostCommentState) {
                            PostCommentPopup.show(context, state.postId, state.comment.id)
                        }

                        override fun onTextClick(state: PostCommentState) {
                            PostReplyPopup.replyComment(
                                context, state.postId,
                                state.comment
                            ) {
                                // Runs after the reply popup's callback fires and reloads only the
                                // replied-to comment by its id.
                                context.asyncGetComment(state.comment.id)
                            }
                        }

                        override fun onLikeClick(state: PostCommentState, isLiked: Boolean) {
                            // The isLiked value from PostComment is passed through unchanged along
                            // with the post id and comment id.
                            CommunityOneshot.likePostComment(
                                context,
                                state.postId,
                                state.comment.id,
                                isLiked
                            )
                        }
                    }
                }
                PostComment(
                    state = state,
                    listener = listener,
                    modifier = Modifier.padding(bottom = 20.dp)
                )
            }
        }
    }
}
