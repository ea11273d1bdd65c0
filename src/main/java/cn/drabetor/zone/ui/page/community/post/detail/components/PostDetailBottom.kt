/*
 * Shows the bottom bar of a post detail page, which holds a comment prompt, a like chip and a
 * share count. It reads the post state from postVM.post and draws nothing until that state is a
 * Success carrying a non-null post. Each control only forwards a PostActionType through onAction
 * and changes no post data itself. So the counts and liked status shown come only from the post
 * value read here.
 */
package cn.drabetor.zone.ui.page.community.post.detail.components

import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import cn.drabetor.common.core.compose.debounceClickable
import cn.drabetor.common.data.StateData
import cn.drabetor.zone.core.data.response.community.PostResponse
import cn.drabetor.zone.ui.R
import cn.drabetor.zone.ui.ext.produceUpdateState
import cn.drabetor.zone.ui.page.community.post.detail.PostDetailViewModel

@Composable
fun PostDetailBottom(postVM: PostDetailViewModel, onAction: (PostActionType) -> Unit) {
    // Reading the delegated state during composition means each new value of postVM.post
    // recomposes this bar.
    val response by produceUpdateState(postVM.post)

    // Any state other than Success returns early, leaving the bar empty instead of showing zero
    // counts.
    if (!(response is StateData.Success)) return
    // The cast is written out because a delegated property cannot be smart cast, and a null post
    // also leaves the bar empty.
    val post = (response as StateData.Success<PostResponse?>).data ?: return

    // Half-transparent white used for the comment prompt text.
    val blank = Color.White.copy(alpha = 0.5f)
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(Color(0xFF070707)),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Divider(
            color = Color.White.copy(alpha = 0.2f)
        )

        // One value sets both the row's inner padding and the gap between its children, so 15 dp
        // surrounds and separates the prompt, chip and share icon.
        val padding = 15f
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f)
                .padding(padding.dp),
            horizontalArrangement = Arrangement.spacedBy(padding.dp),
            verticalAlignment = Alignment.Top
        ) {
            // remember keeps the same interaction source across recompositions of the row.
            val source = remember { MutableInteractionSource() }
            // weight(1f) gives the prompt all width left after the chip and share icon, and a
            // single line ellipsizes when it does not fit.
            Text(
                modifier = Modifier
                    .weight(1f)
                    .debounceClickable(
                        interactionSource = source,
                        onClick = { onAction(PostActionType.Comment) }
                    ),
                text = "在这里发表评论…",
                fontSize = 14.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                color = blank,
            )

            // Built through Reaction.like, so the chip always carries the like code, the post's
            // likeNum and its isLiked flag.
            val reaction by derivedStateOf { Reaction.like(post.likeNum, post.isLiked) }
            ReactionChip(reaction) {
                onAction(PostActionType.Like)
            }
            val shareNum by derivedStateOf { post.shareNum }
            IconNumber(
                R.drawable.community_post_share_ic,
                number = shareNum,
            ) {
                onAction(PostActionType.Share)
            }
        }
    }
}
