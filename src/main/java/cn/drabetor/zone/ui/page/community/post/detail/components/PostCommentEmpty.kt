/*
 * Draws the comment area of a post detail page from two comment flows on PostDetailViewModel. It
 * either shows one exclusive comment or wraps the comment list in StateContainer, and both
 * branches retry by calling refreshComment. ExclusiveComment holds a remembered PostCommentState
 * and listener. Each listener action opens a popup or sends a like, then calls refreshComment so
 * the view model reloads and this UI recomposes. A row below the comment hands off to
 * showAllComments.
 */
package cn.drabetor.zone.ui.page.community.post.detail.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import cn.drabetor.common.core.compose.debounceClickable
import cn.drabetor.zone.core.data.response.community.PostCommentResponse
import cn.drabetor.zone.ui.R
import cn.drabetor.zone.ui.common.widget.compose.StateContainer
import cn.drabetor.zone.ui.page.community.CommunityOneshot
import cn.drabetor.zone.ui.page.community.post.detail.PostDetailViewModel
import cn.drabetor.zone.ui.page.community.post.detail.popup.PostCommentPopup
import cn.drabetor.zone.ui.page.community.post.detail.popup.PostReplyPopup

/**
 * 无评论 占位
 */
@Composable
fun PostCommentEmpty(detailVM: PostDetailViewModel) {

    // Both flows are collected so that an emission from either one recomposes this composable.
    val commentState = detailVM.comment.collectAsState()
    val commentsState = detailVM.comments.current.collectAsState()

    val commentData = commentState.value
    val commentsData = commentsState.value

    // Keying remember on both collected values rebuilds the derived state whenever either flow
    // emits, so isCommentExclusive is checked again against the new data.
    val isExclusive = remember(commentData, commentsData) {
        derivedStateOf { detailVM.isCommentExclusive() }
    }

    if (isExclusive.value) {
        // 独占状态只会显示一个组
        StateContainer(commentState.value, modifier = Modifier.fillMaxWidth(), retry = {
            detailVM.refreshComment()
        }) {
            // The content lambda receives the loaded comment, which is passed on as a
            // PostCommentResponse along with the view model's post id.
            ExclusiveComment(detailVM.postId, it, detailVM)
        }
    } else {
        StateContainer(commentsState.value, retry = {
            detailVM.refreshComment()
        }) {

        }
    }

}

/**
 * 独占评论
 */
@Composable
fun ExclusiveComment(postId: Long, comment: PostCommentResponse, detailVM: PostDetailViewModel) {

    val context = LocalContext.current

    val state = remember(comment) {
        // Rebuilt only for a new comment, with likes and child comments both turned on for the
        // exclusive view.
        PostCommentState(postId, comment, displayLike = true, displayChildComment = true)
    }

    // The listener captures context and detailVM; it is recreated only for a new comment, so
    // those captures must stay stable across recompositions.
    val listener = remember(comment) {
        object : PostCommentListener {

            override fun onRootClick(state: PostCommentState) {
                // Tapping the card opens the comment popup, which is given only the post and
                // comment ids.
                PostCommentPopup.show(context, state.postId, state.comment.id)
            }

            override fun onTextClick(state: PostCommentState) {
                // Once a reply completes, the trailing callback reloads comments through the view
                // model.
                PostReplyPopup.replyComment(context, state.postId, state.comment) {
                    detailVM.refreshComment()
                }
            }

            override fun onLikeClick(state: PostCommentState, isLiked: Boolean) {
                // isLiked is forwarded unchanged. If the refresh afterwards emits a new comment
                // object, the remember keys above rebuild both the state and the listener.
                CommunityOneshot.likePostComment(context, state.postId, state.comment.id, isLiked) {
                    detailVM.refreshComment()
                }
            }
        }
    }

    return Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The bottom padding keeps the comment card apart from the clickable view-all row.
        PostComment(state, listener, modifier = Modifier.padding(bottom = 20.dp))
        // 查看全部 按钮
        Row(modifier = Modifier
            .fillMaxWidth()
            .debounceClickable { detailVM.showAllComments() }
            .padding(vertical = 20.dp),
            horizontalArrangement = Arrangement.spacedBy(5.dp, Alignment.CenterHorizontally),
            verticalAlignment = Alignment.CenterVertically) {
            // 文本
            Text("\u67e5\u770b\u5168\u90e8\u8bc4\u8bba", color = Color(0xFFF4D891), fontSize = 12.sp)
            // 箭头
            Image(painter = painterResource(R.drawable.community_post_commont_arrow_down_ic), contentDescription = null)
        }
    }
}
