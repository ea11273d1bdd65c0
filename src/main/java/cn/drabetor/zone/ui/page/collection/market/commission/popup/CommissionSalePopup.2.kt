package cn.drabetor.zone.ui.page.collection.market.commission.popup

import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import cn.drabetor.common.core.compose.debounceClickable
import cn.drabetor.zone.core.domain.NetworkConst
import cn.drabetor.zone.ui.common.widget.compose.LargerZoneButton
import cn.drabetor.zone.ui.common.widget.compose.ProductAsyncImage
import cn.drabetor.zone.ui.ext.inputMonetaryAmount
import cn.drabetor.zone.ui.page.web.WebActivity
import java.math.BigDecimal
import java.math.RoundingMode

/**
 * [委托] 价格选择界面
 *
 * @param imgUrl 商品图片
 * @param title 商品名称
 * @param maxPrice 最高价
 * @param minPrice 最低价
 * @param expenseRatio 费用比例
 */
@Composable
private fun Product(
    imgUrl: String,
    title: String,
    maxPrice: Float,
    minPrice: Float,
    expenseRatio: Float,
    onConfirm: (price: BigDecimal) -> Unit,
    modifier: Modifier = Modifier,
) {
    val context = LocalContext.current
    // Going through the string keeps the ratio at its short decimal form (0.05f becomes 0.05, not
    // the float's longer binary value). The ratio is then cut to two places, so 0.055 becomes
    // 0.05.
    val ratio = BigDecimal(expenseRatio.toString()).setScale(2, RoundingMode.DOWN)
    // Holds the raw text. Empty or unparsable input gives a price of zero. Price and fee are
    // truncated to cents and never rounded up: with a 0.05 ratio, 99.99 gives 4.9995, shown as
    // 4.99.
    val priceStr = remember { mutableStateOf("") }
    // 输入的价格
    val price by derivedStateOf { (priceStr.value.toBigDecimalOrNull() ?: BigDecimal.ZERO).setScale(2, RoundingMode.DOWN) }
    // 平台费用
    val commissionFee by derivedStateOf { price.multiply(ratio).setScale(2, RoundingMode.DOWN).toPlainString() }

    // The blank check matters because empty text reads as zero and would pass when minPrice is 0.
    // Both bounds are inclusive, compared as floats.
    val isEnable = derivedStateOf {
        val priceFlt = price.toFloat()
        priceStr.value.isNotBlank() && priceFlt >= minPrice && priceFlt <= maxPrice
    }

    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Column(
            modifier = Modifier
                .background(color = Color(0xFF393C3A), shape = RoundedCornerShape(10.dp))
                .padding(start = 20.dp, top = 30.dp, end = 20.dp, bottom = 25.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            ProductAsyncImage(
                imgUrl = imgUrl,
                modifier = Modifier
                    .size(80.dp)
                    .clip(RoundedCornerShape(10.dp))
            )
            Text(
                text = title,
                modifier = Modifier.padding(top = 13.dp, bottom = 20.dp),
                color = Color.White,
                fontSize = 15.sp,
                overflow = TextOverflow.Ellipsis,
                softWrap = false,
                maxLines = 1
            )
            PriceField(
                price = priceStr.value,
                onPriceChange = { priceStr.value = it.inputMonetaryAmount() },
                commissionRangePrice = String.format("区间：%.2f~%.2f", minPrice, maxPrice),
                commissionFee = commissionFee,
            )
        }
        Spacer(modifier = Modifier.height(30.dp))
        // Confirms with the truncated price, not the raw text.
        LargerZoneButton(
            text = "立即寄售",
            enabled = isEnable.value,
            onClick = { onConfirm(price) }
        )
        // Remembered so the same source survives recomposition.
        val interactionSource = remember { MutableInteractionSource() }
        Text(
            modifier = Modifier
                .padding(vertical = 10.dp)
                .debounceClickable(interactionSource = interactionSource) {
                    WebActivity.start(context, "", NetworkConst.WebLink.commissionSaleRule)
                },
            text = "寄售规则",
            fontSize = 12.sp,
            color = Color.White.copy(alpha = 0.4f),
            textDecoration = TextDecoration.Underline,
        )
    }
}
