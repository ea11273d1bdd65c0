/*
 * Shows AdvancedResponse items as RecyclerView rows by hosting Compose content in each view
 * holder. convert passes the bound item to AdvancedItem, which turns dates, category, product type
 * and stock into display strings and a click action. It then hands these to the stateless
 * AdvancedItemContent, which lays out the card. Items flagged isOver get dimmed header text, and
 * tapping them shows a toast instead of opening AdvancedDetailActivity.
 */
package cn.drabetor.zone.ui.page.collection.advanced.list

import cn.drabetor.common.thirdparty.BaseComposeAdapter
import cn.drabetor.zone.core.data.response.collection.AdvancedResponse
import cn.drabetor.zone.ui.common.theme.ZoneTheme
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.ProvideTextStyle
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import cn.drabetor.common.core.compose.debounceClickable
import cn.drabetor.zone.core.data.response.collection.simpleName
import cn.drabetor.zone.core.data.response.collection.toProductCategoryStr
import cn.drabetor.zone.ui.common.theme.surfaceBrush
import cn.drabetor.zone.ui.common.widget.compose.ProductAsyncImage
import cn.drabetor.zone.ui.page.collection.advanced.detail.AdvancedDetailActivity
import com.blankj.utilcode.util.TimeUtils
import com.blankj.utilcode.util.ToastUtils

class AdvancedAdapter :
    BaseComposeAdapter<AdvancedResponse>() {
    override fun convert(
        holder: BaseViewHolder,
        item: AdvancedResponse
    ) {
        // Runs on every bind, so setContent replaces whatever item a recycled holder showed
        // before. ZoneTheme wraps each row because each ComposeView is its own composition root.
        getComposeView(holder).setContent {
            ZoneTheme {
                AdvancedItem(advanced = item)
            }
        }
    }
}

@Composable
fun AdvancedItem(advanced: AdvancedResponse) {
    val context = LocalContext.current
    // The pattern "yyyy.M.dd" drops the month's leading zero but keeps the day's, so 12 May 2022
    // becomes "2022.5.12" and 3 May becomes "2022.5.03".
    val startTime = TimeUtils.millis2String(advanced.startTime, "yyyy.M.dd")
    val endTime = TimeUtils.millis2String(advanced.endTime, "yyyy.M.dd")
    val categoryStr = advanced.type.toProductCategoryStr()
    val productTypeName = advanced.productType.simpleName
    // Shows stock over saleNum, so a stock of 100 and a saleNum of 1000 give "100/1000" after the
    // label. It is joined with the category and product type by " · " into desc.
    val remainNum = "剩余数量：${advanced.stock}/${advanced.saleNum}"
    AdvancedItemContent(
        time = "$startTime-$endTime",
        statusStr = advanced.statusStr,
        topFontColor = if (advanced.isOver) Color.White.copy(alpha = 0.5f) else Color.White,
        name = advanced.nftName,
        imgUrl = advanced.imgUrl,
        desc = "$categoryStr · $productTypeName · $remainNum",
        onClick = {
            if (advanced.isOver) {
                // Ended items stay in the list but only show a short toast. The detail screen
                // opens only in the else branch, using the item id.
                ToastUtils.showShort("该进阶方案已结束")
            } else {
                AdvancedDetailActivity.start(context, advanced.id)
            }
        }
    )
}

/**
 * Uses fixed sample strings and an empty image URL, so it renders without any AdvancedResponse.
 */
@Preview
@Composable
fun AdvancedItemPreview() {
    AdvancedItemContent(
        time = "2022.5.12-2022.5.30",
        statusStr = "进行中",
        topFontColor = Color.White,
        name = "物品名称正文展示物品",
        imgUrl = "",
        desc = "藏品类型 · 2D · 剩余数量：100/1000",
        onClick = {
        }
    )
}

/**
 * Takes only preformatted strings and a colour, so every decision about text and dimming is made
 * by the caller.
 */
@Composable
private fun AdvancedItemContent(
    time: String,
    statusStr: String,
    topFontColor: Color,
    name: String,
    imgUrl: String,
    desc: String,
    onClick: () -> Unit
) {
    // Modifier order matters. The first padding sits outside the background and acts as the gap
    // between cards, and the click target covers only the 150dp brushed area. The last padding
    // insets the content inside that area.
    Column(
        modifier = Modifier
            .padding(vertical = 10.dp, horizontal = 15.dp)
            .fillMaxWidth()
            .height(150.dp)
            .background(surfaceBrush)
            .debounceClickable(onClick = onClick)
            .padding(15.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // This style covers only the time and status row, so topFontColor dims just the header
        // while name and desc keep their own colours.
        ProvideTextStyle(
            value = TextStyle(
                color = topFontColor,
                fontSize = 12.sp,
                fontWeight = FontWeight.Bold
            )
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top
            ) {
                Text(text = time)
                Text(text = statusStr)
            }
        }
        // Takes all space left in the fixed-height column, pushing the image row to the bottom of
        // the card.
        Spacer(modifier = Modifier.weight(1f))
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            ProductAsyncImage(
                imgUrl, modifier = Modifier
                    .size(80.dp)
                    .background(color = Color(0xFF2F3231))
            )
            Spacer(modifier = Modifier.width(15.dp))
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Kept to one ellipsized line, so a long name cannot push desc down. The parent's
                // weight(1f) limits it to the width left beside the image.
                Text(
                    text = name,
                    modifier = Modifier.fillMaxWidth(),
                    color = Color.White,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
                Spacer(modifier = Modifier.height(15.dp))
                Text(
                    text = desc,
                    color = Color.White.copy(alpha = 0.5f),
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Normal
                )
            }
        }
    }
}
