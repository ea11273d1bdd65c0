/*
 * Supplies the about screen's Compose content, with AboutActivityLambda_2 wrapping
 * AboutActivityLambda_1, which renders AboutScreen, inside ZoneTheme.
 */
package cn.drabetor.zone.ui.page.mine.about

import androidx.compose.runtime.Composable
import cn.drabetor.zone.ui.common.theme.ZoneTheme

/**
 * 关于页 Activity 的 composable 内容：AboutScreen 外包一层 ZoneTheme。
 */
internal val AboutActivityLambda_1: @Composable () -> Unit = { AboutScreen() }

internal val AboutActivityLambda_2: @Composable () -> Unit =
    { ZoneTheme { AboutActivityLambda_1() } }
