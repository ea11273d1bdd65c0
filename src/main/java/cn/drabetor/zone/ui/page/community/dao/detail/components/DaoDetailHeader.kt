/*
 * Renders the top of a dao detail page: logo, name, creator, member avatars and count, a like
 * toggle, a join button and a rating card. DaoDetailHeader reads the view model's dao flow through
 * produceUpdateState and draws its content inside StateContainer, whose retry refreshes that same
 * flow. Like and join actions go through CommunityOneshot, and the join action passes a callback
 * that refreshes the dao flow. Rating collects the view model's separate rating flow on its own,
 * so rating errors surface as toasts rather than through the header's StateContainer.
 */
package cn.drabetor.zone.ui.page.community.dao.detail.components

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import cn.drabetor.common.core.AppRules
import cn.drabetor.common.core.compose.debounceClickable
import cn.drabetor.common.data.StateData
import cn.drabetor.zone.core.data.response.community.DaoRatingResponse
import cn.drabetor.zone.core.data.response.community.DaoResponse
import cn.drabetor.zone.ui.R
import cn.drabetor.zone.ui.common.widget.compose.Avatar
import cn.drabetor.zone.ui.common.widget.compose.StateContainer
import cn.drabetor.zone.ui.common.widget.compose.ZoneCutButton
import cn.drabetor.zone.ui.ext.addGifSupport
import cn.drabetor.zone.ui.ext.produceUpdateState
import cn.drabetor.zone.ui.ext.toImageRequest
import cn.drabetor.zone.ui.ext.toast
import cn.drabetor.zone.ui.page.community.CommunityOneshot
import cn.drabetor.zone.ui.page.community.dao.detail.DaoDetailViewModel
import cn.drabetor.zone.ui.page.community.dao.review.DaoRating
import cn.drabetor.zone.ui.page.community.dao.review.list.DaoReviewListActivity
import coil.Coil
import coil.compose.AsyncImage

