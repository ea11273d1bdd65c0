package cn.drabetor.zone.ui.page.community.dao.review.detail

import android.content.Context
import androidx.compose.ui.platform.LocalContext
import cn.drabetor.common.thirdparty.BaseComposeAdapter
import cn.drabetor.zone.core.data.response.community.DaoReviewCommentResponse
import cn.drabetor.zone.ui.common.theme.ZoneTheme
import cn.drabetor.zone.ui.page.community.CommunityOneshot
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * Renders each review comment with Compose; liking is toggled per item and written back only after
 * the server call reports success.
 */
class ReviewCommentAdapter : BaseComposeAdapter<DaoReviewCommentResponse>() {

    /**
     * Both ids must be set before any like is sent, since every request carries them.
     */
    var daoId: Long = 0
    var reviewId: Long = 0

    override fun convert(holder: BaseViewHolder, item: DaoReviewCommentResponse) {
        getComposeView(holder).setContent {
            ZoneTheme {
                val context = LocalContext.current
                ReviewCommentItem(item) {
                    // The position is looked up again at click time rather than captured from the
                    // holder, so it follows the item if the list has shifted since binding.
                    updateItemLikeState(context, getItemPosition(item), !item.isLike)
                }
            }
        }
    }

    private fun updateItemLikeState(context: Context, index: Int, isLike: Boolean) {
        // Returns quietly when the item has gone from the list by the time the click is handled.
        val item = getItemOrNull(index) ?: return
        CommunityOneshot.likeDaoReviewComment(context, daoId, reviewId, item.id, isLike) {
            // Update the like count and state locally once the request succeeds
            setData(index, item.copy(
                likeNum = item.likeNum + if (isLike) 1 else -1,
                likeStatus = if (isLike) 1 else 0
            ))
        }
    }
}
