/*
 * Renders the Compose UI for a dao's review list: a header with the aggregate rating and the
 * user's own review (or a prompt to rate), plus reusable review cards. The header reads the view
 * model's rating and myReview sources through produceUpdateState and draws only what has arrived
 * as StateData.Success. Each card opens the detail or submit activity, or shows reply and share
 * popups, using the daoId and review id it was given. Reply, like and dislike actions pass
 * onRefresh as a trailing lambda to their call, so the caller decides what to reload. StarsBar and
 * BottomButton are the shared building blocks of the card.
 */
package cn.drabetor.zone.ui.page.community.dao.review.list

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import cn.drabetor.common.core.AppRules
import cn.drabetor.common.core.compose.debounceClickable
import cn.drabetor.common.data.StateData
import cn.drabetor.zone.core.data.response.community.DaoReviewResponse
import cn.drabetor.zone.ui.R
import cn.drabetor.zone.ui.common.widget.compose.Avatar
import cn.drabetor.zone.ui.ext.addGifSupport
import cn.drabetor.zone.ui.ext.produceUpdateState
import cn.drabetor.zone.ui.ext.toImageRequest
import cn.drabetor.zone.ui.page.community.CommunityOneshot
import cn.drabetor.zone.ui.page.community.dao.review.DaoRating
import cn.drabetor.zone.ui.page.community.dao.review.detail.DaoReviewDetailActivity
import cn.drabetor.zone.ui.page.community.dao.review.detail.ReviewReplyPopup
import cn.drabetor.zone.ui.page.community.dao.review.detail.ReviewSharePopup
import cn.drabetor.zone.ui.page.community.dao.review.submit.DaoReviewSubmitActivity
import coil.Coil
import coil.compose.AsyncImage

