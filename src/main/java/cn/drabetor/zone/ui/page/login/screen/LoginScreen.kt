/*
 * Shows the verification-code login form and keeps no state of its own. On every recomposition it
 * reads the phone, the code, whether the form is valid and the send countdown from the view
 * model's flows. Typing calls updatePhone or updateVerifyCode, and the new state flows back into
 * the fields. The send action asks the view model for a Login-type code, and the sign button calls
 * login.
 */
package cn.drabetor.zone.ui.page.login.screen

import android.app.Activity
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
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
import cn.drabetor.zone.ui.page.login.LoginContainer
import cn.drabetor.zone.ui.page.login.LoginPhoneField
import cn.drabetor.zone.ui.page.login.LoginTitle
import cn.drabetor.zone.ui.page.login.LoginVerificationCodeField
import cn.drabetor.zone.ui.page.login.LoginViewModel

@Composable
fun LoginScreen(
    model: LoginViewModel = viewModel()
) {
    val context = LocalContext.current
    // Each of these four lines collects the same state flow and reads one field from its current
    // value, so they all see the same snapshot.
    val isValidForm = model.state.collectAsState().value.isValidForm()
    val phone = model.state.collectAsState().value.phone
    val verifyCode = model.state.collectAsState().value.verifyCode
    val verifyState = model.state.collectAsState().value.verifyState

    // This is true only while the send request's state equals StateData.Loading. The code field
    // gets it as isSending.
    val verifyLoading = model.verifyLoadState
        .collectAsState()
        .value == StateData.Loading

    // This stays 0 unless the repository reports Waiting, and then it takes that state's second
    // value. For example, Waiting with second = 30 hands 30 to the code field.
    var waitTimeSeconds = 0
    if (verifyState is AppRepository.VerifyState.Waiting) {
        waitTimeSeconds = verifyState.second
    }

    LoginContainer {
        Column(
            horizontalAlignment = Alignment.Start,
            verticalArrangement = Arrangement.Top,
            modifier = Modifier,
        ) {
            TopBar(
                startIconResId = R.drawable.common_close_ic,
                startOnClick = { (context as? Activity)?.finish() }
            )
            // Together with the weight of 200 below, this splits the leftover height 90:290. That
            // puts about 31% above the form and 69% below, so the form sits above the center.
            Spacer(modifier = Modifier.weight(90f))
            Column(
                horizontalAlignment = Alignment.Start,
                verticalArrangement = Arrangement.Top,
                modifier = Modifier.padding(horizontal = 25.dp)
            ) {
                LoginTitle("验证码登录")
                Spacer(modifier = Modifier.height(50.dp))
                LoginPhoneField(
                    phone,
                    {
                        model.updatePhone(it)
                    },
                    modifier = Modifier.fillMaxWidth()
                )
                Spacer(modifier = Modifier.height(20.dp))
                        LoginVerificationCodeField(
                    verifyCode,
                    onInput = {
                        model.updateVerifyCode(it)
                    },
                    isSending = verifyLoading,
                    waitTimeSeconds = waitTimeSeconds,
                    onClick = {
                        model.sendVerificationCode(type = VerifyCodeType.Login)
                    }
                )
                Spacer(modifier = Modifier.height(116.dp))
                // isValidForm goes to the button as its third, positional argument.
                LargeTextZoneButton(
                    text = stringResource(id = R.string.login_btn_sign),
                    modifier = Modifier
                        .fillMaxWidth(),
                    isValidForm
                ) {
                    model.login()
                }
            }
            Spacer(modifier = Modifier.weight(200f))
        }
    }
}
