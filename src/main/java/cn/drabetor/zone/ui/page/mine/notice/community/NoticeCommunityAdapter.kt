/*
 * Shows each community notice in a list as a Compose card hosted by a view-holder adapter. For
 * each bound item, convert puts NoticeItem, wrapped in ZoneTheme, into the holder's compose view,
 * along with a click handler. On click, the handler shows a toast if the notice's target is
 * deleted; otherwise it opens PostDetailActivity with the item's themeId and firstCommentId.
 * NoticeItem stacks a header (avatar, nickname and formatted time), a summary line chosen by the
 * item's type, a divider and the item's validContent.
 */
package cn.drabetor.zone.ui.page.mine.notice.community

import androidx.compose.ui.platform.LocalContext

import cn.drabetor.common.thirdparty.BaseComposeAdapter
import cn.drabetor.zone.core.data.response.user.UserNoticeCommunityResponse
import cn.drabetor.zone.ui.common.theme.ZoneTheme
import cn.drabetor.zone.ui.page.community.post.detail.PostDetailActivity

import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import cn.drabetor.common.core.AppRules
import cn.drabetor.common.core.compose.debounceClickable
import cn.drabetor.zone.ui.common.widget.compose.Avatar

class NoticeCommunityAdapter : BaseComposeAdapter<UserNoticeCommunityResponse>() {

    /**
     * Runs on every bind, including when a holder is recycled, so setContent replaces whatever the
     * view showed before with this item's card.
     */
    override fun convert(holder: BaseViewHolder, item: UserNoticeCommunityResponse) {
        getComposeView(holder).setContent {
            // The context is read inside the composition because the click lambda needs it to
            // start the detail screen.
            val context = LocalContext.current
            ZoneTheme {
                NoticeItem(item) {
                    // When the target is deleted, the handler shows a fixed toast instead of
                    // navigating, so no deleted id reaches PostDetailActivity.
                    if (item.isTargetDeleted) ToastUtils.showShort("您访问的内容已被删除")
                    else PostDetailActivity.start(context, item.themeId, item.firstCommentId)
                }
            }
        }
    }

}

@Composable
private fun NoticeItem(
    response: UserNoticeCommunityResponse,
    onClick:() -> Unit
) {
    // The click modifier comes before padding, so the whole card, padding included, responds to
    // taps; the background also comes first, so the padded area is filled.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color(0xFF161616))
            .debounceClickable(onClick = onClick)
            .padding(15.dp),
    ) {
        Row(
            verticalAlignment = Alignment.CenterVertically,
            modifier = Modifier.fillMaxWidth()
        ) {
            Avatar(
                url = response.avatar,
                modifier = Modifier.size(30.dp)
            )
            Spacer(modifier = Modifier.width(12.dp))
            // The weight makes this column take the width left after the 30dp avatar and the 12dp
            // spacer, so long names end in an ellipsis instead of pushing past the row.
            Column(
                modifier = Modifier.weight(1f)
            ) {
                Text(
                    text = response.nickname,
                    color = Color.White,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Bold,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                )
                Text(
                    text = AppRules.Str.toTimeStr(response.createTime),
                    color = Color.White.copy(0.5f),
                    fontSize = 12.sp,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                )
            }
        }
        buildAnnotatedString {
            // Types 0 and 1 add fixed text, type 2 adds the first comment and type 3 adds a dimmed
            // prefix plus the second comment; any other type leaves the string empty, so an empty
            // line is drawn.
            when(response.type) {
                0 -> append("\uD83D\uDC4D了你的主题")
                1 -> append("\uD83D\uDC4D了你在主题的回复")
                2 -> append(response.firstCommentContent)
                3 -> {
                    // The style pushed here ends at pop in the finally block, so only the prefix
                    // is dimmed and the reply text after it uses the Text's white colour.
                    val index = pushStyle(SpanStyle(Color.White.copy(0.5f)))
                    try {
                        append("回复你：")
                    } finally {
                        pop(index)
                    }
                    append(response.secondCommentContent)
                }
            }
        }.run {
            Text(
                text = this,
                color = Color.White,
                fontSize = 12.sp,
                fontWeight = FontWeight.Bold,
                overflow = TextOverflow.Ellipsis,
                maxLines = 3,
            )
        }
        Divider(
            color = Color.White.copy(0.5f),
            thickness = 0.5.dp,
            modifier = Modifier.padding(
                top = 8.dp,
                bottom = 15.dp
            )
        )
        // validContent is shown dimmed and cut to one line under the divider.
        Text(
            text = response.validContent,
            color = Color.White.copy(0.5f),
            fontSize = 12.sp,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
        )
    }
}
