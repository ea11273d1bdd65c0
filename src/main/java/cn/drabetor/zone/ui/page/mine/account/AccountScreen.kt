/*
 * Shows the account page from the view model's state: a top bar whose back icon finishes the
 * hosting activity, then either a loading indicator, a retry panel or the list of phone,
 * real-name, WeChat and QQ entries. A new phone number comes back through an activity-result
 * launcher and is written into the view model. The WeChat and QQ taps go back to the caller
 * through the two callbacks.
 */
package cn.drabetor.zone.ui.page.mine.account

import android.app.Activity
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import cn.drabetor.common.core.AppRules
import cn.drabetor.zone.ui.R
import cn.drabetor.zone.ui.common.widget.compose.Empty
import cn.drabetor.zone.ui.common.widget.compose.Loading
import cn.drabetor.zone.ui.common.widget.compose.TopBar
import cn.drabetor.zone.ui.page.mine.account.phone.RebindPhoneActivity
import cn.drabetor.zone.ui.page.mine.account.realname.RealNameActivity
import cn.drabetor.zone.ui.page.mine.setting.SettingItem

@Preview
@Composable
fun AccountScreenPreview() {
    // The preview passes no-op callbacks and relies on the default viewModel() for state.
    AccountScreen(onClickQQ = {}, onClickWeChat = {})
}

@Composable
fun AccountScreen(model: AccountViewModel = viewModel(), onClickQQ: () -> Unit, onClickWeChat: () -> Unit) {
    val context = LocalContext.current
    // collectAsState recomposes this screen whenever the state flow emits, and .value reads the
    // snapshot for this composition.
    val state = model.state.collectAsState().value
    // The launcher gets the current phone as its input. A blank result, such as from a cancelled
    // rebind, is ignored, so the stored phone stays.
    val launcher = rememberLauncherForActivityResult(contract = RebindPhoneActivity.Contract()) { phone ->
        if (phone.isNotBlank()) model.setPhone(phone)
    }
    Column(modifier = Modifier.fillMaxSize().systemBarsPadding()) {
        TopBar(startIconResId = R.drawable.common_back_ic, title = stringResource(R.string.mine_account), startOnClick = {
            when (val activity = context) {
                is Activity -> {
                    activity.finish()
                }
            }
        })
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(
                    horizontal = dimensionResource(R.dimen.activity_horizontal_margin),
                    vertical = dimensionResource(R.dimen.activity_vertical_margin)
                ), contentAlignment = Alignment.TopStart
        ) {
            // The checks run in order: loading wins over an error, and a null or blank error falls
            // through to the content list.
            if (state.isLoading) {
                Loading(modifier = Modifier.fillMaxSize())
            } else if (!state.error.isNullOrBlank()) {
                // The retry button calls refreshState to load the state again.
                Empty(modifier = Modifier.fillMaxSize(), text = state.error, button = "点击重试") {
                    model.refreshState()
                }
            } else {
                Column(modifier = Modifier.fillMaxSize()) {
                    // The subtitle shows the masked number from hidePhoneInfix, but the tap
                    // launches the rebind screen with the unmasked phone.
                    SettingItem(title = "手机号码", subtitle = AppRules.User.hidePhoneInfix(state.phone).toString(), onClick = {
                        launcher.launch(state.phone)
                    })
                    SettingItem(title = "实名认证", subtitle = if (state.isVerified) "已实名" else "未实名", onClick = {
                        RealNameActivity.start(context)
                    })
                    Spacer(modifier = Modifier.height(20.dp))
                    // The nickname is shown only when the account is bound; otherwise the item
                    // reads as unbound.
                    SettingItem(
                        title = "绑定微信账号",
                        subtitle = if (state.isBindWeChat) state.bindWeChatNickname else "未绑定",
                        onClick = onClickWeChat
                    )
                    // The QQ tap is handed straight to the caller's callback rather than the view
                    // model.
                    SettingItem(
                        title = "绑定QQ账号",
                        subtitle = if (state.isBindQQ) state.bindQQNickname else "未绑定",
                        onClick = onClickQQ
                    )
                }
            }
        }
    }
}
