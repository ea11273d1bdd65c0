/*
 * Renders a dark summary card for a DaoRatingResponse: a label, the average score or a
 * placeholder, five per-star share bars, a divider and a footer with the comment count. DaoRating
 * only reads the response and computes one share per star level from the star counts over
 * daoGradeNum. It hands each share to the private RatingBar, which draws that many star icons
 * beside a horizontal bar filled to the share. Nothing is stored between compositions, so the card
 * redraws from whatever response it is given.
 */
package cn.drabetor.zone.ui.page.community.dao.review

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import cn.drabetor.common.core.AppRules
import cn.drabetor.zone.core.data.response.community.DaoRatingResponse
import cn.drabetor.zone.ui.R

/**
 * visibleArrow only adds a tinted more icon after the comment count and adds no click handling
 * itself; any behaviour comes from the caller's modifier.
 */
@Composable
fun DaoRating(
    rating: DaoRatingResponse,
    modifier: Modifier = Modifier, visibleArrow: Boolean = false
) {
    Column(modifier = modifier.background(Color(0xFF262829)), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        // The fixed 87dp height is shared by the label, the score column and the bar column, since
        // the two inner columns use fillMaxHeight.
        Row(modifier = Modifier.height(87.dp), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
            Text("评分", color = Color.White.copy(alpha = 0.5f), fontSize = 12.sp, modifier = Modifier.padding(start = 8.dp, top = 6.dp))
            // weight(1f) gives the score column all width left after the label and the bar column,
            // so the score sits centred in the gap between them.
            Column(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxHeight(), verticalArrangement = Arrangement.Center, horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The star icon and one-decimal average appear only when daoGradeNum is at least
                // 10; with 9 or fewer the placeholder text is shown instead, while the bars below
                // are still drawn.
                if (rating.daoGradeNum >= 10) {
                    Image(painter = painterResource(id = R.drawable.community_dao_rating_star_checked_ic), null, modifier = Modifier.size(18.dp))
                    Text(String.format("%.1f", rating.daoGrade), color = Color.White, fontSize = 20.sp, fontWeight = FontWeight.Bold)
                } else {
                    Text("暂无评分", color = Color.White, fontSize = 14.sp, fontWeight = FontWeight.Bold)
                }
            }
            Column(
                modifier = Modifier
                    .fillMaxHeight()
                    .padding(end = 30.dp), verticalArrangement = Arrangement.spacedBy(3.dp, Alignment.CenterVertically), horizontalAlignment = Alignment.End
            ) {
                // Each share is that star count divided by daoGradeNum, for example 6 five-star
                // out of 12 gives 0.5; multiplying by 1.0f forces float division instead of
                // integer division.
                RatingBar(5, rating.fiveStarNum * 1.0f / rating.daoGradeNum)
                RatingBar(4, rating.fourStarNum * 1.0f / rating.daoGradeNum)
                RatingBar(3, rating.threeStarNum * 1.0f / rating.daoGradeNum)
                RatingBar(2, rating.twoStarNum * 1.0f / rating.daoGradeNum)
                RatingBar(1, rating.oneStarNum * 1.0f / rating.daoGradeNum)
            }
        }
        // Horizontal padding is applied before fillMaxWidth, so the 1dp divider stops 15dp short
        // of each edge.
        Box(modifier = Modifier
            .padding(horizontal = 15.dp)
            .fillMaxWidth()
            .height(1.dp)
            .background(Color.White.copy(alpha = 0.2f)))
        Row(modifier = Modifier
            .fillMaxWidth()
            .padding(top = 8.dp, end = 12.dp, bottom = 8.dp),horizontalArrangement = Arrangement.End, verticalAlignment = Alignment.CenterVertically) {
            // The count passes through AppRules.Str.toNumberStr before the suffix is appended.
            Text(
                AppRules.Str.toNumberStr(rating.daoCommentNum) + "个评价", color = Color.White.copy(alpha = 0.5f), fontSize = 12.sp,
                modifier = Modifier.padding(end = 5.dp)
            )
            if (visibleArrow) {
                val icon = painterResource(id = R.drawable.common_more_ic)
                Image(
                    icon, null, modifier = Modifier.size(12.dp), colorFilter = ColorFilter.tint(
                        Color.White.copy(
                            alpha = 0.5f
                        )
                    )
                )
            }
        }
    }
}

@Composable
private fun RatingBar(stars: Int, progress: Float, modifier: Modifier = Modifier) {
    Row(modifier = modifier, horizontalArrangement = Arrangement.spacedBy(1.dp), verticalAlignment = Alignment.CenterVertically) {
        // Stars are drawn with the unchecked icon for every level, so they label the row rather
        // than show a score.
        repeat(stars) {
            Image(painter = painterResource(id = R.drawable.community_dao_rating_star_unchecked_ic), null, modifier = Modifier.size(8.dp))
        }
        Spacer(modifier = Modifier.width(3.dp))
        Canvas(modifier = Modifier.size(137.dp, 4.dp)) {
            // The line starts at the canvas's left edge at half its height, and strokeWidth equal
            // to the height makes each line fill the 4dp strip.
            val y = center.copy(x = 0f)
            drawLine(Color.White.copy(alpha = 0.2f), y, y.copy(x = size.width), strokeWidth = size.height)
            // The gold line is drawn after the grey track so it covers it; with progress 0.5 it
            // ends at half the 137dp width.
            drawLine(Color(0xFFF4D891), y, y.copy(x = progress * size.width), strokeWidth = size.height)
        }
    }
}
