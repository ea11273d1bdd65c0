/*
 * Renders a screen for adding a bank card, driven by the state flow of AddBankcardViewModel.
 * AddBankcardScreen collects that state, shows any add error as a toast, and shows either a
 * full-size loading indicator while adding or the form. The form collects the same state, passes
 * edits and bank picks to the view model's update methods, and calls addBankcard through a button
 * enabled only by isValidForm. Bank choices come from the view model's banks value, which can be
 * loading, loaded or failed.
 */
package cn.drabetor.zone.ui.page.mine.wallet.bankcard.add

import android.app.Activity

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.rememberScrollState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp

import cn.drabetor.common.core.compose.debounceClickable
import cn.drabetor.common.data.StateData
import cn.drabetor.zone.ui.R
import cn.drabetor.zone.ui.common.widget.compose.LargeTextZoneButton
import cn.drabetor.zone.ui.common.widget.compose.Loading
import cn.drabetor.zone.ui.common.widget.compose.TopBar
import cn.drabetor.zone.ui.ext.toast
import cn.drabetor.zone.ui.page.mine.wallet.bankcard.components.BankcardTextField

import com.blankj.utilcode.util.ToastUtils

@Composable
fun AddBankcardScreen(viewModel: AddBankcardViewModel) {
    val context = LocalContext.current
    val state = viewModel.state.collectAsState().value
    // Keyed on addError, so the toast runs on first composition and again only when the error
    // value changes; the same error twice in a row shows once.
    LaunchedEffect(state.addError) {
        toast(state.addError)
    }
    Column(
        modifier = Modifier
            .fillMaxSize()
            .systemBarsPadding(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        TopBar(startIconResId = R.drawable.common_back_ic, title = "添加银行卡", startOnClick = {
            (context as? Activity)?.finish()
        })
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f),
            contentAlignment = Alignment.TopStart
        ) {
            // While adding, the form leaves composition, so its remembered scroll position is lost
            // and starts fresh when isAdding turns false.
            if (state.isAdding) {
                Loading(modifier = Modifier.fillMaxSize())
            } else {
                AddBankcardForm(viewModel, modifier = Modifier.fillMaxSize())
            }
        }
    }
}


@Composable
private fun AddBankcardForm(model: AddBankcardViewModel, modifier: Modifier = Modifier) {
    val context = LocalContext.current
    val state = model.state.collectAsState().value
    Column(
        modifier = modifier
            .verticalScroll(rememberScrollState())
            .padding(horizontal = 15.dp, vertical = 20.dp),
        verticalArrangement = Arrangement.spacedBy(15.dp),
        horizontalAlignment = Alignment.Start
    ) { // 持卡人
        // Read-only: input is ignored and the field is disabled.
        BankcardTextField(
            title = "持卡人：",
            value = state.cardholderName,
            onValueChange = {},
            enabled = false
        )
        // 银行
        BankcardTextField(
            title = "银行：",
            value = state.bankName,
            onValueChange = {},
            modifier = Modifier.debounceClickable {
                // The bank list is read when tapped, not collected, so a change in banks does not
                // recompose this field.
                val banks = model.banks.value
                if (banks is StateData.Loading) {
                    ToastUtils.showShort("加载中，请稍后重试")
                }
                if (banks is StateData.Success) {
                    // Null data gives the selector an empty list.
                    val names = banks.data?.map { it.bankName } ?: listOf()
                    BankSelector.show(context, names) { name ->
                        model.updateBankName(name)
                    }
                }
                // After showing the error, a reload is requested so a later tap can find Success.
                if (banks is StateData.Error) {
                    toast(banks.exception)
                    model.refreshBanks()
                }
            },
            enabled = false
        ) // 开户行
        BankcardTextField(
            title = "开户行：",
            value = state.openingBankName,
            onValueChange = {
                model.updateOpeningBankName(it.take(50))
            }
        ) // 卡号
        BankcardTextField(
            title = "卡号：",
            value = state.cardNumber,
            keyboardOptions = KeyboardOptions.Default.copy(keyboardType = KeyboardType.Number),
            onValueChange = {
                val filter = it.filter { it.isDigit() }
                model.updateCardNumber(filter.take(50))
            }
        )
        Spacer(modifier = Modifier.height(50.dp))
        // Tapping sends nothing to the view model until the state reports a valid form.
        LargeTextZoneButton(
            text = "添加",
            modifier = Modifier.fillMaxWidth(),
            enabled = state.isValidForm,
            onClick = {
                model.addBankcard()
            }
        )
    }
}
