/*
 * Provides the top and bottom bars of the market product detail screen. The top bar closes the
 * hosting Activity on back and passes the end icon's click to the caller. The bottom bar shows the
 * price and a buy button that starts the payment flow through PaymentContract. After payment it
 * either finishes with a success result or asks the caller to refresh.
 */
package cn.drabetor.zone.ui.page.collection.market

import android.app.Activity
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import cn.drabetor.zone.ui.R
import cn.drabetor.zone.ui.common.widget.compose.TopBar
import cn.drabetor.zone.ui.page.collection.components.PrimaryBuyButton
import cn.drabetor.zone.ui.page.collection.payment.PayRequest
import cn.drabetor.zone.ui.page.collection.payment.PayResponse
import cn.drabetor.zone.ui.page.collection.payment.PaymentContract

@Composable
fun MarketProductTopBar(modifier: Modifier = Modifier, onEndClick: () -> Unit) {
    val context = LocalContext.current
    // Back finishes the screen only when the context is an Activity; otherwise the tap does
    // nothing.
    TopBar(
        modifier = modifier.systemBarsPadding(),
        startIconResId = R.drawable.common_back_ic,
        endIconResId = R.drawable.collection_mine_more_ic,
        startOnClick = { (context as? Activity)?.finish() },
        endOnClick = onEndClick
    )
}

@Composable
fun MarketProductBottomBar(
    productId: Long,
    productPriceStr: String,
    productStatus: Int,
    modifier: Modifier = Modifier,
    onRefresh: () -> Unit
) {
    val context = LocalContext.current
    // The launcher is registered during composition, so it must be created unconditionally on
    // every recomposition. Its callback receives the payment outcome.
    val launcher = rememberLauncherForActivityResult(contract = PaymentContract()) { it: PayResponse ->
        if (it.isPaySuccess) {
            (context as? Activity)?.run {
                // On success, the buy-success result is set before finish so the calling screen
                // receives it. If the context is not an Activity, neither step runs and no refresh
                // happens either.
                with(MarketProductDetailContract) { setMarketProductBuySuccessResult() }
                finish()
            }
        } else {
            // A failed payment leaves the screen open and calls onRefresh instead of finishing.
            onRefresh()
        }
    }
    Row(
        modifier = modifier
            .fillMaxWidth()
            .navigationBarsPadding()
            .padding(15.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = productPriceStr,
            color = Color.White,
            fontSize = 20.sp
        )
        // The weighted spacer pushes the buy button to the end of the row.
        Spacer(modifier = Modifier.weight(1f))
        // Status 0 gives the buy title and is the only state with an enabled button. Status 1
        // shows "sold". Any other value, such as 2 or -1, shows "removed from sale" with the
        // button disabled.
        PrimaryBuyButton(
            title = when (productStatus) {
                0 -> "购买藏品"
                1 -> "已售出"
                else -> "已下架"
            },
            enabled = productStatus == 0,
            onClick = { launcher.launch(PayRequest.MarketProduct(productId)) }
        )
    }
}
