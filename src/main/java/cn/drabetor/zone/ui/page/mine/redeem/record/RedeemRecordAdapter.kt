/*
 * Shows each redemption record as a Compose card inside a RecyclerView list. The adapter's convert
 * gives each bound row's ComposeView a RedeemRecordItem built from the response fields, plus a
 * click action that opens a detail screen chosen by the item's kind. RedeemRecordItem takes only
 * plain values and a callback, so it holds no state of its own and can be rendered apart from the
 * adapter.
 */
package cn.drabetor.zone.ui.page.mine.redeem.record

import cn.drabetor.common.thirdparty.BaseComposeAdapter
import cn.drabetor.zone.core.data.response.collection.RedeemGiftResponse
import cn.drabetor.zone.ui.page.collection.info.ProductBasicInfoActivity
import cn.drabetor.zone.ui.page.collection.info.blindbox.BlindBoxBasicInfoActivity
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import android.annotation.SuppressLint
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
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
import cn.drabetor.common.core.compose.debounceClickable
import cn.drabetor.zone.core.data.response.collection.ProductType
import cn.drabetor.zone.core.data.response.collection.simpleName
import cn.drabetor.zone.ui.R
import cn.drabetor.zone.ui.common.widget.compose.ProductAsyncImage
import com.blankj.utilcode.util.TimeUtils

class RedeemRecordAdapter : BaseComposeAdapter<RedeemGiftResponse>() {

    /**
     * Calling setContent on every bind replaces the previous composition, so a recycled row shows
     * only the item it is now bound to.
     */
    override fun convert(holder: BaseViewHolder, item: RedeemGiftResponse) {
        getComposeView(holder).setContent {
            RedeemRecordItem(
                imgUrl = item.img,
                name = item.name,
                productType = item.productType,
                nickname = item.creatorName,
                time = item.time
            ) {
                // Digital collection is checked first, so it wins when both flags are true; when
                // neither is true the click does nothing. Both branches pass relationId, not the
                // record's own id, to the detail screen.
                if (item.isDigitalCollection) {
                    ProductBasicInfoActivity.start(context, item.relationId)
                } else if (item.isBlindBox) {
                    BlindBoxBasicInfoActivity.start(context, item.relationId)
                }
            }
        }
    }
}

/**
 * Lays out one record card: a watermark pinned to the bottom-end corner, a header row with the
 * date and type label, and a body row with a square image beside the name and creator. Clicks
 * anywhere on the card go through debounceClickable to onClick.
 */
@SuppressLint("SetTextI18n")
@Composable
fun RedeemRecordItem(
    imgUrl: String,
    name: String,
    productType: ProductType?,
    nickname: String,
    time: Long,
    onClick: () -> Unit,
) {
    // Padding comes before background and debounceClickable, so the 15dp by 7.5dp outer margin
    // stays transparent and does not react to taps. The watermark is declared first, so the Column
    // is drawn on top of it.
    Box(
        modifier = Modifier
            .padding(horizontal = 15.dp, vertical = 7.5.dp)
            .fillMaxSize()
            .height(145.dp)
            .background(MaterialTheme.colors.surface)
            .debounceClickable { onClick() },
    ) {
        //底纹
        Image(
            modifier = Modifier
                .align(Alignment.BottomEnd)
                .size(71.dp),
            painter = painterResource(id = R.drawable.main_mine_redeem_record_watermark_img),
            contentDescription = null
        )

        Column(
            modifier = Modifier.padding(start = 15.dp,top = 12.dp,end = 15.dp, bottom = 20.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Row(
                modifier = Modifier,
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
            ) {
                // time is epoch milliseconds, formatted with TimeUtils' default date-time pattern.
                Text(
                    modifier = Modifier,
                    text = TimeUtils.millis2String(time),
                    color = Color.White.copy(0.5f),
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Bold
                )

                // The weighted spacer takes all free width, so the type label sits against the
                // right edge.
                Spacer(modifier = Modifier.weight(1f))

                // A null productType falls back to the fixed label; otherwise the label is the
                // type's simpleName plus a suffix. For example, a type whose simpleName is "X"
                // shows "X · " followed by the suffix.
                Text(
                    modifier = Modifier,
                    text = productType?.let { "${it.simpleName} · 数藏" } ?: "盲盒",
                    color = Color.White,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Bold
                )
            }

            Spacer(modifier = Modifier.height(15.dp))

            // weight(1f) gives this row the card height left after the header and the 15dp spacer,
            // so the image size follows the card height.
            Row(
                modifier = Modifier.weight(1f),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
            ) {
                // fillMaxHeight combined with aspectRatio(1f) makes the image a square whose side
                // equals the row height.
                ProductAsyncImage(
                    imgUrl,
                    modifier = Modifier
                        .fillMaxHeight()
                        .aspectRatio(1f)
                )

                Spacer(modifier = Modifier.width(15.dp))

                // Takes the width left after the image and the 15dp gap; SpaceEvenly spreads the
                // two text lines evenly down the image height.
                Column(
                    modifier = Modifier
                        .weight(1f)
                        .fillMaxHeight(),
                    verticalArrangement = Arrangement.SpaceEvenly,
                    horizontalAlignment = Alignment.Start
                ) {
                    // One line with an ellipsis keeps long names from wrapping and pushing the
                    // creator line out of the fixed-height row.
                    Text(
                        modifier = Modifier.fillMaxWidth(),
                        text = name,
                        color = Color.White,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Bold,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                    )

                    Text(
                        modifier = Modifier.fillMaxWidth(),
                        text = "创作者：${nickname}",
                        color = Color.White.copy(0.5f),
                        fontSize = 12.sp,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                    )
                }
            }
        }
    }
}
