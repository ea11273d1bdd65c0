/*
 * Renders pinned posts as fixed-size Compose cards inside a recycler adapter. convert finds the
 * item's position to pick one of four gradient brushes, then sets the holder's ComposeView content
 * to TopPost wrapped in ZoneTheme. TopPost lays out three parts: a header row with an icon and the
 * formatted time, the post text, and an author row. Its size, clipping, background and click all
 * come from the modifier passed in. Long-type posts show their title through LongType.Text, and
 * the others show their content through the plain material Text.
 */
package cn.drabetor.zone.ui.page.community.square.feed.top

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import cn.drabetor.common.core.compose.debounceClickable
import cn.drabetor.common.thirdparty.BaseComposeAdapter
import cn.drabetor.zone.core.data.response.community.PostResponse
import cn.drabetor.zone.ui.R
import cn.drabetor.zone.ui.common.theme.ZoneTheme
import cn.drabetor.zone.ui.common.widget.compose.Avatar
import cn.drabetor.zone.ui.page.community.post.detail.PostDetailActivity
import com.blankj.utilcode.util.TimeUtils
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * Adapter over PostResponse items, where each bind calls setContent again with the current item's
 * values.
 */
class TopPostAdapter : BaseComposeAdapter<PostResponse>() {

    override fun convert(holder: BaseViewHolder, item: PostResponse) {
        // The brush choice follows the item's place in the adapter's data, not the holder it is
        // bound to.
        val position = getItemPosition(item)
        // Background brushes repeat cyclically over the item positions
        val bgBrushIndex: Int = if (position < bgBrushList.size) {
            position
        } else {
            position % bgBrushList.size
        }
        getComposeView(holder).setContent {
            // The context is read during composition so the debounced click can start the detail
            // screen for the post's themeId.
            val mContext = LocalContext.current
            ZoneTheme {
                TopPost(
                    isLongType = item.isLongType,
                    text = if (item.isLongType) item.title else item.content,
                    timeMillis = item.timeMillis,
                    authorName = item.authorName,
                    authorAvatar = item.authorAvatar,
                    modifier = Modifier
                        .size(width = 197.dp, height = 130.dp)
                        .clip(RoundedCornerShape(5.dp))
                        .background(bgBrushList[bgBrushIndex])
                        .debounceClickable { PostDetailActivity.start(mContext, item.themeId) }
                )
            }
        }


    }
}

/**
 * Four left-to-right gradients, and the modulo in convert needs this list to be non-empty.
 */
private val bgBrushList = listOf(
    Brush.horizontalGradient(listOf(Color(0xFF42AAA0), Color(0xFF69C5B2))),
    Brush.horizontalGradient(listOf(Color(0xFF4395E0), Color(0xFF7DC5FD))),
    Brush.horizontalGradient(listOf(Color(0xFF5146AE), Color(0xFF7468B7))),
    Brush.horizontalGradient(listOf(Color(0xFF98B83C), Color(0xFFCBDE80))),
)

@Composable
fun TopPost(
    isLongType: Boolean,
    text: String,
    timeMillis: Long,
    authorName: String,
    authorAvatar: String,
    modifier: Modifier
) {
    // Padding comes after the caller's size, so the content sits inside the card with 10dp on the
    // sides and top and 13dp at the bottom.
    Column(
        modifier = modifier.padding(start = 10.dp, top = 10.dp, end = 10.dp, bottom = 13.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Image(
                painter = painterResource(id = R.drawable.community_square_feed_top_ic),
                contentDescription = null,
                modifier = Modifier.size(width = 21.dp, height = 18.dp)
            )
            // Formats the post time as year-month-day hour:minute text.
            val timeText = TimeUtils.millis2String(timeMillis, "yyyy-MM-dd HH:mm")
            Text(
                text = timeText,
                color = Color(0x99F9F9F9),
                fontSize = 12.sp
            )
        }
        // This spacer and the one below split the leftover height equally, which places the text
        // block midway between the header and author rows.
        Spacer(modifier = Modifier.weight(1f))
        val style = TextStyle(color = Color.White, fontSize = 14.sp)
        // Both branches use the same white 14sp style, three-line cap and ellipsis, and differ
        // only in the composable used.
        if (isLongType) {
            LongType.Text(text = text, style = style, maxLines = 3, overflow = TextOverflow.Ellipsis)
        } else {
            Text(
                text = text,
                style = style,
                maxLines = 3,
                overflow = TextOverflow.Ellipsis
            )
        }
        Spacer(modifier = Modifier.weight(1f))
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(5.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The avatar is 15dp and sits 5dp from the name because of the row's spacedBy
            // arrangement.
            Avatar(url = authorAvatar, 0L, modifier = Modifier.size(15.dp))
            Text(
                text = authorName,
                color = Color(0x99F9F9F9),
                fontSize = 12.sp
            )
        }
    }
}
