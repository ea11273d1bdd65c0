/*
 * Drives account deletion as a staged Compose flow, with the stage picked from
 * DeleteAccountViewModel state: a loading page, a warning page, phone verification and a success
 * page. DeleteAccountScreen reads both view models and copies the phone number from MineViewModel
 * into the delete view model on every recomposition. The warning page's button calls agreePolicy,
 * and the verify page calls sendVerifyCode, setVerifyCode and deleteAccount. Once isDeleted is set
 * and the countdown has reached zero, the hosting Activity is finished.
 */
package cn.drabetor.zone.ui.page.mine.setting.delete

import android.app.Activity
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.ClickableText
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import cn.drabetor.common.data.StateData
import cn.drabetor.zone.core.domain.NetworkConst
import cn.drabetor.zone.core.repository.AppRepository
import cn.drabetor.zone.ui.R
import cn.drabetor.zone.ui.common.popup.LoadingDialog
import cn.drabetor.zone.ui.common.theme.ZoneTheme
import cn.drabetor.zone.ui.common.widget.compose.LargeTextZoneButton
import cn.drabetor.zone.ui.common.widget.compose.Loading
import cn.drabetor.zone.ui.common.widget.compose.TopBar
import cn.drabetor.zone.ui.page.login.LoginContainer
import cn.drabetor.zone.ui.page.login.LoginPhoneField
import cn.drabetor.zone.ui.page.login.LoginTitle
import cn.drabetor.zone.ui.page.login.LoginVerificationCodeField
import cn.drabetor.zone.ui.page.mine.MineViewModel
import cn.drabetor.zone.ui.page.web.WebActivity

/**
 * Serves as both the tag and the value of the string annotation on the agreement link, so the
 * click handler can find that span by tag.
 */
private const val ACCOUNT_DELETE_AGREEMENT = "agreement"

/**
 * 删除账号主界面。
 *
 * 根据 `DeleteAccountViewModel.State` 依次显示：加载中、注销警告、验证手机、注销成功。
 */
@Composable
fun DeleteAccountScreen(mineVM: MineViewModel = viewModel(), deleteVM: DeleteAccountViewModel = viewModel()) {
    val context = LocalContext.current

    // Collecting the state here means that any change to it recomposes the screen and re-runs the
    // branch selection below.
    val deleteState = deleteVM.state.collectAsState().value
    val mineState = mineVM.state.collectAsState().value
    // Runs on every recomposition, so the phone shown on the verify page keeps following
    // MineViewModel's current phone.
    deleteVM.setPhone(mineState.phone)

    // 状态变化时检查：注销成功且倒计时结束后关闭页面。
    LaunchedEffect(deleteState) {
        // The effect restarts whenever deleteState changes. For example, with isDeleted true and
        // logoutCountdownSecond going 2, 1, 0, only the state with 0 finishes the Activity. The
        // `as?` cast makes this a no-op when the context is not an Activity.
        if (deleteState.isDeleted && deleteState.logoutCountdownSecond <= 0) {
            (context as? Activity)?.finish()
        }
    }

    when {
        // The order of these branches matters. Loading wins before the policy is accepted; after
        // that the verify page shows its own loading dialog. Then the warning stays until the
        // policy is accepted, and verification stays until the account is deleted.
        deleteState.isLoading && !deleteState.isAccepted -> {
            Column(Modifier.fillMaxSize().systemBarsPadding()) {
                TopBar(
                    startIconResId = R.drawable.common_back_ic,
                    title = deleteState.title,
                    startOnClick = {
                        (context as? Activity)?.finish()
                    },
                )
                Box(Modifier.fillMaxWidth().weight(1f)) {
                    Loading(Modifier.fillMaxSize())
                }
            }
        }

        !deleteState.isAccepted -> DeleteWarningScreen {
            // 用户确认注销须知后进入下一阶段。
            deleteVM.agreePolicy()
        }

        // This branch also covers isLoading true with isAccepted true, such as while deleteAccount
        // runs. The verify page then stays visible and shows its LoadingDialog instead of being
        // replaced by the full-page loader.
        !deleteState.isDeleted -> VerifyPhoneScreen()

        else -> DeleteSuccessScreen(deleteState.logoutCountdownSecond)
    }
}

