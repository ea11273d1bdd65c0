/*
 * Renders a settings page as a Compose column: a top bar whose back icon closes the hosting
 * activity, then three tappable rows. The rows open a web page for app permissions, open the
 * account-deletion screen, or show a logout confirmation popup. Closing the page only works when
 * the composition's context is an Activity; otherwise the safe cast yields null and nothing
 * happens.
 */
package cn.drabetor.zone.ui.page.mine.setting

import android.app.Activity

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview

import cn.drabetor.zone.core.LoginManager
import cn.drabetor.zone.core.domain.NetworkConst
import cn.drabetor.zone.ui.R
import cn.drabetor.zone.ui.common.popup.TextConfirmPopup
import cn.drabetor.zone.ui.common.widget.compose.TopBar
import cn.drabetor.zone.ui.page.mine.setting.delete.DeleteAccountActivity
import cn.drabetor.zone.ui.page.web.WebActivity

@Preview(showBackground = true)
@Composable
fun SettingScreenPreview() {
    SettingScreen()
}

@Composable
fun SettingScreen() {

    // One captured context serves every click handler below, for starting activities, showing the
    // popup and finishing the page.
    val context = LocalContext.current

    Column(
        modifier = Modifier
            .fillMaxSize()
            .systemBarsPadding()
    ) {
        TopBar(
            startIconResId = R.drawable.common_back_ic,
            title = stringResource(R.string.mine_setting),
            startOnClick = { (context as? Activity)?.finish() }
        )
        Column(
            modifier = Modifier.padding(
                horizontal = dimensionResource(id = R.dimen.activity_horizontal_margin),
                vertical = dimensionResource(id = R.dimen.activity_vertical_margin),
            )
        ) {
            SettingItem("应用权限") {
                WebActivity.start(context, "应用权限", NetworkConst.WebLink.appPermissionUrl)
            }
            // Only starts the deletion screen; this page stays open underneath it.
            SettingItem("注销账号") {
                DeleteAccountActivity.start(context)
            }

            SettingItem("退出登录") {
                // Confirm dismisses the popup, then clears the login info, then finishes the page;
                // cancel only dismisses it, so login stays untouched.
                TextConfirmPopup.show(context, "是否确认退出登录", 1,
                    onConfirmClick = {
                        it.dismiss()
                        LoginManager.clearLoginInfo()
                        (context as? Activity)?.finish()
                    },
                    onDismissClick = { it.dismiss() }
                )
            }
        }
    }
}
