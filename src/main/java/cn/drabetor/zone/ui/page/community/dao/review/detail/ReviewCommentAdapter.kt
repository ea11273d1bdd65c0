/*
 * Shows the comments under one review as a list in which each row is drawn with Compose, and lets
 * the user like or unlike a comment from its row. convert puts ReviewCommentItem into the row's
 * compose view and passes it a click handler that asks updateItemLikeState for the opposite of the
 * item's current isLike. updateItemLikeState sends the request through CommunityOneshot, using the
 * adapter's daoId and reviewId together with the comment id. Once the request succeeds, it swaps
 * in an updated copy of the item so the row is drawn again with the new count and icon. daoId and
 * reviewId are shared by every row, so the owner must set them before any like is tapped.
 */
package cn.drabetor.zone.ui.page.community.dao.review.detail

import android.content.Context
import androidx.compose.ui.platform.LocalContext
import cn.drabetor.common.thirdparty.BaseComposeAdapter
import cn.drabetor.zone.core.data.response.community.DaoReviewCommentResponse
import cn.drabetor.zone.ui.common.theme.ZoneTheme
import cn.drabetor.zone.ui.page.community.CommunityOneshot
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import cn.drabetor.common.core.AppRules
import cn.drabetor.common.core.compose.debounceClickable
import cn.drabetor.zone.ui.R
import cn.drabetor.zone.ui.common.widget.compose.Avatar
import cn.drabetor.zone.ui.page.community.comment.Nickname
import cn.drabetor.zone.ui.page.community.comment.UserState

class ReviewCommentAdapter : BaseComposeAdapter<DaoReviewCommentResponse>() {

    /**
     * Both ids start at 0 and are only read when a like request is sent, so they have to be
     * assigned before the list can be used for liking.
     */
    var daoId: Long = 0
    var reviewId: Long = 0

    override fun convert(holder: BaseViewHolder, item: DaoReviewCommentResponse) {
        getComposeView(holder).setContent {
            ZoneTheme {
                val context = LocalContext.current
                ReviewCommentItem(item) {
                    // The position is looked up when the icon is tapped, not when the row is
                    // bound, so it follows any changes to the list since then. If the item has
                    // been removed, the lookup gives -1, getItemOrNull returns null and the tap
                    // does nothing.
                    updateItemLikeState(context, getItemPosition(item), !item.isLike)
                }
            }
        }
    }

    /**
     * index is only used to fetch the item. The result callback finds the item's position again,
     * because the list may change while the request is in progress.
     */
    private fun updateItemLikeState(context: Context, index: Int, isLike: Boolean) {
        val item = getItemOrNull(index) ?: return
        CommunityOneshot.likeDaoReviewComment(context, daoId, reviewId, item.id, isLike) {
            // Update the like count and state locally once the request succeeds
            val position = getItemPosition(item)
            // A negative position means the item left the list before the response arrived, so
            // there is no row left to update.
            if (position >= 0) {
                // For example, liking a comment with likeNum 5 stores 6 with likeStatus 1, and
                // unliking it from 6 stores 5 with likeStatus 0. setData replaces the entry at
                // that position, so the row is bound again from the new copy.
                setData(position, item.copy(
                    likeNum = item.likeNum + if (isLike) 1 else -1,
                    likeStatus = if (isLike) 1 else 0
                ))
            }
        }
    }
}

@Composable
internal fun ReviewCommentItem(
    response: DaoReviewCommentResponse,
    onLikeClick: () -> Unit
) {
    Column(
        modifier = Modifier
            .padding(horizontal = 15.dp)
    ) {
        Row {
            Avatar(
                url = response.avatar,
                userId = response.userId,
                modifier = Modifier.size(30.dp)
            )
            Column(
                modifier = Modifier
                    .weight(1f)
                    .padding(start = 12.dp)
            ) {
                // An isAuthor value of exactly 1 marks the commenter as the author, and any other
                // value does not.
                Nickname(
                    state = UserState(
                        response.nickname, response.isAuthor == 1, response.avatar
                    ),
                    modifier = Modifier.fillMaxWidth()
                )
                Text(
                    text = response.content,
                    color = Color.White.copy(0.7f),
                    fontSize = 14.sp,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(vertical = 10.dp)
                )
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    modifier = Modifier.fillMaxWidth()
                ) {
                    Text(
                        text = AppRules.Str.toTimeStr(response.createTime),
                        color = Color.White.copy(0.5f),
                        fontSize = 12.sp
                    )
                    // This spacer takes up the free width, which pushes the like count and icon to
                    // the end of the row while the time stays at the start.
                    Spacer(modifier = Modifier.weight(1f))
                    Text(
                        text = AppRules.Str.toNumberStr(response.likeNum),
                        modifier = Modifier.padding(horizontal = 2.dp),
                        color = Color.White.copy(0.5f),
                        fontSize = 12.sp
                    )
                    Spacer(modifier = Modifier.width(2.dp))
                    // The icon shows whether the current user has liked the comment, based only on
                    // response.isLike, so it changes only when a new response object is passed in.
                    val icon by derivedStateOf {
                        if (response.isLike) {
                            R.drawable.community_post_like_checked_ic
                        } else {
                            R.drawable.community_post_like_normal_ic
                        }
                    }
                    // The tap is passed straight to onLikeClick through debounceClickable, and the
                    // adapter decides what liking or unliking means.
                    Image(
                        painter = painterResource(icon),
                        contentDescription = null,
                        modifier = Modifier
                            .size(24.dp)
                            .debounceClickable(
                                interactionSource = remember { MutableInteractionSource() },
                                onClick = onLikeClick
                            )
                    )
                }
            }
        }
        // Divider line below the comment
        Box(
            modifier = Modifier
                .padding(start = 57.dp, top = 20.dp, end = 15.dp)
                .fillMaxWidth()
                .background(color = Color(0x33FFFFFF))
                .height(0.5.dp)
        )
    }
}
