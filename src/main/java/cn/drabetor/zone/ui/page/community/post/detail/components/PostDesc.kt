/*
 * Shows a post's view count, comment and share buttons, and its reaction bar on the post detail
 * page. The public PostDesc reads the view model's post through produceUpdateState and draws only
 * when that state is a StateData.Success whose data is not null. It then passes the post and the
 * detail style to a private overload that lays out the rows. Every tap goes back through one
 * onAction callback tagged with a PostActionType, so the caller decides what each action does.
 */
package cn.drabetor.zone.ui.page.community.post.detail.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import cn.drabetor.common.core.AppRules
import cn.drabetor.common.core.compose.debounceClickable
import cn.drabetor.common.data.StateData
import cn.drabetor.zone.core.data.response.community.PostResponse
import cn.drabetor.zone.ui.R
import cn.drabetor.zone.ui.ext.produceUpdateState
import cn.drabetor.zone.ui.page.community.post.detail.PostDetailViewModel

@Composable
fun PostDesc(postVM: PostDetailViewModel, onAction: (PostActionType, Reaction?) -> Unit) {
    // Any state other than a Success with a non-null post fails the safe cast or the let, so
    // nothing is drawn in this slot.
    val postState = produceUpdateState(postVM.post)
    (postState.value as? StateData.Success<PostResponse?>)?.data?.let { post ->
        PostDesc(post, style = PostActionBarStyle.detailStyle, onAction)
    }
}

@Composable
private fun PostDesc(response: PostResponse, style: PostActionBarStyle, onAction: (PostActionType, Reaction?) -> Unit) {
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(modifier = Modifier.padding(15.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Image(modifier = Modifier.size(12.dp, 9.dp),
                painter = painterResource(id = R.drawable.community_post_views_ic),
                contentDescription = null
            )
            Spacer(modifier = Modifier.width(5.dp))
            // The count is formatted by AppRules.Str.toNumberStr and given a fixed suffix. Unlike
            // IconNumber, it is shown even when it is zero.
            Text(
                text = AppRules.Str.toNumberStr(response.viewNum) + "次浏览",
                color = Color.White.copy(alpha = .7f),
                fontSize = 12.sp,
            )

            // The weighted spacer takes up the free width, which pushes the comment and share
            // buttons to the right edge of the row.
            Spacer(modifier = Modifier.weight(1F))
            // The number is read from response.commentNum through derivedStateOf.value.
            IconNumber(
                icon = R.drawable.community_post_comment_ic,
                number = derivedStateOf { response.commentNum }.value
            ) {
                onAction(PostActionType.Comment, null)
            }
            Spacer(modifier = Modifier.width(15.dp))
            IconNumber(
                icon = R.drawable.community_post_share_ic,
                number = derivedStateOf { response.shareNum }.value
            ){
                onAction(PostActionType.Share, null)
            }
        }


        // The reaction list comes from response.reactions(), and the spacing and horizontal
        // padding come from the style passed in.
        ReactionBar (response.reactions(),
            Modifier
                .background(MaterialTheme.colors.surface)
                .fillMaxWidth()
                .height(55.dp),
            itemSpace = style.itemReactionSpace,
            paddingValues = PaddingValues(horizontal = style.paddingHorizontal, vertical = 0.dp),
            onClick = {
                if (it?.isLike == true) {
                    // A reaction whose isLike is true is sent as Like with no payload.
                    onAction(PostActionType.Like, null)
                } else {
                    // Every other item, including a null one (null?.isLike == true is false), is
                    // sent as Reaction together with the item.
                    onAction(PostActionType.Reaction, it)
                }
            }
        )
    }
}

/**
 * clip comes before debounceClickable, so the click area is clipped to a circle. The padding is
 * applied after the click modifier, so the 2dp margin is still inside the clickable area.
 */
@Composable
fun IconNumber(icon: Int, number: Int, onClick: () -> Unit) {
    Row(
        modifier = Modifier
            .clip(CircleShape)
            .debounceClickable(onClick = onClick)
            .padding(2.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Image(
            modifier = Modifier.size(24.dp),
            painter = painterResource(id = icon),
            contentDescription = null
        )

        // For a zero or negative count only the icon is shown. For example, a post with no shares
        // shows the share icon without a number.
        if (number > 0) {
            Text(
                text = AppRules.Str.toNumberStr(number),
                modifier = Modifier.padding(start = 2.dp),
                color = Color.White.copy(alpha = .7f),
                fontSize = 12.sp,
                fontWeight = FontWeight.Bold
            )
        }
    }
}
