/*
 * Renders the form for binding a new phone number on top of a LoginViewModel. It reads the phone,
 * code and countdown from the model's state on each recomposition, and sends input, code requests
 * and the bind request back through the model's methods. The screen keeps no state of its own.
 */
package cn.drabetor.zone.ui.page.login.screen

import android.app.Activity
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import cn.drabetor.common.data.StateData
import cn.drabetor.zone.core.data.request.app.VerifyCodeType
import cn.drabetor.zone.core.repository.AppRepository
import cn.drabetor.zone.ui.R
import cn.drabetor.zone.ui.common.widget.compose.LargeTextZoneButton
import cn.drabetor.zone.ui.common.widget.compose.TopBar
import cn.drabetor.zone.ui.page.login.LoginActivity
import cn.drabetor.zone.ui.page.login.LoginContainer
import cn.drabetor.zone.ui.page.login.LoginPhoneField
import cn.drabetor.zone.ui.page.login.LoginTitle
import cn.drabetor.zone.ui.page.login.LoginVerificationCodeField
import cn.drabetor.zone.ui.page.login.LoginViewModel

@Composable
fun BindPhoneScreen(model: LoginViewModel = viewModel()) {
    val context = LocalContext.current
    val state = model.state.collectAsState()
    val validForm = state.value.isValidForm()
    val phone = state.value.phone
    val verifyCode = state.value.verifyCode
    val verifyState = state.value.verifyState
    // True only while verifyLoadState equals StateData.Loading; any other value counts as not
    // sending.
    val isSending = model.verifyLoadState.collectAsState().value == StateData.Loading
    // The countdown is taken from Waiting's second; any other verify state gives 0.
    val waitTimeSeconds = (verifyState as? AppRepository.VerifyState.Waiting)?.second ?: 0
    LoginContainer {
        Column {
            // Closing finishes the hosting activity when the context is an Activity, then starts
            // LoginActivity with that same context.
            TopBar(endIconResId = R.drawable.common_close_ic, endOnClick = {
                (context as? Activity)?.finish()
                LoginActivity.start(context)
            })
            // Leftover height is split 90 to 200 with the bottom spacer, so the form sits above
            // the vertical centre, with 90/290 of the free space above it.
            Spacer(modifier = Modifier.weight(90f))
            Column(modifier = Modifier.padding(horizontal = 25.dp)) {
                LoginTitle(title = "绑定新手机号")
                Spacer(modifier = Modifier.height(50.dp))
                LoginPhoneField(
                    phoneNumber = phone,
                    onInput = { model.updatePhone(it) },
                    modifier = Modifier.fillMaxWidth())
                Spacer(modifier = Modifier.height(20.dp))
                LoginVerificationCodeField(
                    verifyCode = verifyCode,
                    onInput = { model.updateVerifyCode(it) },
                    isSending = isSending,
                    waitTimeSeconds = waitTimeSeconds,
                    onClick = { model.sendVerificationCode(VerifyCodeType.BindPhone) })
                Spacer(modifier = Modifier.height(116.dp))
                // The button is enabled from isValidForm, so loginWithBindPhone can only be
                // triggered while the form passes that check.
                LargeTextZoneButton(
                    text = stringResource(R.string.login_btn_bind),
                    modifier = Modifier.fillMaxWidth(),
                    enabled = validForm,
                    onClick = { model.loginWithBindPhone() })
            }
            Spacer(modifier = Modifier.weight(200f))
        }
    }
}
