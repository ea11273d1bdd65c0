/*
 * Draws one row of a follow list from a FollowUserResponse: avatar, nickname and follow button.
 * The row holds no state; a tap on the button only goes up through onFollowedChange.
 */
@file:JvmName("FollowUserAdapterKt")

package cn.drabetor.zone.ui.page.mine.profile.follow

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import cn.drabetor.zone.core.data.response.user.FollowUserResponse
import cn.drabetor.zone.ui.common.widget.compose.Avatar
import cn.drabetor.zone.ui.page.mine.profile.widget.MutualFollowButton

@Composable
internal fun FollowUser(response: FollowUserResponse, onFollowedChange: (Boolean) -> Unit) {
    Row(
        modifier = Modifier.padding(horizontal = 20.dp, vertical = 10.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Avatar(response.avatar, response.userId, Modifier.size(40.dp))
        // Weight 1f gives the name all width left over, so a long name ends in an ellipsis on one
        // line.
        Text(
            text = response.nickname, modifier = Modifier.weight(1f),
            color = Color.White, fontSize = 14.sp, fontWeight = FontWeight.Bold,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
        // Both flags are read straight from the response, so the button only shows a new state
        // once the response is replaced.
        MutualFollowButton(
            response.isFollowed,
            response.isMutualFollowed,
            onFollowedChange = onFollowedChange
        )
    }
}