@Preview(showBackground = true)
@Composable
fun DeleteWarningScreenPreview() {
    ZoneTheme {
        DeleteWarningScreen(onClickNextStep = {})
    }
}

/**
 * 注销前的风险提示页，告知用户注销后账号信息及权益将被清空且无法找回。
 */
@Composable
private fun DeleteWarningScreen(onClickNextStep: () -> Unit) {
    val context = LocalContext.current

    Column(Modifier.fillMaxSize().systemBarsPadding()) {
        TopBar(
            startIconResId = R.drawable.common_back_ic,
            title = "注销账号",
            startOnClick = {
                (context as? Activity)?.finish()
            },
        )
        // weight(1f) gives this scrolling column all height left under the TopBar, so the text and
        // the button scroll together on short screens.
        Column(
            Modifier.fillMaxWidth()
                .weight(1f)
                .verticalScroll(rememberScrollState())
                .padding(start = 27.dp, top = 45.dp, end = 27.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Image(
                painter = painterResource(R.drawable.common_state_warn_img),
                contentDescription = null,
                modifier = Modifier.size(55.dp),
            )
            Text(
                text = "注销须知",
                modifier = Modifier.padding(top = 20.dp, bottom = 25.dp),
                color = Color.White,
                fontSize = 18.sp,
                fontWeight = FontWeight.Bold,
            )
            Text(
                text = "您提交的注销申请生效前,请先确认以下信息,以保证您的账号安全:",
                modifier = Modifier.padding(bottom = 20.dp),
                color = Color.White,
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold,
            )
            Text(
                text = "注销账号后，您的以下信息将会被清空且无法找回\n" +
                        "1：小虎空间APP将无法再使用此账号;\n" +
                        "2：身份、账户信息及权益将全部清空;\n",
                modifier = Modifier.fillMaxWidth().padding(bottom = 90.dp),
                color = Color.White.copy(alpha = 0.5f),
                fontSize = 12.sp,
                lineHeight = 20.sp,
            )

            // The button only reports the click. Accepting the policy and moving to the next stage
            // happen in the caller's lambda.
            LargeTextZoneButton(
                text = "下一步",
                modifier = Modifier.fillMaxWidth(),
                onClick = onClickNextStep,
            )

            // Only the bracketed agreement title is wrapped between pushStringAnnotation and pop,
            // so only that span carries the tag. The highlight colour comes from withStyle and
            // does not affect click detection.
            val annotatedString = buildAnnotatedString {
                append("点击【下一步】即代表您已同意")
                pushStringAnnotation(ACCOUNT_DELETE_AGREEMENT, ACCOUNT_DELETE_AGREEMENT)
                withStyle(SpanStyle(Color(0xFFF4D891))) {
                    append("《用户注销协议》")
                }
                pop()
            }

            // A tap is turned into a character offset, and the annotations with the tag at that
            // exact offset are looked up. A tap on the leading sentence finds none and does
            // nothing, while a tap on the title opens the agreement page.
            ClickableText(
                text = annotatedString,
                modifier = Modifier.padding(top = 10.dp),
                style = TextStyle(Color.White.copy(0.5f), fontSize = 12.sp),
                onClick = { offset ->
                    annotatedString.getStringAnnotations(
                        ACCOUNT_DELETE_AGREEMENT,
                        offset,
                        offset
                    ).firstOrNull()?.let {
                        WebActivity.start(context, "用户注销协议", NetworkConst.WebLink.accountDeleteAgreementUrl)
                    }
                },
            )
        }
    }
}

@Preview(showBackground = true)
@Composable
fun VerifyPhoneScreenPreview() {
    ZoneTheme {
        VerifyPhoneScreen()
    }
}

@Composable
private fun VerifyPhoneScreen(model: DeleteAccountViewModel = viewModel()) {
    val context = LocalContext.current

    val uiState = model.state.collectAsState().value
    // Yields the seconds carried by a Waiting verify state, or 0 for any other state. For example,
    // Waiting with 45 passes 45 to the code field and any other state passes 0.
    val waiting = derivedStateOf { (uiState.verifyState as? AppRepository.VerifyState.Waiting)?.second ?: 0 }

    LoginContainer {
        Column(Modifier.fillMaxSize().systemBarsPadding()) {
            TopBar(
                startIconResId = R.drawable.common_back_ic,
                title = "",
                startOnClick = {
                    (context as? Activity)?.finish()
                },
            )
            // Together with the 200f spacer below, this splits the spare height 90:200, so about
            // 31 percent of it sits above the form and the form rests in the upper part of the
            // screen.
            Spacer(modifier = Modifier.weight(90f))

            Column(Modifier.fillMaxWidth().padding(horizontal = 25.dp), horizontalAlignment = Alignment.CenterHorizontally) {
                LoginTitle(title = "验证手机号")

                Spacer(modifier = Modifier.height(50.dp))

                // Disabled with a no-op input handler, so the phone number is display-only and
                // always comes from the state set through setPhone.
                LoginPhoneField(
                    phoneNumber = uiState.phone,
                    onInput = {},
                    modifier = Modifier.fillMaxWidth(),
                    enabled = false,
                )

                Spacer(Modifier.height(20.dp))

                LoginVerificationCodeField(
                    verifyCode = uiState.verifyCode,
                    onInput = { model.setVerifyCode(it) },
                    isSending = uiState.verifySendState == StateData.Loading,
                    waitTimeSeconds = waiting.value,
                    onClick = { model.sendVerifyCode() },
                    modifier = Modifier.fillMaxWidth(),
                )

                Spacer(modifier = Modifier.height(116.dp))

                // The button stays disabled until the view model reports the form as valid through
                // isValidForm.
                LargeTextZoneButton(
                    text = "确定注销",
                    modifier = Modifier.fillMaxWidth(),
                    enabled = uiState.isValidForm,
                    onClick = { model.deleteAccount() },
                )
            }
            Spacer(modifier = Modifier.weight(200f))
        }
    }

    // Drawn after LoginContainer, so the dialog appears over the form while isLoading is true. The
    // callback passed to LoadingDialog asks the view model to cancel the deletion.
    if (uiState.isLoading) {
        LoadingDialog{
            model.cancelDeleteAccount()
        }
    }
}

@Preview(showBackground = true)
@Composable
fun DeleteSuccessScreenPreview() {
    // A countdown of 0 renders the button label as it looks at the moment the screen would close.
    ZoneTheme {
        DeleteSuccessScreen(
            countdownSecond = 0,
        )
    }
}

/**
 * The page has no timer of its own. It only shows the countdown it is given, and the closing of
 * the Activity is handled by DeleteAccountScreen's effect.
 */
@Composable
private fun DeleteSuccessScreen(countdownSecond: Int) {
    val context = LocalContext.current

    Column(Modifier.fillMaxSize().systemBarsPadding()) {
        TopBar(
            startIconResId = R.drawable.common_back_ic,
            title = "注销账号",
            startOnClick = {
                (context as? Activity)?.finish()
            },
        )
        Column(
            Modifier.fillMaxWidth()
                .weight(1f)
                .verticalScroll(rememberScrollState())
                .padding(top = 45.dp)
                .padding(horizontal = 15.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Image(
                painter = painterResource(R.drawable.common_state_done_img),
                contentDescription = null,
                modifier = Modifier.size(55.dp),
            )
            Text(
                text = "已成功注销账号",
                modifier = Modifier.padding(top = 20.dp, bottom = 15.dp),
                color = Color.White,
                fontSize = 18.sp,
                fontWeight = FontWeight.Bold,
            )
            Text(
                text = "您的账号已被注销，当前账号将被强制退出",
                modifier = Modifier.padding(bottom = 140.dp),
                color = Color.White.copy(alpha = 0.5f),
                fontSize = 14.sp,
                fontWeight = FontWeight.Bold,
            )

            LargeTextZoneButton(
                text = "已知悉（%ds）".format(countdownSecond),
                modifier = Modifier.fillMaxWidth(),
                onClick = {},
            )
        }
    }
}