@Composable
fun DaoDetailHeader(daoVM: DaoDetailViewModel) {
    // The context is shared by the image loader, both CommunityOneshot calls and the review-list
    // launch in Rating.
    val ctx = LocalContext.current

    // The state handed to StateContainer comes from the dao flow's updates; a refresh re-renders
    // the whole header through it.
    val status = produceUpdateState(daoVM.dao)
    // The content lambda's `it` is used below as the DaoResponse. The top padding places the
    // header below the top bar, and the 300dp minimum height gives non-content states a fixed
    // area.
    StateContainer(
        status.value, Modifier
            .fillMaxWidth()
            .systemBarsPadding()
            .padding(top = dimensionResource(id = R.dimen.top_bar_height))
            .defaultMinSize(minHeight = 300.dp), retry = { daoVM.dao.refresh() }) {
        Column(Modifier.padding(15.dp)) {
            Row(
                Modifier
                    .height(100.dp)) {
                // Passes Coil's app-wide loader through addGifSupport before handing it to
                // AsyncImage.
                val loader = Coil.imageLoader(ctx).addGifSupport()
                // With aspectRatio(1f, true), height constraints are matched first, so the 100dp
                // row height makes the logo a 100dp square.
                AsyncImage(
                    model = it.daoLogo.toImageRequest(), contentDescription = null,
                    imageLoader = loader,
                    modifier = Modifier.aspectRatio(1f, true)
                )
                // Weight 1f gives this text column whatever width is left after the logo.
                Column(
                    Modifier
                        .fillMaxHeight()
                        .padding(start = 12.dp)
                        .weight(weight = 1f),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.Start
                ) {
                    Text(
                        it.daoName,
                        color = Color.White,
                        fontSize = 18.sp,
                        fontWeight = FontWeight.Bold
                    )
                    Text(
                        "创建者：${it.createName}",
                        color = Color.White.copy(
                            alpha = 0.5f
                        ),
                        fontSize = 14.sp
                    )
                }
            }

            Row(Modifier.padding(vertical = 12.dp), Arrangement.Start, Alignment.CenterVertically) {
                // Negative spacing makes neighbouring 18dp avatars overlap by 3dp.
                Row(
                    horizontalArrangement = Arrangement.spacedBy(-3.dp),
                    verticalAlignment = Alignment.Top
                ) {
                    // At most three avatars are shown, however many users the response lists.
                    for (user in it.users.take(3)) {
                        Avatar(
                            user.avatar,
                            0L,
                            modifier = Modifier.size(18.dp),
                            border = BorderStroke(
                                1.dp, Color.White.copy(
                                    0.5f
                                )
                            ),
                        )
                    }
                    // Pad with empty avatars when fewer users are listed than have joined
                    if (it.users.size < 3 && it.joinNum >= 3) {
                        // With 1 listed user and joinNum 5, two blank avatars are added for three
                        // in total. With joinNum 2, nothing is added.
                        repeat(3 - it.users.size) {
                            Avatar(
                                "",
                                0L,
                                modifier = Modifier.size(18.dp),
                                border = BorderStroke(
                                    1.dp, Color.White.copy(
                                        0.5f
                                    )
                                ),
                            )
                        }
                    }
                }
                Spacer(modifier = Modifier.width(5.dp))
                // The member count comes from joinNum, not from the size of the users list.
                Text(
                    text = "${AppRules.Str.toNumberStr(it.joinNum)}成员",
                    color = Color.White.copy(
                        0.5f
                    ),
                    fontSize = 12.sp
                )
                // This weighted spacer pushes the like count and icon to the row's end.
                Spacer(modifier = Modifier.weight(weight = 1f))
                // The icon follows isLiked from the last loaded dao, so it only changes when that
                // data changes.
                val likeIcon = if (it.isLiked) {
                    R.drawable.community_post_like_checked_ic
                } else {
                    R.drawable.community_post_like_normal_ic
                }
                Text(
                    text = AppRules.Str.toNumberStr(it.likeNum),
                    color = Color.White,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Bold
                )
                Spacer(modifier = Modifier.width(5.dp))
                // The interaction source is remembered so the same one is kept across
                // recompositions.
                Image(painter = painterResource(id = likeIcon),
                    contentDescription = null,
                    modifier = Modifier
                        .size(24.dp)
                        .debounceClickable(interactionSource = remember { MutableInteractionSource() }) {
                            // Requests the opposite of the current liked state.
                            CommunityOneshot.likeDao(
                                ctx, daoId = it.validId, !it.isLiked
                            )
                        })
            }

            // The join button appears only for non-members. After a refresh sets isJoined, it
            // disappears from the layout.
            if (!it.isJoined) {
                ZoneCutButton(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(40.dp)
                        .debounceClickable {
                            // This call always requests joining; the trailing lambda reloads the
                            // dao flow so the member count and isJoined can update.
                            CommunityOneshot.joinDao(
                                ctx,
                                daoId = it.validId,
                                joined = true
                            ) { daoVM.dao.refresh() }
                        }) {
                    Text(text = "加入", fontWeight = FontWeight.Bold)
                }
            }
            Spacer(modifier = Modifier.height(15.dp))
            // Rating receives the loaded dao so it can be passed on to the review list.
            Rating(it, daoVM)
        }

    }
}

/**
 * Shows the rating card only when the rating flow holds a Success with non-null data. Loading
 * states and null data render nothing.
 */
@Composable
private fun Rating(dao: DaoResponse, daoVM: DaoDetailViewModel) {
    val ctx = LocalContext.current
    val flow = daoVM.rating.collectAsState()
    // Keying on the flow value makes the toast fire once for each new error state, not on every
    // recomposition.
    LaunchedEffect(key1 = flow.value) {
        if (flow.value is StateData.Error) {
            toast((flow.value as StateData.Error).exception)
        }
    }
    (flow.value as? StateData.Success<DaoRatingResponse?>)?.data?.let {
        DaoRating(
            it, Modifier.debounceClickable {
                // The whole DaoResponse is handed to the review list, not just its id.
                DaoReviewListActivity.start(ctx, dao)
            }, true
        )
    }
}
