/*
 * Builds the about page as one column: a top bar, a centred app logo, and an inset list of three
 * setting rows. The back icon finishes the hosting Activity, and a long press on the logo opens
 * SwitchEnvironmentPopup. The update row shows AboutViewModel's version label and starts its
 * update check. The privacy and agreement rows open WebActivity with links from NetworkConst. The
 * view model comes from viewModel(), so it is shared with any other caller using the same
 * ViewModelStoreOwner, and this screen never reads the check's result itself.
 */
package cn.drabetor.zone.ui.page.mine.about

import android.app.Activity
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import cn.drabetor.zone.core.domain.NetworkConst
import cn.drabetor.zone.ui.R
import cn.drabetor.zone.ui.common.widget.compose.TopBar
import cn.drabetor.zone.ui.page.mine.setting.SettingItem
import cn.drabetor.zone.ui.page.web.WebActivity

@Preview
@Composable
fun AboutScreenPreview() {
    // Uses the default view model argument, so the preview builds a real AboutViewModel and reads
    // the installed version name.
    AboutScreen()
}

@Composable
fun AboutScreen(versionVM: AboutViewModel = viewModel()) {
    // Captured once and reused by the back action, the logo popup and both web rows.
    val context = LocalContext.current
    Column(
        modifier = Modifier
            .fillMaxSize()
            .systemBarsPadding(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        TopBar(
            startIconResId = R.drawable.common_back_ic,
            title = "关于小虎空间",
            startOnClick = { (context as? Activity)?.finish() }
        )
        Image(
            painter = painterResource(R.drawable.mine_about_app_ic),
            contentDescription = null,
            modifier = Modifier
                .padding(vertical = 70.dp)
                .size(72.dp)
                .align(Alignment.CenterHorizontally)
                // A long press on the logo opens the server environment switch.
                .pointerInput(Unit) { detectTapGestures(onLongPress = { SwitchEnvironmentPopup.show(context) }) },
        )
        // Only these rows get the horizontal activity margin, while the top bar and logo above
        // span the full width.
        Column(
            modifier = Modifier.padding(
                horizontal = dimensionResource(R.dimen.activity_horizontal_margin),
            ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            val itemEndTextColor = Color.White
            val itemEndTextDisableColor = Color.White.copy(0.5f)
            // The end text shows the installed version; the check's result goes to
            // latestAppVersion, which AboutActivity collects from the same view model.
            SettingItem(
                title = "检测更新",
                subtitle = versionVM.currentAppVersion,
                subtitleColor = itemEndTextColor,
                onClick = { versionVM.checkForUpdates() }
            )
            // These rows bypass the view model and open WebActivity straight away with a fixed
            // page title and a URL.
            SettingItem(
                title = "隐私政策",
                onClick = {
                    WebActivity.start(
                        context,
                        "隐私条款",
                        NetworkConst.WebLink.privacyPolicyUrl
                    )
                }
            )
            SettingItem(
                title = "用户协议",
                onClick = {
                    WebActivity.start(
                        context,
                        "用户协议",
                        NetworkConst.WebLink.userAgreementUrl
                    )
                }
            )
        }
    }
}
