/*
 * Shows a bottom sheet where the user sets a resale price for one collection item and submits it.
 * When the popup is created it loads the allowed price range and a commission rate. Both network
 * results are kept in Compose state, so the content switches between a spinner, the price form and
 * an error view with retry. Confirming the form posts the chosen price, runs the caller's callback
 * and closes the sheet once the request succeeds. Product turns the typed text into a truncated
 * price and fee, and enables the button only inside the loaded range.
 */
package cn.drabetor.zone.ui.page.collection.market.commission.popup

import android.content.Context
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.lifecycle.lifecycleScope
import cn.drabetor.common.data.StateData
import cn.drabetor.common.data.isLoading
import cn.drabetor.zone.core.data.response.collection.CommissionSaleConfigResponse
import cn.drabetor.zone.core.repository.CollectionRepository
import cn.drabetor.zone.ui.common.theme.ZoneTheme
import cn.drabetor.zone.ui.common.widget.compose.DefaultErrorEmpty
import cn.drabetor.zone.ui.common.widget.compose.Loading
import cn.drabetor.zone.ui.ext.toast
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.ToastUtils
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BottomPopupView
import java.math.BigDecimal
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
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
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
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
import java.math.RoundingMode

/**
 * collectionId keys both the config request and the apply request; imgUrl and productName are only
 * displayed, and onSuccess runs once after a successful apply.
 */
class CommissionSalePopup(
    context: Context,
    private val collectionId: Long,
    private val imgUrl: String,
    private val productName: String,
    private val onSuccess: () -> Unit,
) : BottomPopupView(context) {

    companion object {
        /**
         * Builds a new popup instance on each call, so the config is fetched afresh every time the
         * sheet opens.
         */
        fun show(context: Context, collectionId: Long, imgUrl: String, productName: String, onSuccess: () -> Unit) {
            XPopup.Builder(context).isViewMode(true)
                .asCustom(
                    CommissionSalePopup(context, collectionId, imgUrl, productName, onSuccess)
                ).show()
        }
    }

    /**
     * Holds the latest config load so that refreshConfig can cancel it before starting another.
     */
    private var configJob: Job? = null

    private var config: StateData<CommissionSaleConfigResponse> by mutableStateOf(StateData.None)
        private set

    private var applyJob: Job? = null

    private var apply: StateData<Any?> by mutableStateOf(StateData.None)
        private set

    /**
     * Becomes true while either request is loading, and the spinner then replaces the whole
     * content, so the price form also disappears while a sale is being submitted.
     */
    private val isLoading by derivedStateOf {
        config.isLoading() || apply.isLoading()
    }

    private val composeView by lazy { ComposeView(context) }

    /**
     * BottomPopupView asks for its content here; the lazy composeView is the same instance that
     * onCreate later fills with setContent.
     */
    override fun addInnerContent() {
        bottomPopupContainer.addView(composeView)
    }

    override fun onCreate() {
        super.onCreate()
        composeView.setContent {
            ZoneTheme {
                CommissionSalePopupScaffold(
                    onDismissRequest = { dismiss() }
                ) {

                    if (isLoading) {
                        Loading(
                            modifier = Modifier
                                .fillMaxSize()
                        )
                    } else {
                        (config as? StateData.Success)?.data?.let { success ->
                            Product(
                                imgUrl = imgUrl,
                                title = productName,
                                maxPrice = success.priceMax,
                                minPrice = success.priceMin,
                                expenseRatio = success.commission / 100f,
                                onConfirm = ::applyCommissionSale
                            )
                        }
                        (config as? StateData.Error)?.let {
                            // Retry goes through refreshConfig, which cancels any load still
                            // running before it sets the loading state again.
                            DefaultErrorEmpty(it.exception) {
                                refreshConfig()
                            }
                        }
                    }
                }
            }
        }

        // Runs after setContent; the loading state is set at once on the main thread, so the first
        // frame shows the spinner.
        refreshConfig()
    }

    override fun onDismiss() {
        super.onDismiss()
        // Closes the soft keyboard that the price field may have opened, so it does not stay up
        // after the sheet is gone.
        KeyboardUtils.hideSoftInput(this)
    }

    private fun refreshConfig() {
        configJob?.cancel()
        // Runs on lifecycleScope's default main dispatcher; cancelling the previous job first
        // stops a stale response from overwriting a newer one.
        configJob = lifecycleScope.launch {
            config = StateData.loading()
            config = CollectionRepository.getCommissionSaleConfigById(collectionId)
        }
    }

    private fun applyCommissionSale(price: BigDecimal) {
        applyJob?.cancel()
        // Runs on the IO dispatcher. The price already has scale 2, so toEngineeringString sends
        // values such as 12.50 as "12.50" with no exponent.
        applyJob = lifecycleScope.launch(Dispatchers.IO) {
            apply = StateData.loading()
            val result = CollectionRepository.applyCommissionSale(
                id = collectionId,
                price = price.toEngineeringString()
            )

            // On success the code shows a toast and calls onSuccess while still on IO, then
            // switches to Main to dismiss the popup.
            if (result is StateData.Success) {
                ToastUtils.showShort("寄售成功")
                onSuccess()
                withContext(Dispatchers.Main) {
                    dismiss()
                }
            }

            (result as? StateData.Error)?.let {
                it.exception.toast()
            }
            // Assigned last so isLoading stays true until the outcome has been handled; after an
            // error the form comes back with the typed price.
            apply = result
        }
    }

}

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
    // Parsing the float's string form avoids binary float digits, and the result is truncated to
    // two places: a commission of 2.5 gives 0.025, which becomes 0.02.
    val ratio = BigDecimal(expenseRatio.toString()).setScale(2, RoundingMode.DOWN)
    val priceStr = remember { mutableStateOf("") }
    // 输入的价格
    val price by derivedStateOf { (priceStr.value.toBigDecimalOrNull() ?: BigDecimal.ZERO).setScale(2, RoundingMode.DOWN) }
    // 平台费用
    val commissionFee by derivedStateOf { price.multiply(ratio).setScale(2, RoundingMode.DOWN).toPlainString() }

    // With a range of 10 to 100, typing 100.009 truncates to 100.00 and enables the button. An
    // empty field gives a price of zero, but isNotBlank still keeps the button disabled.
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
            // Each edit is filtered through inputMonetaryAmount before it is stored. The fee is
            // recomputed from the truncated price: 99.99 at a ratio of 0.05 gives 4.9995, which is
            // shown as 4.99.
            PriceField(
                value = priceStr.value,
                onValueChange = { priceStr.value = it.inputMonetaryAmount() },
                valueHint = String.format("区间：%.2f~%.2f", minPrice, maxPrice),
                expense = commissionFee,
            )
        }
        Spacer(modifier = Modifier.height(30.dp))
        // Passes the truncated BigDecimal, not the raw text, so the submitted price matches the
        // value the range check used.
        LargerZoneButton(
            text = "立即寄售",
            enabled = isEnable.value,
            onClick = { onConfirm(price) }
        )
        val interactionSource = remember { MutableInteractionSource() }
        Text(
            modifier = Modifier
                .padding(vertical = 10.dp)
                .debounceClickable(interactionSource = interactionSource) {
                    // Opens the consignment rule page in WebActivity at the link taken from
                    // NetworkConst.
                    WebActivity.start(context, "", NetworkConst.WebLink.commissionSaleRule)
                },
            text = "寄售规则",
            fontSize = 12.sp,
            color = Color.White.copy(alpha = 0.4f),
            textDecoration = TextDecoration.Underline,
        )
    }
}
