/*
 * Builds the withdrawal page, where the user picks a bank card, enters an amount and submits it
 * through WalletWithdrawViewModel. The screen collects the model's state flow and redraws from it,
 * while the typed amount lives only in local Compose state until the submit button hands it to
 * applyForWithdrawal. Card selection goes through an activity-result launcher into
 * BankcardListActivity, and the picked card is written back with updateBankcard. Two effects react
 * to state changes: one shows the error text, and one shows a success toast and closes the hosting
 * activity.
 */
package cn.drabetor.zone.ui.page.mine.wallet.withdraw

import android.app.Activity
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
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
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel

import cn.drabetor.common.core.compose.debounceClickable
import cn.drabetor.zone.ui.R
import cn.drabetor.zone.ui.common.widget.compose.LargeTextZoneButton
import cn.drabetor.zone.ui.common.widget.compose.TopBar
import cn.drabetor.zone.ui.common.widget.compose.ZoneCutButton
import cn.drabetor.zone.ui.common.widget.compose.zoneTextFieldCursorBrush
import cn.drabetor.zone.ui.ext.inputMonetaryAmount
import cn.drabetor.zone.ui.ext.toast
import cn.drabetor.zone.ui.page.mine.wallet.bankcard.BankcardListActivity

import com.blankj.utilcode.util.ToastUtils

/**
 * Entry composable for the page; the model defaults to the view model scoped to the current owner.
 */
@Composable
fun WalletWithdrawScreen(model: WalletWithdrawViewModel = viewModel()) {
    val context = LocalContext.current
    // Reading the collected value here means every state emission recomposes the whole screen.
    val state = model.state.collectAsState().value

    // The amount is kept outside the model, so it survives only as long as this composition and
    // reaches the model only when submitted.
    var amount by remember { mutableStateOf("") }

    // A null result means the picker closed without a choice, so the current card is kept
    // unchanged.
    val resultLauncher = rememberLauncherForActivityResult(BankcardListActivity.PickBankcard()) {
        if (it != null){
            model.updateBankcard(
                bankName = it.bankName,
                bankcardId = it.id,
                bankcardNumber = it.bankCard,
                realName = it.realName
            )
        }
    }

    fun selectBankcard(
    ) {
        // Sends the currently selected bankcardId along with the page title, so the picker is
        // opened with knowledge of the existing choice.
        resultLauncher.launch(BankcardListActivity.PickBankcard.Input(pageTitle = "选择到账银行卡", bankcardId = state.bankcardId))
    }

    // Runs on first composition and again whenever error changes; the same error emitted twice in
    // a row does not toast again because the key is unchanged.
    LaunchedEffect(key1 = state.error) {
        toast(state.error)
    }

    // Comparing with true treats both false and null as not yet done; if the context is not an
    // Activity, the toast still shows but nothing closes.
    LaunchedEffect(key1 = state.isWithdrawSuccess){
        if (state.isWithdrawSuccess == true){
            ToastUtils.showShort("提现申请成功，我们将尽快为您进行审核")
            (context as? Activity)?.finish()
        }
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .systemBarsPadding(),
    ) {
        TopBar(
            startIconResId = R.drawable.common_back_ic,
            title = "提现",
            startOnClick = {
                (context as? Activity)?.finish()
            }
        )
        // weight(1f) gives the scrolling body all height left under the top bar.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f)
                .verticalScroll(rememberScrollState())
                .padding(vertical = 20.dp, horizontal = 15.dp)
        ) {
            BankPickField(
                cardNumber = state.bankcardNumber,
                bankName = state.bankName,
                onClick = { selectBankcard() }
            )
            Spacer(modifier = Modifier.height(15.dp))
            AmountField(
                value = amount,
                onValueChange = { amount = it },
                hint = state.amountRangeHint,
                balance = state.balance,
                onClick = {
                    if (state.balance > state.amountMaxValue){
                        amount = "%.2f".format(state.amountMaxValue)
                    } else if (state.balance >= state.amountMinValue){
                        amount = "%.2f".format(state.balance)
                    }
                }
            )
            Spacer(modifier = Modifier.height(80.dp))
            LargeTextZoneButton(text = "提现", modifier = Modifier.fillMaxWidth()) {
                // The raw text is passed exactly as typed; this screen makes no range or empty
                // check before submitting.
                model.applyForWithdrawal(
                    amount = amount
                )
            }
            Spacer(modifier = Modifier.height(15.dp))
            // Shows the remaining count straight from state, with no formatting.
            Text(
                text = "今日剩余提现次数：${state.withdrawCount}",
                color = Color.White.copy(alpha = 0.5f),
                fontSize = 12.sp,
                modifier = Modifier.align(Alignment.CenterHorizontally)
            )
        }
    }
}


