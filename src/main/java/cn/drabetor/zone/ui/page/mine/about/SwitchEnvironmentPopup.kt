/*
 * Shows a centered popup that lists three network environments from NetworkConst and lets the user
 * pick one. The companion show builds the popup through XPopup, and onCreate puts
 * SwitchEnvironmentContent into the inherited composeView under ZoneTheme. Each EnvironmentItem
 * row displays an environment's name, API base URL and H5 base URL. Tapping a row writes the
 * choice into the shared NetworkConst.environment and relaunches the app. The checked icon
 * compares each row against that same shared field.
 */
package cn.drabetor.zone.ui.page.mine.about

import android.content.Context
import cn.drabetor.common.thirdparty.BaseComposeCenterPopup
import com.lxj.xpopup.XPopup
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import cn.drabetor.common.core.compose.debounceClickable
import cn.drabetor.zone.core.domain.NetworkConst
import cn.drabetor.zone.ui.R
import cn.drabetor.zone.ui.common.theme.ZoneTheme
import com.blankj.utilcode.util.AppUtils

/**
 * 切换环境 Popup。基于 XPopup + Jetpack Compose。
 */
class SwitchEnvironmentPopup(
    context: Context,
) : BaseComposeCenterPopup(context) {

    companion object {
        fun show(context: Context) {
            // A new popup instance is built on every call, so no state carries over between shows.
            XPopup.Builder(context)
                .isViewMode(true)
                .asCustom(SwitchEnvironmentPopup(context))
                .show()
        }
    }

    override fun onCreate() {
        super.onCreate()
        // Content is set after super.onCreate so the base popup's setup runs first; ZoneTheme also
        // provides the MaterialTheme.colors.primary used for the labels.
        composeView.setContent { ZoneTheme { SwitchEnvironmentContent() } }
    }
}

/**
 * @description 切换环境组件
 */
@Composable
internal fun SwitchEnvironmentContent() {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color(0xFF2F3231), RoundedCornerShape(8.dp))
            .padding(15.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text("切换环境", color = Color.White, fontSize = 16.sp)
        Spacer(Modifier.height(15.dp))
        EnvironmentItem(NetworkConst.Debug)
        EnvironmentItem(NetworkConst.Preview)
        EnvironmentItem(NetworkConst.Release)
    }
}

@Preview("EnvironmentItem", widthDp = 300, heightDp = 150)
@Composable
fun EnvironmentItemPreview() {
    EnvironmentItem(NetworkConst.Debug)
}

@Composable
private fun EnvironmentItem(environment: Int) {
    // The first padding adds 5 dp of spacing between rows outside the border. The last padding,
    // placed after debounceClickable, insets the text by 10 dp, so the whole bordered area is
    // tappable.
    Box(
        modifier = Modifier
            .padding(horizontal = 0.dp, vertical = 5.dp)
            .fillMaxWidth()
            .clip(RoundedCornerShape(5.dp))
            .border(1.dp, Color.White, RoundedCornerShape(5.dp))
            .debounceClickable {
                // Switching the environment requires a full restart of the app
                NetworkConst.environment = environment
                // The assignment comes before the relaunch so the new value is already set;
                // passing true also kills the current process.
                AppUtils.relaunchApp(true)
            }
            .padding(10.dp)
    ) {
        Column(
            Modifier
                .fillMaxWidth()
        ) {
            Text(NetworkConst.getNameByEnvironment(environment), color = Color.White, fontSize = 12.sp)
            Spacer(Modifier.height(5.dp))
            Text("API baseUrl:", color = MaterialTheme.colors.primary, fontSize = 10.sp)
            Text(NetworkConst.getBaseUrlByEnvironment(environment), color = Color.White, fontSize = 10.sp)
            Spacer(Modifier.height(5.dp))
            Text("H5 baseUrl:", color = MaterialTheme.colors.primary, fontSize = 10.sp)
            Text(NetworkConst.WebLink.getBaseUrlByEnvironment(environment), color = Color.White, fontSize = 10.sp)
        }
        // The icon is checked only when this row's value equals NetworkConst.environment; for
        // example, when it equals NetworkConst.Preview, only the Preview row is checked. TopEnd
        // alignment overlays it on the Column's top-right corner.
        Image(
            painter = painterResource(if (environment == NetworkConst.environment) R.drawable.common_btn_checked_ic else R.drawable.common_btn_unchecked_ic),
            contentDescription = null,
            modifier = Modifier.align(Alignment.TopEnd)
        )
    }
}
