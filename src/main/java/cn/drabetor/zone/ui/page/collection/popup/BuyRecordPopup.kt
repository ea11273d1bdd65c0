package cn.drabetor.zone.ui.page.collection.popup

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import cn.drabetor.zone.core.data.response.collection.CollectionBuyRecordResponse
import cn.drabetor.zone.ui.common.widget.compose.Avatar

import com.blankj.utilcode.util.TimeUtils

/**
 * 购买记录条目：头像、昵称和购买日期
 */
@Composable
private fun BuyRecordItem(
    response: CollectionBuyRecordResponse,
) {
    // Fixed-height row: 20dp avatar plus 7.5dp vertical padding on each side.
    Row(
        modifier = Modifier
            .padding(horizontal = 20.dp, vertical = 7.5.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Avatar(
            response.avatar,
            Modifier.size(20.dp),
            BorderStroke(1.dp, Color.White.copy(alpha = 0.5f)),
        )

        // Weight 1 lets the nickname take the space left between avatar and date, ellipsizing long
        // names on one line so the date always stays visible.
        Text(
            text = response.nickname,
            modifier = Modifier
                .weight(1f)
                .padding(horizontal = 10.dp),
            color = Color.White,
            fontSize = 14.sp,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Start,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )

        // createTime is treated as epoch milliseconds and shown as a day-only date in the device
        // time zone, for example 2023-05-01.
        Text(
            text = TimeUtils.millis2String(response.createTime, "yyyy-MM-dd"),
            color = Color.White.copy(alpha = 0.5f),
            fontSize = 14.sp,
            fontWeight = FontWeight.Bold,
        )
    }
}
