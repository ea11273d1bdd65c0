/*
 * Holds composable lambdas created once per object: the themed home top bar, and a box-scoped
 * block drawing the slogan and notice.
 */
package cn.drabetor.zone.ui.page.home

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import cn.drabetor.zone.ui.common.theme.ZoneTheme

object `ComposableSingletons$HomeFragmentKt` {
    // Home top bar wrapped in the app theme
    internal val lambda_2: @Composable () -> Unit = {
        ZoneTheme(content = lambda_1)
    }

    /**
     * Declared after lambda_2 but read only when lambda_2 runs, so it is already set by then.
     */
    internal val lambda_1: @Composable () -> Unit = {
        HomeTopBar()
    }
}

object `ComposableSingletons$ComponentsKt` {
    internal val lambda_1: @Composable BoxScope.() -> Unit = {
        TopBarSlogan()
        TopBarNotice()
    }
}
