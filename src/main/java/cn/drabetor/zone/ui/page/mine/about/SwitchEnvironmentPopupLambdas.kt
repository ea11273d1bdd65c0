/*
 * Supplies the popup's Compose content, with SwitchEnvironmentPopupLambda_2 wrapping
 * SwitchEnvironmentPopupLambda_1, which renders SwitchEnvironmentContent, inside ZoneTheme.
 */
package cn.drabetor.zone.ui.page.mine.about

import androidx.compose.runtime.Composable
import cn.drabetor.zone.ui.common.theme.ZoneTheme

/**
 * 切换环境弹窗的 composable 内容：SwitchEnvironmentContent 外包一层 ZoneTheme。
 */
internal val SwitchEnvironmentPopupLambda_1: @Composable () -> Unit = {
    SwitchEnvironmentContent()
}

internal val SwitchEnvironmentPopupLambda_2: @Composable () -> Unit =
    { ZoneTheme { SwitchEnvironmentPopupLambda_1() } }