/**
 * Tappable row that shows the chosen bank and card and forwards taps to onClick, with debouncing
 * against rapid repeats.
 */
@Composable
private fun BankPickField(
    cardNumber: String,
    bankName: String,
    modifier: Modifier = Modifier,
    onClick: () -> Unit
){
    Row(
        modifier = modifier
            .fillMaxWidth()
            .height(60.dp)
            .background(
                color = MaterialTheme.colors.surface
            )
            .debounceClickable(
                onClick = onClick
            )
            .padding(horizontal = 15.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = "提现到：",
            color = Color.White.copy(alpha = 0.5f),
            fontSize = 14.sp,
        )
        Spacer(modifier = Modifier.weight(1f))
        // takeLast(4) shows shorter numbers whole, and an empty number leaves empty brackets after
        // the bank name.
        Text(
            text = "${bankName}（${cardNumber.takeLast(4)}）",
            color = Color.White,
            fontSize = 14.sp,
            fontWeight = FontWeight.Bold,
            modifier = Modifier.padding(start = 10.dp)
        )
        // The back icon rotated 180 degrees serves as a forward chevron.
        Image(
            painter = painterResource(R.drawable.common_back_ic),
            contentDescription = null,
            modifier = Modifier
                .size(16.dp)
                .rotate(180f)
        )
    }
}

/**
 * Amount input that keeps its own TextFieldValue for cursor handling while reporting plain text
 * upward. The hint, balance line and fill-all button are drawn inside the field's decoration box.
 */
@Composable
private fun AmountField(
    value: String,
    onValueChange: (String) -> Unit,
    hint: String,
    balance: Float,
    onClick: () -> Unit
){
    // Holds the text together with its selection; value alone cannot carry the cursor position.
    var tfv by remember {
        mutableStateOf(TextFieldValue())
    }
    // Syncs external changes, such as the fill-all button, into the local field and puts the
    // cursor at the end. The inequality guard skips echoes of the user's own typing: after typing
    // "12", tfv already reads "12", so the cursor is not jumped to the end mid-edit.
    LaunchedEffect(key1 = value) {
        if (value != tfv.text){
            tfv = tfv.copy(
                text = value,
                selection = TextRange(value.length)
            )
        }
    }
    BasicTextField(
        value = tfv,
        onValueChange = {
            it.inputMonetaryAmount().apply {
                tfv = this
                onValueChange(this.text)
            }
        },
        textStyle = TextStyle(
            color = Color.White,
            fontSize = 24.sp,
            fontWeight = FontWeight.Bold
        ),
        keyboardOptions = KeyboardOptions.Default.copy(
            autoCorrectEnabled = true,
            keyboardType = KeyboardType.Decimal
        ),
        singleLine = true,
        cursorBrush = zoneTextFieldCursorBrush,
        decorationBox = {innerTextField ->
            Column(
                modifier= Modifier
                    .fillMaxWidth()
                    .height(134.dp)
                    .background(
                        color = MaterialTheme.colors.surface
                    )
                    .padding(horizontal = 15.dp),
                horizontalAlignment = Alignment.Start,
                verticalArrangement = Arrangement.spacedBy(15.dp, Alignment.CenterVertically)
            ) {
                Text(
                    text = "提现金额：",
                    color = Color.White.copy(alpha = 0.5f),
                    fontSize = 14.sp
                )
                Row(
                    verticalAlignment = Alignment.Bottom
                ) {
                    Text(
                        text = "¥ ",
                        color = Color.White,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Bold
                    )
                    Box(
                        contentAlignment = Alignment.BottomStart
                    ){
                        // Checks the parent's value, which matches tfv.text once synced; the Box
                        // stacks the hint under the inner field so they share one spot.
                        if (value.isEmpty() && hint.isNotBlank()){
                            Text(
                                text = hint,
                                color = Color.White.copy(alpha = 0.5f),
                                fontSize = 14.sp
                            )
                        }
                        // BasicTextField needs innerTextField called in the decoration box, or no
                        // editable text is drawn.
                        innerTextField()
                    }
                    Spacer(modifier = Modifier.weight(1f))
                    ZoneCutButton(
                        modifier = Modifier.size(
                            width = 85.dp,
                            height = 32.dp
                        ),
                        onClick = onClick,
                        content = { Text(text = "全部提现", fontSize = 14.sp) }
                    )
                }
                // Shows the balance rounded to two decimals, the same form the fill-all button
                // writes.
                Text(
                    text = "当前余额 ¥%.2f".format(balance),
                    color = Color.White.copy(alpha = 0.5f),
                    fontSize = 14.sp
                )
            }
        }
    )
}
