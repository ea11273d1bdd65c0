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

class CommissionSalePopup(
    context: Context,
    private val collectionId: Long,
    private val imgUrl: String,
    private val productName: String,
    private val onSuccess: () -> Unit,
) : BottomPopupView(context) {

    companion object {
        fun show(context: Context, collectionId: Long, imgUrl: String, productName: String, onSuccess: () -> Unit) {
            XPopup.Builder(context).isViewMode(true)
                .asCustom(
                    CommissionSalePopup(context, collectionId, imgUrl, productName, onSuccess)
                ).show()
        }
    }

    private var configJob: Job? = null

    private var config: StateData<CommissionSaleConfigResponse> by mutableStateOf(StateData.None)
        private set

    private var applyJob: Job? = null

    private var apply: StateData<Any?> by mutableStateOf(StateData.None)
        private set

    /**
     * Derived from both requests so a single spinner covers the first load and a pending sale.
     * While either is loading, the product form and error view are hidden.
     */
    private val isLoading by derivedStateOf {
        config.isLoading() || apply.isLoading()
    }

    private val composeView by lazy { ComposeView(context) }

    override fun addInnerContent() {
        bottomPopupContainer.addView(composeView)
    }

    override fun onCreate() {
        super.onCreate()
        composeView.setContent {
            ZoneTheme {
                CommissionSalePopupScaffold(
                    onConfirm = { dismiss() }
                ) {

                    if (isLoading) {
                        Loading(
                            modifier = Modifier
                                .fillMaxSize()
                        )
                    } else {
                        (config as? StateData.Success)?.data?.let { success ->
                            Product(
                                icon = imgUrl,
                                name = productName,
                                priceRangeMax = success.priceMax,
                                priceRangeMin = success.priceMin,
                                commissionRatio = success.commission / 100f,
                                onSale = ::applyCommissionSale
                            )
                        }
                        (config as? StateData.Error)?.let {
                            DefaultErrorEmpty(it.exception) {
                                refreshConfig()
                            }
                        }
                    }
                }
            }
        }

        // Runs after setContent, so the first frame shows None and then the loading state.
        refreshConfig()
    }

    override fun onDismiss() {
        super.onDismiss()
        // Closes the keyboard in case the price field still has focus when the popup closes.
        KeyboardUtils.hideSoftInput(this)
    }

    /**
     * Cancels any earlier config request before starting a new one, so a retry from the error view
     * cannot have an older request overwrite the newer result.
     */
    private fun refreshConfig() {
        configJob?.cancel()
        configJob = lifecycleScope.launch(Dispatchers.IO) {
            config = StateData.loading()
            config = CollectionRepository.getCommissionSaleConfigById(collectionId)
        }
    }

    /**
     * Cancels a sale request still in flight, so only the latest price submitted can set the
     * result or close the popup.
     */
    private fun applyCommissionSale(price: BigDecimal) {
        applyJob?.cancel()
        applyJob = lifecycleScope.launch(Dispatchers.IO) {
            apply = StateData.loading()
            val result = CollectionRepository.applyCommissionSale(
                collectionId = collectionId,
                price = price.toEngineeringString()
            )

            if (result is StateData.Success) {
                ToastUtils.showShort("寄售成功")
                onSuccess()
                // Dismissing touches the view, so it has to switch to the main thread. The toast
                // and onSuccess run earlier on the IO thread.
                withContext(Dispatchers.Main) {
                    dismiss()
                }
            }

            (result as? StateData.Error)?.let {
                it.exception.toast()
            }
            // The result is stored only after the toast and dismiss, so the spinner stays up until
            // then. On success the popup is already closing.
            apply = result
        }
    }

}
