/*
 * Renders the welcome screen where the user picks a login method: phone login always, a WeChat
 * button and a QQ icon only when those apps are detected, plus an agreement checkbox row. Every
 * login path first reads checkedAgreement from the LoginViewModel state and shows a toast instead
 * of proceeding when it is false. Toggling the checkbox calls model.changeAgreementChecked(), and
 * the new state collected here recomposes the screen, so the click lambdas see the updated flag.
 * Phone login finishes the current activity and opens LoginActivity, while WeChat and QQ are
 * handed to the caller's login callback.
 */
package cn.drabetor.zone.ui.page.login.screen

import android.app.Activity
import androidx.compose.foundation.Image
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.BasicText
import androidx.compose.foundation.text.ClickableText
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.sp
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import cn.drabetor.common.core.compose.debounceClickable
import cn.drabetor.zone.core.LoginManager
import cn.drabetor.zone.core.domain.NetworkConst
import cn.drabetor.zone.ui.R
import cn.drabetor.zone.ui.common.widget.compose.LargeTextZoneButton
import cn.drabetor.zone.ui.common.widget.compose.TextConfirmDialog
import cn.drabetor.zone.ui.common.widget.compose.ZoneCutColorButton
import cn.drabetor.zone.ui.page.login.LoginActivity
import cn.drabetor.zone.ui.page.login.LoginViewModel
import cn.drabetor.zone.ui.page.web.WebActivity
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.ToastUtils

/**
 * Each constant serves as both tag and value of an annotation; BottomRule builds the spans and
 * looks them up with the same constants, so both uses must stay in step.
 */
private const val PrivacyPolicyTag = "PrivacyPolicy"
private const val UserAgreementTag = "UserAgreement"

