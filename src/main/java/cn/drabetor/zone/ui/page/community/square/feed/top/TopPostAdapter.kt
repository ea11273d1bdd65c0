package cn.drabetor.zone.ui.page.community.square.feed.top

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp

import cn.drabetor.common.core.compose.debounceClickable
import cn.drabetor.common.thirdparty.BaseComposeAdapter
import cn.drabetor.zone.core.data.response.community.PostResponse
import cn.drabetor.zone.ui.common.theme.ZoneTheme
import cn.drabetor.zone.ui.page.community.post.detail.PostDetailActivity

import com.chad.library.adapter.base.viewholder.BaseViewHolder

class TopPostAdapter : BaseComposeAdapter<PostResponse>() {

    override fun convert(holder: BaseViewHolder, item: PostResponse) {
        val position = getItemPosition(item)
        // Background brushes repeat cyclically over the item positions
        val bgBrushIndex: Int = if (position < bgBrushList.size) {
            position
        } else {
            position % bgBrushList.size
        }
        getComposeView(holder).setContent {
            // LocalContext can only be read inside composition, so the context is captured here
            // for the click handler that opens the post detail.
            val mContext = LocalContext.current
            ZoneTheme {
                TopPost(
                    longType = item.isLongType(),
                    title = if (item.isLongType()) item.title else item.content,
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
