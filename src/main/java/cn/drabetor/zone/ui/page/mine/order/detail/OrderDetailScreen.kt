/*
 * Shows the details of one user order, with ways to pay again or cancel it while it is unpaid.
 * OrderDetailScreen collects the view model's order state and passes it to StateContainer, which
 * renders OrderDetailContent with the loaded UserOrderResponse and calls refreshOrderDetail on
 * retry. OrderDetailContent shows the image, name, amount and a list of label/value rows, and adds
 * OrderAction only when payStatus is 0. OrderAction gets its view model through viewModel(), which
 * returns the same instance for the same store owner. It then runs an expiry countdown and closes
 * the host activity when the order expires or is cancelled.
 */
package cn.drabetor.zone.ui.page.mine.order.detail

import android.app.Activity
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import cn.drabetor.common.data.StateData
import cn.drabetor.common.data.isLoading
import cn.drabetor.zone.core.data.response.payment.UserOrderResponse
import cn.drabetor.zone.core.data.response.payment.toOrderStatusStr
import cn.drabetor.zone.ui.R
import cn.drabetor.zone.ui.common.popup.LoadingDialog
import cn.drabetor.zone.ui.common.popup.TextConfirmPopup
import cn.drabetor.zone.ui.common.widget.compose.LargeTextZoneButton
import cn.drabetor.zone.ui.common.widget.compose.ProductAsyncImage
import cn.drabetor.zone.ui.common.widget.compose.StateContainer
import cn.drabetor.zone.ui.common.widget.compose.TopBar
import cn.drabetor.zone.ui.common.widget.compose.ZoneCutColorButton
import cn.drabetor.zone.ui.ext.toast
import cn.drabetor.zone.ui.page.collection.payment.PaymentContract
import com.blankj.utilcode.util.TimeUtils
import kotlinx.coroutines.delay

@Preview
@Composable
fun OrderDetailScreenPreview() {
    // The preview relies on the default viewModel() argument, so it builds a real
    // OrderDetailViewModel.
    OrderDetailScreen()
}

@Composable
fun OrderDetailScreen(model: OrderDetailViewModel = viewModel()) {
    val context = LocalContext.current
    // Reading the collected value here makes the screen recompose on each new order state.
    val response = model.orderDetail.collectAsState().value
    val padding = Modifier
        .systemBarsPadding()
        .fillMaxSize()

    Column(
        modifier = padding,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The back icon finishes the host only when the context is an Activity; otherwise the tap
        // does nothing.
        TopBar(title = "订单详情",
            startIconResId = R.drawable.common_back_ic,
            startOnClick = { (context as? Activity)?.finish() })
        StateContainer(
            data = response,
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f), retry = {
                model.refreshOrderDetail()
            }
        ) {
            OrderDetailContent(it)
        }
    }
}

@Composable
private fun OrderDetailContent(response: UserOrderResponse) {
    val padding = Modifier
        .fillMaxSize()
        .verticalScroll(rememberScrollState())
        .padding(15.dp)
    Column(modifier = padding, horizontalAlignment = Alignment.CenterHorizontally) {
        Spacer(modifier = Modifier.height(35.dp))
        ProductAsyncImage(
            imgUrl = response.imgUrl, modifier = Modifier.size(100.dp)
        )
        Text(
            modifier = Modifier.padding(top = 15.dp, bottom = 5.dp),
            text = response.name,
            color = Color.White,
            fontSize = 16.sp,
            fontWeight = FontWeight.Bold,
        )
        Text(
            modifier = Modifier.padding(bottom = 50.dp),
            text = response.totalMoneyStr,
            color = Color.White,
            fontSize = 18.sp,
            fontWeight = FontWeight.Bold,
        )
        // Each pair is a label and its value, drawn in list order. The payment time row is left
        // out when payTime is 0, giving six rows instead of seven.
        buildList {
            add("订单状态" to response.payStatus.toOrderStatusStr())
            add("订单金额" to response.totalMoneyStr)
            add("交易数量" to response.amount.toString())
            add("创建时间" to TimeUtils.millis2String(response.createTime))
            if (response.payTime != 0L) add("付款时间" to TimeUtils.millis2String(response.payTime))
            add("订单编号" to response.orderId.toString())
            add("支付方式" to response.payTypeStr)
        }.forEach { entity ->
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                Text(text = entity.first, color = Color.White.copy(0.4f), fontSize = 14.sp)
                // The weighted spacer takes the free width, pushing each value to the right edge.
                Spacer(modifier = Modifier.weight(1f))
                Text(text = entity.second, color = Color.White, fontSize = 14.sp)
            }
            Spacer(modifier = Modifier.height(10.dp))
        }

        // Orders with payStatus 0 get the action area; any other status shows only the details.
        if (response.payStatus == 0) {
            Spacer(modifier = Modifier.height(70.dp))
            OrderAction(response)
        }
    }
}