@Composable
fun WelcomeScreen(
    model: LoginViewModel = viewModel(),
    login: (LoginViewModel.LoginPlatform) -> Unit
) {

    val context = LocalContext.current

    // Reading .value of collectAsState recomposes the screen on each new state, and
    // checkedAgreement is a snapshot for that composition.
    val state = model.state.collectAsState().value

    val checkedAgreement = state.checkedAgreement

    // remember has no keys, so LoginManager.state is read once when this composable enters
    // composition; later login-state changes don't update isForced. Only a Logout state carries
    // isForced, and any other state yields false.
    val isForced = remember {
        when (val loginState = LoginManager.state.value) {
            is LoginManager.State.Logout -> {
                loginState.isForced
            }

            else -> {
                false
            }
        }
    }

    // Visibility starts from isForced and is then held locally; all three dialog callbacks set it
    // false, so the dialog shows at most once per composition.
    val tipsDialog = remember {
        mutableStateOf(isForced)
    }

    // The package lookups are remembered so they run once, not on every recomposition; an app
    // installed while the screen is shown is not picked up by this composition.
    val isInstallWeChat = remember {
        AppUtils.isAppInstalled("com.tencent.mm")
    }

    val isInstallQQ = remember {
        AppUtils.isAppInstalled("com.tencent.mobileqq")
    }

    Column(
        modifier = Modifier.padding(horizontal = 25.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The weighted spacers (205, 58, 90, 50) split the leftover column height in proportion,
        // e.g. the top gap gets 205/403 of it.
        Spacer(modifier = Modifier.weight(205f))
        Image(
            painter = painterResource(id = R.drawable.login_welcome_img),
            contentDescription = null,
            modifier = Modifier.fillMaxWidth()
        )
        Spacer(modifier = Modifier.weight(58f))

        LargeTextZoneButton(text = "手机登录", modifier = Modifier.fillMaxWidth()) {
            if (checkedAgreement.not()) {
                ToastUtils.showShort("请阅读并同意用户协议及隐私协议")
            } else {
                // finish runs only when the context is an Activity; otherwise LoginActivity is
                // still started and the current screen stays.
                if (context is Activity) {
                    context.finish()
                }
                LoginActivity.start(context, LoginActivity.ScreenType.Login)
            }
        }
        if (isInstallWeChat) {
            Spacer(modifier = Modifier.height(15.dp))
            ZoneCutColorButton(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(44.dp),
                color = Color(0xFF262829),
                onClick = {
                    if (checkedAgreement.not()) {
                        ToastUtils.showShort("请阅读并同意用户协议及隐私协议")
                    } else {
                        login(LoginViewModel.LoginPlatform.WeChat)
                    }
                }
            ) {
                BasicText(text = "微信登录", style = TextStyle(color = Color.White))
            }
        }
        Spacer(modifier = Modifier.weight(90f))
        // Without QQ both the icon and its 20dp spacer are left out, so the agreement row sits
        // directly below the 90-weight gap.
        if (isInstallQQ) {
            Image(
                painter = painterResource(id = R.drawable.login_by_qq_ic),
                contentDescription = null,
                modifier = Modifier
                    .size(35.dp)
                    .debounceClickable(interactionSource = remember { MutableInteractionSource() }) {
                        if (checkedAgreement.not()) {
                            ToastUtils.showShort("请阅读并同意用户协议及隐私协议")
                        } else {
                            login(LoginViewModel.LoginPlatform.QQ)
                        }
                    }
            )
            Spacer(modifier = Modifier.height(20.dp))
        }
        BottomRule(checkedAgreement) {
            model.changeAgreementChecked()
        }
        Spacer(modifier = Modifier.weight(50f))
    }
    // Drawn after the Column, outside it, so the dialog is not part of the column layout.
    if (tipsDialog.value) {
        TextConfirmDialog(
            "您的登录信息已失效，请重新登录",
            1,
            onDismissRequest = {
                tipsDialog.value = false
            },
            onDismissClick = {
                tipsDialog.value = false
            },
            onConfirmClick = {
                tipsDialog.value = false
            }
        )
    }
}

/**
 * Agreement row: a checked or unchecked image plus text holding two tappable link spans; tapping
 * the row outside the text toggles the agreement.
 */
@Composable
private fun BottomRule(isChecked: Boolean, onToggleAgreement: () -> Unit) {

    val context = LocalContext.current
    // Each push is closed by pop right after its styled text, so an annotation covers exactly one
    // bracketed link and not the text that follows.
    val annotatedString = buildAnnotatedString {
        append("登录代表您已同意小虎空间")
        pushStringAnnotation(
            tag = UserAgreementTag, annotation = UserAgreementTag
        )
        withStyle(style = SpanStyle(color = Color.White)) {
            append("《用户协议》")
        }
        pop()
        append("和")
        pushStringAnnotation(
            tag = PrivacyPolicyTag, annotation = PrivacyPolicyTag
        )
        withStyle(style = SpanStyle(color = Color.White)) {
            append("《隐私条款》")
        }
        pop()
    }

    // The row-level click toggles the agreement; taps on the text go to the ClickableText handler
    // below, which also toggles when no link is hit.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .debounceClickable(
                interactionSource = remember { MutableInteractionSource() },
                onClick = onToggleAgreement
            ),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Image(
            painter = painterResource(
                id = if (isChecked) R.drawable.common_btn_checked_ic
                else R.drawable.common_btn_unchecked_ic
            ), contentDescription = null, modifier = Modifier.size(14.dp)
        )
        Spacer(modifier = Modifier.width(10.dp))
        ClickableText(
            text = annotatedString, style = TextStyle(
                color = Color.White.copy(alpha = 0.6f), fontSize = 12.sp
            )
        ) { offset ->
            annotatedString.getStringAnnotations(
                tag = UserAgreementTag, start = offset, end = offset
            ).firstOrNull()?.let {
                WebActivity.start(
                    context = context,
                    title = "用户协议",
                    url = NetworkConst.WebLink.userAgreementUrl
                )
            } ?: annotatedString.getStringAnnotations(
                tag = PrivacyPolicyTag, start = offset, end = offset
            ).firstOrNull()?.let {
                WebActivity.start(
                    context = context,
                    title = "隐私条款",
                    url = NetworkConst.WebLink.privacyPolicyUrl
                )
            } ?: run {
                onToggleAgreement()
            }
        }
    }
}
