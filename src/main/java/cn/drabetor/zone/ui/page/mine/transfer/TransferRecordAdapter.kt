/*
 * Renders each transfer record as a Compose card inside a list adapter. convert picks a heading
 * label, a direction icon and a set of label/value rows from the adapter's fixed TransferType. It
 * then passes these, with the item's image URL and name, to TransferRecord inside ZoneTheme.
 * TransferRecord draws a header with the image, label, icon and a one-line name, then a thin
 * divider, then one row per map entry.
 */
package cn.drabetor.zone.ui.page.mine.transfer

import cn.drabetor.common.thirdparty.BaseComposeAdapter
import cn.drabetor.zone.core.data.response.collection.TransferRecordResponse
import cn.drabetor.zone.ui.R
import cn.drabetor.zone.ui.common.theme.ZoneTheme
import com.blankj.utilcode.util.TimeUtils
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import cn.drabetor.zone.ui.common.widget.compose.ProductAsyncImage

/**
 * The direction is fixed for each adapter instance, so one adapter only ever renders one kind of
 * record.
 */
class TransferRecordAdapter(private val type: TransferType) :
    BaseComposeAdapter<TransferRecordResponse>() {

    override fun convert(holder: BaseViewHolder, item: TransferRecordResponse) {
        // setContent replaces the composition on every rebind, so a recycled holder always shows
        // the current item.
        getComposeView(holder).setContent {
            // These vals have no initializer. The when below covers both enum values, so the
            // compiler can prove each one is assigned exactly once. Adding a TransferType constant
            // stops this from compiling until it is handled.
            val title: String
            val icon: Int
            val metas: Map<String, String>
            val name = item.name
            when (type) {
                TransferType.Given -> {
                    title = "转出"
                    icon = R.drawable.main_mine_transfer_out_ic
                    // buildMap keeps insertion order, so rows appear as time, nickname, ID and
                    // then token.
                    metas = buildMap {
                        // millis2String formats createTime with the library's default pattern.
                        put("转赠时间：", TimeUtils.millis2String(item.createTime))
                        put("受赠者昵称：", item.nickname)
                        put("受赠者ID：", "${item.userId}")
                        // The token row is added only when the token is non-blank. An empty or
                        // whitespace-only token gives three rows instead of four.
                        if (item.token.isNotBlank())
                            put("藏品令牌：", item.token)
                    }
                }

                TransferType.Received -> {
                    title = "转入"
                    icon = R.drawable.main_mine_transfer_in_ic
                    metas = buildMap {
                        put("转入时间：", TimeUtils.millis2String(item.createTime))
                        put("赠与者昵称：", item.nickname)
                        put("赠与者ID：", "${item.userId}")
                        if (item.token.isNotBlank())
                            put("藏品令牌：", item.token)
                    }
                }
            }
            ZoneTheme {
                TransferRecord(title, icon, item.imageUrl, name, metas)
            }
        }
    }
}

/**
 * convert passes its heading label as `type` and the item name as `title`. The outer padding comes
 * before background, so the 15/7.5dp gap stays outside the surface colour. The inner 15dp padding
 * sits inside it.
 */
@Composable
fun TransferRecord(
    type: String,
    @DrawableRes typeIcon: Int,
    imgUrl: String,
    title: String,
    metas: Map<String, String>
) = Column(
    Modifier
        .fillMaxWidth()
        .padding(horizontal = 15.dp, vertical = 7.5.dp)
        .background(MaterialTheme.colors.surface)
        .padding(15.dp)
) {
    Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.Top) {
        ProductAsyncImage(imgUrl, Modifier.size(55.dp))
        Spacer(Modifier.width(15.dp))
        Column(Modifier.fillMaxWidth(), verticalArrangement = Arrangement.SpaceAround) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(type, color = Color.White.copy(alpha = 0.5f), fontSize = 12.sp)
                Spacer(Modifier.width(3.dp))
                // A null content description marks the icon as decorative for accessibility
                // services.
                Image(painterResource(typeIcon), null)
            }
            // One line with an ellipsis keeps long names from making the card taller.
            Text(
                title,
                Modifier.fillMaxWidth(),
                color = Color.White,
                fontSize = 14.sp,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
        }
    }
    // Padding is applied before height, so only the 0.5dp strip is coloured, with 15dp of empty
    // space above and below it.
    Box(
        modifier = Modifier
            .padding(vertical = 15.dp)
            .fillMaxWidth()
            .height(0.5.dp)
            .background(Color.White.copy(alpha = 0.2f))
    )
    Column(Modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(12.dp)) {
        // The destructured `title` shadows the function parameter inside this lambda.
        metas.forEach { (title, value) ->
            Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.Top) {
                Text(title, color = Color.White.copy(alpha = 0.5f), fontSize = 12.sp)
                // The weighted spacer pushes each value to the end edge, leaving the label at the
                // start.
                Spacer(Modifier.weight(1f))
                Text(
                    value,
                    color = Color.White,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Bold
                )
            }
        }
    }
}
