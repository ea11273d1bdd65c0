/*
 * Shows each of the user's orders as a Compose card inside a list adapter. For every bound item,
 * convert puts the order into the holder's compose view, wrapped in ZoneTheme and rendered by
 * OrderItem. OrderItem lays out the image, name, creator, amount and status from the order's
 * fields. Its status drives two things: whether a tap opens the order detail page, and the text
 * and colour of the status label.
 */
package cn.drabetor.zone.ui.page.mine.order

import cn.drabetor.common.thirdparty.BaseComposeAdapter
import cn.drabetor.zone.core.data.response.payment.ORDER_STATUS_CREATED
import cn.drabetor.zone.core.data.response.payment.ORDER_STATUS_SUCCESS
import cn.drabetor.zone.core.data.response.payment.UserOrderResponse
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
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import cn.drabetor.common.core.compose.debounceClickable
import cn.drabetor.zone.core.data.response.payment.toOrderStatusStr
import cn.drabetor.zone.ui.common.widget.compose.ProductAsyncImage
import cn.drabetor.zone.ui.page.mine.order.detail.OrderDetailActivity

class OrderAdapter : BaseComposeAdapter<UserOrderResponse>() {

    /**
     * Each bind replaces the compose view's whole content with this item. A recycled holder
     * therefore never keeps the previous order's UI.
     */
    override fun convert(holder: BaseViewHolder, item: UserOrderResponse) {
        getComposeView(holder).setContent {
            ZoneTheme {
                OrderItem(item)
            }
        }
    }

}

@Composable
private fun OrderItem(response: UserOrderResponse) {
    val context = LocalContext.current
    val bgColor = Color(0xFF161616)
    // The first padding sits outside background and debounceClickable, so the 7.5dp gaps between
    // cards stay unpainted and ignore taps. The trailing 15dp padding insets the content inside
    // the dark card.
    Row(
        modifier = Modifier
            .padding(horizontal = 15.dp, vertical = 7.5.dp)
            .fillMaxWidth()
            .background(bgColor)
            .debounceClickable {
                // Only orders with status 0 or 1 open the detail page
                when (response.orderStatus) {
                    // The when has no else branch, so a tap on an order in any other status does
                    // nothing.
                    ORDER_STATUS_CREATED, ORDER_STATUS_SUCCESS -> {
                        OrderDetailActivity.start(context, response.orderId)
                    }
                }
            }
            .padding(15.dp),
        verticalAlignment = Alignment.Top
    ) {
        // Fixed at 80dp square; the text column's 80dp height matches it, so both sides of the row
        // line up.
        ProductAsyncImage(
            imgUrl = response.imgUrl,
            modifier = Modifier.size(80.dp),
        )

        Spacer(Modifier.width(15.dp))
        // weight(1f) gives the column all the width left after the image and the spacer.
        // SpaceEvenly spreads its three lines over the 80dp height.
        Column(
            modifier = Modifier
                .weight(1f)
                .height(80.dp),
            verticalArrangement = Arrangement.SpaceEvenly
        ) {
            Text(
                text = response.name,
                modifier = Modifier.fillMaxWidth(),
                color = Color.White,
                fontSize = 14.sp,
                fontWeight = FontWeight.Bold,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
            // A fixed label is put before the creator name, which is shown at half opacity and cut
            // to one ellipsised line.
            Text(
                text = "创作者：${response.createName}",
                modifier = Modifier.fillMaxWidth(),
                color = Color.White.copy(0.5f),
                fontSize = 14.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The amount is shown as given by the response, with no formatting done here.
                Text(
                    text = response.totalMoneyStr,
                    color = Color.White,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Bold,
                )
                // Takes up the free width so the status label sits at the right end of the row.
                Spacer(modifier = Modifier.weight(1f))
                Text(
                    text = response.orderStatus.toOrderStatusStr(),
                    color = when (response.orderStatus) {
                        ORDER_STATUS_CREATED -> {
                            Color(0xFF0CE796)
                        }

                        ORDER_STATUS_SUCCESS -> {
                            Color.White
                        }

                        else -> {
                            Color.White.copy(0.5f)
                        }
                    },
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Bold,
                )
            }
        }
    }
}