@Composable
private fun OrderAction(response: UserOrderResponse, model: OrderDetailViewModel = viewModel()) {
    val context = LocalContext.current
    val timeoutCancelStr = remember { mutableStateOf("") }
    val cancelState = model.cancelState.collectAsState().value

    // Keyed on expireTime, so the countdown restarts if the expiry changes and stops when
    // OrderAction leaves composition.
    LaunchedEffect(key1 = response.expireTime, block = {
        do {
            val diff: Long = response.expireTime - System.currentTimeMillis()
            // For example, a diff of 125000 ms gives min 2 and sec 5, shown as 02:05. Minutes are
            // not capped at 60, so 3700000 ms shows 61:40.
            val sec = diff / 1000 % 60
            val min = diff / (60 * 1000)
            timeoutCancelStr.value = String.format("自动取消：%02d:%02d", min, sec)
            // The check runs after the one-second wait, so the screen closes about a second after
            // the deadline passes. An expireTime of 0 never closes it, and the loop then ends
            // after one pass because diff is negative.
            delay(1000L)
            if (response.expireTime != 0L && diff < 0) {
                (context as? Activity)?.finish()
            }
        } while (diff > 0)
    })

    // Re-runs whenever cancelState changes. A successful cancel closes the screen, and an error
    // shows the exception as a toast.
    LaunchedEffect(key1 = cancelState) {
        if (cancelState is StateData.Success) {
            (context as? Activity)?.finish()
        }
        if (cancelState is StateData.Error) {
            toast(cancelState.exception)
        }
    }

    Column(Modifier.fillMaxWidth(), horizontalAlignment = Alignment.CenterHorizontally) {
        // Paying again hands both the goods id and the existing order id to
        // PaymentContract.buyProduct.
        LargeTextZoneButton("重新支付", Modifier.fillMaxWidth()) {
            PaymentContract.buyProduct(context, response.goodsId, response.orderId)
        }
        Spacer(modifier = Modifier.height(15.dp))

        // Cancelling goes through a confirm popup. Only its confirm action calls cancelOrder, and
        // both actions dismiss the popup.
        ZoneCutColorButton(
            Modifier
                .fillMaxWidth()
                .height(44.dp),
            Color(0xFF262829),
            onClick = {
                TextConfirmPopup.show(
                    context,
                    "是否取消订单？",
                    1,
                    onDismissClick = { it.dismiss() },
                    onConfirmClick = {
                        model.cancelOrder()
                        it.dismiss()
                    })
            },
        ) {
            Text(
                text = "取消订单",
                color = Color.White,
                fontSize = 15.sp,
            )
        }
        Spacer(modifier = Modifier.height(10.dp))
        Text(text = timeoutCancelStr.value, color = Color.White.copy(alpha = 0.5f), fontSize = 12.sp)
    }
    // The loading dialog is shown for as long as cancelState reports loading. Its dismiss callback
    // does nothing.
    if (cancelState.isLoading()) {
        LoadingDialog(onDismissRequest = {})
    }
}