@Composable
fun DaoReviewListHeader(
    daoAvatar: String,
    viewModel: DaoReviewListViewModel,
) {
    // Modifier order matters here: the content is pushed below the system bars, then down by the
    // top bar's height, and only then padded by 15dp on every side.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .systemBarsPadding()
            .padding(top = dimensionResource(R.dimen.top_bar_height))
            .padding(15.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        val context = LocalContext.current
        // The rating is drawn only when this state is Success with non-null data. Loading, failure
        // or a null payload leave just the spacer below.
        val ratingState = produceUpdateState(viewModel.rating, true)
        //我的评价
        val myReviewState = produceUpdateState(viewModel.myReview, true)

        (ratingState.value as? StateData.Success)?.data?.let {
            DaoRating(rating = it)
        }
        Spacer(modifier = Modifier.height(15.dp))
        val myReview = myReviewState.value
        // There are three outcomes. Success with a review shows the heading and a card. Success
        // with null data shows the "tap to rate" row. Any other state shows nothing.
        if (myReview is StateData.Success) {
            // The let block ends with a composable call that returns Unit, which is never null, so
            // the ?: branch runs only when data itself is null.
            myReview.data?.let { item ->
                Text(
                    text = "我的评价",
                    modifier = Modifier.padding(vertical = 15.dp),
                    color = Color.White,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.ExtraBold
                )
                // Only myReview is refreshed after an action on this card; the aggregate rating
                // source is left as it is.
                DaoReviewItem(
                    viewModel.daoId,viewModel.daoName,item,
                    onRefresh = { viewModel.myReview.refresh() }
                )
            } ?: Row(
                modifier = Modifier
                    .debounceClickable{
                        // The click modifier comes before background and padding, so the whole
                        // padded row, not just its content, opens the submit screen.
                        DaoReviewSubmitActivity.start(context, viewModel.daoId)
                    }
                    .fillMaxWidth()
                    .background(Color(0xFF262829))
                    .padding(12.dp),
                horizontalArrangement = Arrangement.spacedBy(5.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                AsyncImage(
                    model = daoAvatar.toImageRequest(),
                    contentDescription = null,
                    imageLoader = Coil.imageLoader(context).addGifSupport(),
                    modifier = Modifier.size(30.dp),
                    contentScale = ContentScale.Crop)
                Text(
                    text = "点击评分",
                    modifier = Modifier.padding(horizontal = 10.dp),
                    color = Color.White,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Bold
                )
                // These five empty stars are fixed decoration that shows an unrated state. They
                // use the same drawable as StarsBar's unfilled stars.
                repeat(5){
                    Image(
                        painter = painterResource(R.drawable.community_dao_rating_star_unchecked_ic),
                        contentDescription = null,
                        modifier = Modifier.size(15.dp)
                    )
                }
            }
        }
    }
}

/**
 * daoId and daoName are not shown on the card. They are passed on to the detail activity, the
 * share and reply popups and the like call.
 */
@Composable
fun DaoReviewItem(daoId:Long,daoName:String,
    review: DaoReviewResponse,
    onRefresh: () -> Unit,
) {
    val context = LocalContext.current
    // Tapping anywhere on the card's background opens the review detail for this dao and review
    // id.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(MaterialTheme.colors.surface)
            .debounceClickable{
                DaoReviewDetailActivity.start(context, daoId, review.id)
            }
            .padding(horizontal = 15.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier.padding(top = 15.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Avatar(review.avatar, review.userId, Modifier.size(40.dp))
            // weight(1f) gives the name column the remaining width, which keeps the more icon
            // pinned at the end and lets long nicknames ellipsize on one line.
            Column(
                modifier = Modifier
                    .weight(1f)
                    .padding(horizontal = 12.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ){
                Text(
                    text = review.nickname,
                    color = Color.White,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Bold,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                )
                Text(
                    text = AppRules.Str.toTimeStr(review.createTime),
                    color = Color.White.copy(alpha = 0.5f),
                    fontSize = 10.sp
                )
            }
            // The more icon opens the share popup with the whole review object, not just its id.
            Image(
                painter = painterResource(R.drawable.community_post_more_ic),
                contentDescription = null,
                modifier = Modifier
                    .size(24.dp)
                    .debounceClickable(
                        interactionSource = remember { MutableInteractionSource() },
                        onClick = { ReviewSharePopup.show(context, daoId,
                            daoName, review) }
                    )
            )
        }
        // grade is used directly as the filled-star count against the default maximum of five.
        StarsBar(review.grade, modifier = Modifier.padding(top = 15.dp, bottom = 10.dp))
        // Long content is cut at five lines with an ellipsis.
        Text(
            text = review.content,
            color = Color.White.copy(alpha = 0.5f), fontSize = 14.sp,
            overflow = TextOverflow.Ellipsis,
            maxLines =5
        )

        //x评论
        //x赞
        //x点踩
        Box(
            modifier = Modifier.fillMaxWidth(),
            contentAlignment = Alignment.TopStart
        ){
            // The three buttons share a Box with start, center and end alignment instead of a Row.
            // This keeps the like button centred whatever the widths of its neighbours' counts.
            BottomButton(
                R.drawable.community_post_comment_ic,
                AppRules.Str.toNumberStr(review.commentNum),
                Modifier.align(Alignment.CenterStart),onClick = {
                    ReviewReplyPopup.show(context, daoId, review.id) { onRefresh() }
                }
            )
            //x点赞
            BottomButton(
                if (review.isLike) R.drawable.community_post_like_checked_ic
                else R.drawable.community_post_like_normal_ic,
                AppRules.Str.toNumberStr(review.likeNum),
                Modifier.align(Alignment.Center),onClick = {
                    CommunityOneshot.likeDaoReview(context,daoId,review.id,
                        if (review.isLike) null else true) { onRefresh() }
                }
            )
            // 踩
            BottomButton(
                if (review.isDislike) R.drawable.community_dao_review_dislike_checked_ic
                else R.drawable.community_dao_review_dislike_unchecked_ic,
                AppRules.Str.toNumberStr(review.dislikeNum),
                Modifier.align(Alignment.CenterEnd),onClick = {
                    CommunityOneshot.likeDaoReview(context,daoId,review.id,
                        if (review.isDislike) null else false) { onRefresh() }
                }
            )

        }

    }
}

/**
 * Filled stars are drawn first, then maxStars minus stars empty ones. With stars 3, that gives 3
 * filled and 2 empty. Kotlin's repeat runs zero times for a negative count, so stars 7 gives 7
 * filled and none empty, and a negative stars gives no filled stars and more than maxStars empty
 * ones.
 */
@Composable
fun StarsBar(stars: Int, modifier: Modifier = Modifier, maxStars: Int = 5, starSize: Dp = 12.dp) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(5.dp),
        verticalAlignment = Alignment.Top
    ) {
        repeat(stars){
            Image(
                painter = painterResource(R.drawable.community_dao_rating_star_checked_ic),
                contentDescription = null,
                modifier = Modifier.size(starSize)
            )
        }
        repeat(maxStars - stars){
            Image(
                painter = painterResource(R.drawable.community_dao_rating_star_unchecked_ic),
                contentDescription = null,
                modifier = Modifier.size(starSize)
            )
        }
    }
}

/**
 * Draws an icon with a count label. The click area spans the minimum width and the vertical
 * padding because the click modifier is applied before both.
 */
@Composable
private fun BottomButton(
    iconId: Int, text: String, modifier: Modifier = Modifier,
    onClick: () -> Unit
) {
    // The interaction source is remembered per button, so each button keeps its own press state
    // across recompositions.
    val interactionSource = remember { MutableInteractionSource() }
    Row(
        modifier = modifier
            .debounceClickable(
                interactionSource = interactionSource,
                onClick = onClick
            )
            .defaultMinSize(minWidth = 60.dp)
            .padding(vertical = 12.dp),
        horizontalArrangement = Arrangement.spacedBy(5.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Image(
            painter = painterResource(id = iconId),
            contentDescription = null,
            modifier = Modifier.size(24.dp)
        )

        Text(
            text = text,
            color = Color.White.copy(alpha = 0.7f),
            fontSize = 12.sp,
            fontWeight = FontWeight.Bold
        )
    }
}
