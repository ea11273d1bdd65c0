/*
 * Renders the top of a DAO review detail page: the reviewer's avatar, name and time, the star
 * grade, the review text and a row of share, like and dislike actions, followed by a strip of
 * liker avatars and the like and dislike counts. The public ReviewHeader collects the review,
 * likes and dao streams from the view model through produceUpdateState. It draws its content
 * inside StateContainer from the review state, and retry calls viewModel.review.refresh(). Like
 * and dislike taps flow back to viewModel.updateLike and updateDislike. The buttons only report
 * the toggled value and never change state themselves.
 */
package cn.drabetor.zone.ui.page.community.dao.review.detail

import androidx.compose.foundation.Image
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import cn.drabetor.common.core.AppRules
import cn.drabetor.common.core.compose.debounceClickable
import cn.drabetor.common.data.StateData
import cn.drabetor.common.data.getDataOrNull
import cn.drabetor.zone.core.data.response.community.DaoReviewResponse
import cn.drabetor.zone.ui.R
import cn.drabetor.zone.ui.common.widget.compose.Avatar
import cn.drabetor.zone.ui.common.widget.compose.StateContainer
import cn.drabetor.zone.ui.ext.produceUpdateState
import cn.drabetor.zone.ui.page.community.dao.review.list.StarsBar

/**
 * 评论头部可以点赞或踩
 */
@Composable
fun ReviewHeader(viewModel: DaoReviewDetailViewModel) {
    // 评论信息流
    val reviewState = produceUpdateState(viewModel.review, true)

    // 点赞信息流
    val likesState = produceUpdateState(viewModel.likes, true)

    // DAO状态
    val dao = produceUpdateState(viewModel.dao)
    // The name stays an empty string until the dao stream holds data, so a share opened before
    // then passes an empty daoName to the popup.
    val daoName by derivedStateOf {
        dao.value.getDataOrNull()?.daoName.orEmpty()
    }

    // Only the review state gates this content; if the likes or dao streams are not ready, the
    // likes strip is simply hidden or the DAO name stays empty.
    StateContainer(
        data = reviewState.value,
        modifier = Modifier.fillMaxWidth(),
        retry = { viewModel.review.refresh() }
    ) { response ->
        Column(Modifier.padding(15.dp)) {
            // Resolves to the private overload by its parameter list; daoId comes from the view
            // model rather than the response.
            ReviewHeader(
                daoId = viewModel.daoId,
                daoName = daoName,
                response = response,
                onLikeChange = { viewModel.updateLike(it) },
                onDislikeChange = { viewModel.updateDislike(it) }
            )

            // Copied into a local so the smart cast to StateData.Success works; any other state
            // draws no likes or dislike info at all.
            val likes = likesState.value
            if (likes is StateData.Success) {
                // Inside run, likeNum, userInfo and belittleNum are read from the likes data, and
                // a null payload skips the whole block.
                likes.data?.run {
                    // 有人点过赞就显示
                    if (likeNum > 0) {
                        // At most six liker avatars are drawn, and each is given userId 0L rather
                        // than the liker's id.
                        Row(
                            horizontalArrangement = Arrangement.spacedBy(2.dp),
                            verticalAlignment = Alignment.Top,
                        ) {
                            // 设置几个头像格子
                            userInfo.take(6).forEach { user ->
                                Avatar(
                                    url = user.avatar,
                                    userId = 0L,
                                    modifier = Modifier.size(25.dp)
                                )
                            }

                            // 剩余格子需要填满
                            if (likeNum >= 6 && userInfo.size < 6) {
                                // Fills the strip to six slots when at least six likes are counted
                                // but fewer users came back; for example likeNum 10 with 4 users
                                // gives 4 real avatars plus 2 with an empty url, while likeNum 3
                                // with 2 users gives just 2.
                                repeat(6 - userInfo.size) {
                                    Avatar(
                                        url = "",
                                        userId = 0L,
                                        modifier = Modifier.size(25.dp)
                                    )
                                }
                            }

                            // The total like count is formatted by AppRules.Str.toNumberStr, so it
                            // may differ from the raw number.
                            Text(
                                text = "等${AppRules.Str.toNumberStr(likeNum)}个赞",
                                color = Color.White.copy(alpha = 0.5f),
                                fontSize = 14.sp,
                                modifier = Modifier.padding(start = 8.dp)
                            )
                        }
                    }


                    // 添加不喜欢
                    if (belittleNum > 0) {
                        // Shown independently of the like row, so a review with dislikes and no
                        // likes still shows this line.
                        Text(
                            text = "${AppRules.Str.toNumberStr(belittleNum)}个人不喜欢",
                            color = Color.White.copy(alpha = 0.5f),
                            fontSize = 14.sp,
                            modifier = Modifier.padding(top = 12.dp, bottom = 20.dp)
                        )
                    }
                }
            }

            // 分割线
            Divider(
                color = Color.White.copy(alpha = 0.2f)
            )
        }
    }
}

