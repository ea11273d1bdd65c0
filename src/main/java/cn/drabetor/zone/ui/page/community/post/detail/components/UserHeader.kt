/*
 * Renders the author row of a post detail: avatar, a tappable name line that opens the profile
 * screen, a formatted timestamp, and a follow control. UserHeader reads the logged-in user id from
 * LoginManager's state, so the row recomposes when login changes, and it hides the follow control
 * when that id equals the author's. Following happens at once, while unfollowing first asks for
 * confirmation in a popup; both paths go through CommunityOneshot.followUser. FollowedButton holds
 * no state. It draws one of two looks from isFollowed and forwards taps, so the shown state
 * changes only when the caller passes a new isFollowed.
 */
package cn.drabetor.zone.ui.page.community.post.detail.components

import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import cn.drabetor.common.core.AppRules
import cn.drabetor.common.core.compose.debounceClickable
import cn.drabetor.zone.core.LoginManager
import cn.drabetor.zone.core.getCurrentUserId
import cn.drabetor.zone.ui.common.popup.TextConfirmPopup
import cn.drabetor.zone.ui.common.theme.buttonBrush
import cn.drabetor.zone.ui.common.widget.compose.Avatar
import cn.drabetor.zone.ui.R
import cn.drabetor.zone.ui.page.community.CommunityOneshot
import cn.drabetor.zone.ui.page.mine.profile.ProfileActivity
import cn.drabetor.zone.ui.ext.brush

@Composable
fun UserHeader(
    avatarUrl: String,
    userId: Long,
    nickname: String,
    isCreator: Boolean,
    isFollowed: Boolean,
    timeMillis: Long,
    modifier: Modifier = Modifier,
) {
    val context = LocalContext.current
    // Collecting the state here makes isSelf recompute whenever the login state emits a new value.
    val currentUserId = LoginManager.state.collectAsState().value.getCurrentUserId()
    val isSelf = currentUserId == userId
    Row(
        modifier = modifier,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Avatar(
            url = avatarUrl,
            userId = userId,
            modifier = Modifier.size(40.dp),
        )
        // weight(1f) gives the text column the remaining width, which keeps the follow button at
        // the right end of the row.
        Column(
            modifier = Modifier
                .padding(start = 12.dp, end = 10.dp)
                .weight(1f),
            verticalArrangement = Arrangement.Center,
        ) {
            // Remembered so the same interaction source survives recomposition of the name row.
            val interactionSource = remember { MutableInteractionSource() }
            // Only the name row opens the profile; the timestamp below it is not clickable.
            Row(
                modifier = Modifier.debounceClickable(interactionSource = interactionSource) {
                    ProfileActivity.start(context, userId)
                },
                verticalAlignment = Alignment.CenterVertically
            ) {
                // weight with fill set to false lets a long nickname shrink and ellipsize on one
                // line without pushing the creator badge out, while a short nickname keeps its
                // natural width.
                Text(
                    modifier = Modifier.weight(1f, false),
                    text = nickname,
                    color = Color.White,
                    fontWeight = FontWeight.Bold,
                    fontSize = 14.sp,
                    maxLines = 1,
                )
                if (isCreator) {
                    Image(
                        modifier = Modifier
                            .padding(start = 5.dp)
                            .size(14.dp),
                        painter = painterResource(R.drawable.profile_creator_ic),
                        contentDescription = null,
                    )
                }
            }
            Text(
                text = AppRules.Str.toTimeStr(timeMillis),
                color = Color.White.copy(alpha = 0.5f),
                fontSize = 12.sp,
                maxLines = 1,
            )
        }
        // Posts by the logged-in user show no follow button.
        if (!isSelf) {
            FollowedButton(
                isFollowed = isFollowed,
                onClick = {
                    if (isFollowed) {
                        // Unfollowing asks first. The confirm callback sends the unfollow and then
                        // closes the popup, while the dismiss callback only closes it.
                        TextConfirmPopup.show(
                            context,
                            "是否取消关注？",
                            1,
                            onDismissClick = { it.dismiss() }
                        ) {
                            CommunityOneshot.followUser(context, userId, false)
                            it.dismiss()
                        }
                    } else {
                        // Following needs no confirmation. isFollowed is not flipped here, so the
                        // button changes only when the caller supplies a new value.
                        CommunityOneshot.followUser(context, userId, true)
                    }
                }
            )
        }
    }
}

@Composable
private fun FollowedButton(
    isFollowed: Boolean,
    onClick: () -> Unit,
) {
    // Fixed 58 by 25 dp button whose background brush and content both switch on isFollowed.
    Row(
        modifier = Modifier
            .size(58.dp, 25.dp)
            .background(
                if (isFollowed) Color(0xFF262829).brush
                else buttonBrush
            )
            .debounceClickable(onClick = onClick),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(5.dp, Alignment.CenterHorizontally),
    ) {
        // The followed state shows white text only; otherwise it shows an add icon plus black
        // text, centered with 5 dp spacing.
        if (isFollowed) {
            Text(
                text = "已关注",
                fontSize = 12.sp,
                color = Color.White,
                fontWeight = FontWeight.Bold,
            )
        } else {
            Image(
                modifier = Modifier.size(8.dp),
                painter = painterResource(R.drawable.common_add_black_small_ic),
                contentDescription = null,
            )
            Text(
                text = "关注",
                fontSize = 12.sp,
                color = Color.Black,
                fontWeight = FontWeight.Bold,
            )
        }
    }
}
