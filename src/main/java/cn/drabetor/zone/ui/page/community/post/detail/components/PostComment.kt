/*
 * Renders one comment in a post's detail view: avatar, name line, body text, timestamp and an
 * optional like button, then an optional box of up to five replies and an optional divider.
 * PostComment reads everything from PostCommentState and holds no state of its own apart from
 * remembered interaction sources, so likes and replies only change when the caller passes a new
 * state. Taps go out through PostCommentListener: the whole block to onRootClick, the body text to
 * onTextClick, and the like button to onLikeClick with the requested new value. LikeButton and
 * ChildComment are private helpers used only here.
 */
package cn.drabetor.zone.ui.page.community.post.detail.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import cn.drabetor.common.core.AppRules
import cn.drabetor.common.core.compose.debounceClickable
import cn.drabetor.zone.core.data.response.community.PostCommentResponse
import cn.drabetor.zone.ui.R
import cn.drabetor.zone.ui.common.widget.compose.Avatar
import cn.drabetor.zone.ui.page.community.comment.Nickname
import cn.drabetor.zone.ui.page.community.comment.UserState

@Composable
fun PostComment(
    state: PostCommentState,
    listener: PostCommentListener,
    modifier: Modifier = Modifier
) {
    // The isAuthor flags arrive as integers, and only 1 counts as author; 0 or any other value
    // shows as not author.
    val commentUserState = UserState(
        nickname = state.comment.nickname,
        isAuthor = state.comment.isAuthor == 1,
        avatarUrl = state.comment.avatar
    )
    // A nonzero secondCommentId marks the comment as a reply to another user, so a second
    // UserState is built for that user, without an avatar. With 0 it stays null and the
    // single-name Nickname below is used instead.
    val replayUserState = if (state.comment.secondCommentId != 0L) {
        UserState(
            nickname = state.comment.replayNickName,
            isAuthor = state.comment.replayIsAuthor == 1
        )
    } else null
    // This click area spans the whole block, including the reply box and divider; the body text
    // and the like button register their own debounced handlers.
    Column(verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
        modifier = modifier
            .debounceClickable(
                remember { MutableInteractionSource() },
                onClick = { listener.onRootClick(state) }
            )) {
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
            modifier = Modifier.padding(start = 15.dp, end = 10.dp)
        ) {
            Avatar(
                url = commentUserState.avatarUrl,
                userId = state.comment.userId,
                modifier = Modifier.size(30.dp)
            )
            // weight(1f) gives this column all the width left after the 30dp avatar and the row's
            // paddings.
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
                modifier = Modifier
                    .weight(1f)
                    .padding(start = 12.dp)
            ) {
                // 昵称
                replayUserState?.run {
                    // Inside run, this is replayUserState, so the commenter goes in as prefix and
                    // the replied-to user as suffix.
                    Nickname(
                        prefix = commentUserState,
                        suffix = this,
                        modifier = Modifier.fillMaxWidth()
                    )
                } ?: run {
                    Nickname(
                        state = commentUserState,
                        modifier = Modifier.fillMaxWidth()
                    )
                }
                // 评论内容
                Text(
                    text = state.comment.comment,
                    color = Color.White.copy(alpha = 0.7f),
                    fontSize = 14.sp,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(vertical = 10.dp)
                        .debounceClickable(
                            remember { MutableInteractionSource() },
                            onClick = { listener.onTextClick(state) }
                        )
                )
                // 评论时间、点赞按钮
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start,
                    modifier = Modifier
                        .fillMaxWidth()
                ) {
                    Text(
                        text = AppRules.Str.toTimeStr(state.comment.createTime),
                        color = Color.White.copy(alpha = 0.5f),
                        fontSize = 12.sp
                    )
                    // The flexible spacer pushes the like button to the right end, opposite the
                    // timestamp.
                    Spacer(Modifier.weight(1f))
                    // Both conditions must hold: displayLike alone is not enough, because a
                    // nonzero parentCommentId hides the button.
                    if (state.displayLike && state.parentCommentId == 0L) {
                        // it is the negation of the current isLike, so a liked comment reports
                        // false and an unliked one reports true.
                        LikeButton(state.comment.isLike, state.comment.likeNum) {
                            listener.onLikeClick(state, it)
                        }
                    }
                }
            }
        }
        // The gate uses the secondCommentNum count, not the size of secondCommentInfos.
        if (state.displayChildComment && state.comment.secondCommentNum > 0) {
            // A start padding of 57dp equals the 15dp row padding plus the 30dp avatar plus the
            // 12dp text-column padding, which lines the box up under the comment text.
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
                modifier = Modifier
                    .padding(start = 57.dp, top = 10.dp, end = 15.dp)
                    .fillMaxWidth()
                    .background(color = Color(0xFF222222))
                    .padding(horizontal = 10.dp, vertical = 5.dp)
            ) {
                // 最多显示 5 条回复
                state.comment.secondCommentInfos.take(5).forEach {
                    ChildComment(
                        comment = it,
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(vertical = 5.dp)
                    )
                }
                // For example, with secondCommentNum 8, five reply rows are shown, followed by
                // this line giving the total of 8.
                if (state.comment.secondCommentNum > 5) {
                    Text(
                        text = "共有 ${state.comment.secondCommentNum} 条回复",
                        color = Color.White,
                        fontSize = 12.sp,
                        fontWeight = FontWeight.Bold,
                        modifier = Modifier.padding(vertical = 10.dp)
                    )
                }
            }
        }
        if (state.displayDivider) {
            // It uses the same 57dp start inset as the reply box, so the 0.5dp line begins under
            // the text column rather than under the avatar.
            Box(
                modifier = Modifier
                    .padding(start = 57.dp, top = 20.dp, end = 15.dp)
                    .fillMaxWidth()
                    .background(Color(0x33ffffff))
                    .height(0.5.dp)
            )
        }
    }
}

@Composable
private fun LikeButton(isLiked: Boolean, likeNumber: Int, onClick: (Boolean) -> Unit) {
    // The button keeps no state: a tap calls onClick(!isLiked), and the shown count only changes
    // when the caller recomposes with new values. The icon is the same drawable whether or not the
    // comment is liked.
    Row(
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
        modifier = Modifier.debounceClickable(remember { MutableInteractionSource() }, onClick = {
            onClick(!isLiked)
        })
    ) {
        Text(
            text = AppRules.Str.toNumberStr(likeNumber),
            color = Color.White.copy(alpha = 0.5f),
            fontSize = 12.sp,
            modifier = Modifier.padding(horizontal = 2.dp)
        )
        Image(
            painter = painterResource(R.drawable.community_post_like_ic),
            contentDescription = null,
            modifier = Modifier.size(16.dp)
        )
    }
}

@Composable
private fun ChildComment(comment: PostCommentResponse, modifier: Modifier) {
    // Only the name prefix is built inside withStyle at 50% white. The body appended afterwards
    // takes the Text's plain white color.
    val text = buildAnnotatedString {
        withStyle(style = SpanStyle(color = Color.White.copy(alpha = 0.5f))) {
            // A nonzero secondCommentId shows "name ▶ replied name：", and otherwise just "name："
            // is shown.
            if (comment.secondCommentId != 0L) {
                append("${comment.nickname} ▶ ${comment.replayNickName}：")
            } else {
                append("${comment.nickname}：")
            }
        }
        append(comment.comment)
    }
    Text(
        text = text,
        fontSize = 12.sp,
        color = Color.White,
        modifier = modifier
    )
}
