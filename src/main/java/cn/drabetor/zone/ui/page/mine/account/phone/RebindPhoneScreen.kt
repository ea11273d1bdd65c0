/*
 * Compose UI for rebinding the account phone number in two steps: confirming an SMS code sent to
 * the current number, then entering and verifying a new number. Every composable reads the same
 * RebindPhoneViewModel state flow. RebindPhoneScreen chooses the step from isLoading and
 * isVerifySuccess, and toasts messages from the model's error flow. Inputs and buttons call model
 * methods, and when isVerifySuccess becomes true the same screen swaps to the new-number form.
 */
package cn.drabetor.zone.ui.page.mine.account.phone

import android.app.Activity
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import cn.drabetor.common.core.AppRules
import cn.drabetor.common.data.StateData
import cn.drabetor.zone.core.repository.AppRepository
import cn.drabetor.zone.ui.R
import cn.drabetor.zone.ui.common.widget.compose.Loading
import cn.drabetor.zone.ui.common.widget.compose.LargeTextZoneButton
import cn.drabetor.zone.ui.common.widget.compose.TopBar
import cn.drabetor.zone.ui.ext.toast
import cn.drabetor.zone.ui.page.login.LoginContainer
import cn.drabetor.zone.ui.page.login.LoginPhoneField
import cn.drabetor.zone.ui.page.login.LoginTitle
import cn.drabetor.zone.ui.page.login.LoginVerificationCodeField
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update

@Preview(showBackground = true)
@Composable
fun LoadingScreenPreview() {
    // Pushes preview state by casting to MutableStateFlow, which works only if the model's state
    // really is that type at runtime.
    val model: RebindPhoneViewModel = viewModel()
    (model.state as MutableStateFlow<RebindPhoneViewModel.State>).update {
        it.copy(isLoading = true)
    }
    RebindPhoneScreen(model)
}

@Preview(showBackground = true)
@Composable
fun OldPhoneVerifyScreenPreview() {
    // No state is altered, so the default State decides which branch renders.
    RebindPhoneScreen()
}

@Preview(showBackground = true)
@Composable
fun NewPhoneBindScreenPreview() {
    val model: RebindPhoneViewModel = viewModel()
    (model.state as MutableStateFlow<RebindPhoneViewModel.State>).update {
        it.copy(isVerifySuccess = true)
    }
    RebindPhoneScreen(model)
}

@Composable
fun RebindPhoneScreen(model: RebindPhoneViewModel = viewModel()) {
    val context = LocalContext.current
    val state by model.state.collectAsState()
    val error by model.error.collectAsState()
    // Only the old-number step uses the top bar title; the new-number step draws its own heading
    // through LoginTitle.
    val title by derivedStateOf { if (!state.isVerifySuccess) "原手机号验证" else "" }
    // 变化的消息每次只处理一次，不会自动重复处理
    LaunchedEffect(error) { toast(error) }
    LoginContainer {
        // The back icon finishes the host only when LocalContext is an Activity; otherwise the
        // safe cast yields null and the tap does nothing.
        Column {
            // 顶部导航栏
            TopBar(
                startIconResId = R.drawable.common_back_ic,
                title = title,
                startOnClick = { ((context as? Activity)?.finish()) }
            )
            // weight(1f) gives this box all height left below the top bar.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f)
                    .padding(horizontal = 25.dp)
            ) {
                // Loading takes precedence over both steps, so neither form shows while a request
                // is marked in progress.
                if (state.isLoading) {
                    Loading(Modifier.fillMaxSize())
                } else if (!state.isVerifySuccess) {
                    OldPhoneVerify(model)
                } else {
                    NewPhoneBind(model)
                }
            }
        }
    }
}

// 旧手机号验证
@Composable
fun OldPhoneVerify(model: RebindPhoneViewModel = viewModel()) {
    val state by model.state.collectAsState()
    Column(horizontalAlignment = Alignment.CenterHorizontally, modifier = Modifier.fillMaxSize()) {
        // This spacer and the bottom one split spare height 1:2, e.g. 300dp spare leaves 100dp
        // above the content and 200dp below.
        Spacer(Modifier.weight(100F))
        Text("通过以下手机号接收验证码信息", fontSize = 14.sp, color = Color.White.copy(alpha = 0.5f), fontWeight = FontWeight.Bold)
        // Shows state.phone masked, the same field the new-number step later edits.
        Text(AppRules.User.hidePhoneInfix(state.phone).toString(), Modifier.padding(top = 10.dp, bottom = 50.dp), fontSize = 20.sp, color = Color.White, fontWeight = FontWeight.Bold)
        // The countdown comes from verifyState only while it is Waiting, else 0; isSending
        // reflects the send request being Loading.
        LoginVerificationCodeField(
            verifyCode = state.verifyCode,
            onInput = model::setVerifyCode,
            isSending = state.verifySendState == StateData.Loading,
            waitTimeSeconds = (state.verifyState as? AppRepository.VerifyState.Waiting)?.second ?: 0,
            onClick = model::sendOldPhoneVerifyCode,
            modifier = Modifier.fillMaxWidth()
        )
        Spacer(Modifier.height(178.dp))
        // Enabled only while state.isValidForm holds; tapping submits the entered code for the
        // current number.
        LargeTextZoneButton(
            text = "完成",
            enabled = state.isValidForm,
            modifier = Modifier.fillMaxWidth(),
            onClick = model::checkOldPhoneVerifyCode
        )
        Spacer(Modifier.weight(200F))
    }
}

// 绑定新手机号
@Composable
fun NewPhoneBind(model: RebindPhoneViewModel = viewModel()) {
    val state by model.state.collectAsState()
    Column(modifier = Modifier.fillMaxSize()) {
        Spacer(Modifier.weight(100F))
        LoginTitle(title = "绑定新手机号")
        Spacer(Modifier.height(50.dp))
        // Edits state.phone, which held the old number in the first step, so the model's phone
        // field is reused for the new number.
        LoginPhoneField(
            onInput = model::setPhone,
            phoneNumber = state.phone,
            modifier = Modifier.fillMaxWidth()
        )
        Spacer(Modifier.height(20.dp))
        // Same code field as the first step, but the send button requests a code for the number
        // typed above.
        LoginVerificationCodeField(
            verifyCode = state.verifyCode,
            onInput = model::setVerifyCode,
            isSending = state.verifySendState == StateData.Loading,
            waitTimeSeconds = (state.verifyState as? AppRepository.VerifyState.Waiting)?.second ?: 0,
            onClick = model::sendNewPhoneVerifyCode,
            modifier = Modifier.fillMaxWidth(),
        )
        Spacer(Modifier.height(115.dp))
        // Submits the new number and its code once isValidForm holds.
        LargeTextZoneButton(
            text = "完成",
            enabled = state.isValidForm,
            modifier = Modifier.fillMaxWidth(),
            onClick = model::bindNewPhone
        )
        Spacer(Modifier.weight(200F))
    }
}