/**
 * Draws one review from a DaoReviewResponse and hands the like and dislike toggles to the caller's
 * callbacks.
 */
@Composable
private fun ReviewHeader(
    daoId: Long,
    daoName: String,
    response: DaoReviewResponse,
    onLikeChange: (Boolean) -> Unit,
    onDislikeChange: (Boolean) -> Unit,
) {
    Column {
        // Read during composition because the share click lambda runs outside it and cannot read
        // the CompositionLocal there.
        val context = LocalContext.current
        // 个人信息
        Row(verticalAlignment = Alignment.CenterVertically) {
            Avatar(
                url = response.avatar,
                userId = response.userId,
                modifier = Modifier.size(40.dp)
            )

            // weight(1f) gives the name column all remaining width, so a long nickname is cut to
            // one ellipsized line instead of pushing the row.
            Column(
                modifier = Modifier
                    .weight(1f)
                    .padding(horizontal = 9.dp)
            ) {
                Text(
                    text = response.nickname,
                    color = Color.White,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Bold,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                )
                // createTime is shown through AppRules.Str.toTimeStr, not as a raw timestamp.
                Text(
                    text = AppRules.Str.toTimeStr(response.createTime),
                    color = Color.White.copy(alpha = 0.5f),
                    fontSize = 12.sp
                )
            }
        }

        // 评分
        StarsBar(
            stars = response.grade,
            starSize = 20.dp,
            modifier = Modifier.padding(top = 20.dp, bottom = 15.dp)
        )

        // 内容
        Text(
            text = response.content,
            color = Color.White,
            fontSize = 14.sp
        )

        // 分享、点赞和踩
        Row(
            modifier = Modifier.padding(top = 15.dp, bottom = 10.dp),
            horizontalArrangement = Arrangement.spacedBy(15.dp),
            verticalAlignment = Alignment.Top
        ) {
            // Tapping share opens ReviewSharePopup with the DAO id, the DAO name and the whole
            // response.
            Image(
                painter = painterResource(R.drawable.common_share_ic),
                contentDescription = null,
                modifier = Modifier
                    .size(24.dp)
                    .debounceClickable(
                        interactionSource = remember { MutableInteractionSource() }
                    ) { ReviewSharePopup.show(context, daoId, daoName, response) }
            )

            // The weighted spacer pushes the like and dislike buttons to the right end of the row.
            Spacer(Modifier.weight(1f))
            // Both buttons read the same response, so they only change once the caller supplies a
            // new response.
            LikeButton(response, onLikeChange)
            DislikeButton(response, onDislikeChange)
        }
    }
}

@Composable
private fun LikeButton(response: DaoReviewResponse, onChange: (Boolean) -> Unit) {
    // The icon follows response.isLike, the checked drawable when true and the normal one
    // otherwise.
    val icon by derivedStateOf {
        if (response.isLike) {
            R.drawable.community_post_like_checked_ic

        } else {
            R.drawable.community_post_like_normal_ic
        }
    }

    // A tap sends the negation of the current flag, so a liked review sends false and an unliked
    // one sends true.
    Image(
        painter = painterResource(icon),
        contentDescription = null,
        modifier = Modifier
            .size(24.dp)
            .debounceClickable(
                interactionSource = remember { MutableInteractionSource() },
            ) { onChange(!response.isLike) }
    )
}

@Composable
private fun DislikeButton(response: DaoReviewResponse, onChange: (Boolean) -> Unit) {
    // The icon mirrors response.isDislike, the same way LikeButton mirrors isLike.
    val icon by derivedStateOf {
        if (response.isDislike) {
            R.drawable.community_dao_review_dislike_checked_ic

        } else {
            R.drawable.community_dao_review_dislike_unchecked_ic
        }
    }

    // A tap sends !isDislike; whether liking and disliking exclude each other is left to the
    // handler.
    Image(
        painter = painterResource(icon),
        contentDescription = null,
        modifier = Modifier
            .size(24.dp)
            .debounceClickable(
                interactionSource = remember { MutableInteractionSource() },
            ) { onChange(!response.isDislike) }
    )
}
