/*
 * Shows each news item as a Compose row inside a list adapter. convert takes the holder's
 * ComposeView and sets its content to the themed row for that item. The row has a cropped image on
 * the left, sized from the row height, and the title filling the rest of the width. Tapping the
 * row opens the detail page with the item's jumpUrl.
 */
package cn.drabetor.zone.ui.page.home.news

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import cn.drabetor.common.core.compose.debounceClickable
import cn.drabetor.common.thirdparty.BaseComposeAdapter
import cn.drabetor.zone.core.data.response.app.AuditModeNewsResponse
import cn.drabetor.zone.ui.common.theme.ZoneTheme
import cn.drabetor.zone.ui.ext.toImageRequest
import coil.compose.AsyncImage
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * 新闻适配器
 */
class AuditModeNewsAdapter : BaseComposeAdapter<AuditModeNewsResponse>() {

    /**
     * Runs for each bound item, so a recycled holder gets new content for the new item.
     */
    override fun convert(holder: BaseViewHolder, item: AuditModeNewsResponse) {
        getComposeView(holder).setContent {
            ZoneTheme {
                AuditModeNewsItem(item)
            }
        }
    }
}

@Composable
private fun AuditModeNewsItem(response: AuditModeNewsResponse) {
    // Read here in composable scope, because the click lambda is not composable and cannot read
    // LocalContext itself.
    val context = LocalContext.current
    Row(
        modifier = Modifier
            .padding(horizontal = 20.dp, vertical = 7.5.dp)
            .fillMaxWidth()
            .height(70.dp)
            .debounceClickable {
                AuditModeNewsDetailActivity.start(context, response.jumpUrl)
            },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // Image width follows from the height: 70dp × 300/170 gives about 123.5dp, and Crop fills
        // that box.
        AsyncImage(
            model = response.imageUrl.toImageRequest(),
            contentDescription = null,
            modifier = Modifier
                .clip(RoundedCornerShape(5.dp))
                .fillMaxHeight()
                .aspectRatio(300f / 170f),
            contentScale = ContentScale.Crop
        )
        Spacer(modifier = Modifier.width(18.dp))
        // weight(1f) gives the title all the width left after the image and the 18dp gap.
        Text(
            text = response.title,
            modifier = Modifier
                .weight(1f)
                .fillMaxHeight(),
            color = Color.White,
            fontSize = 16.sp,
            overflow = TextOverflow.Ellipsis
        )
    }
}
