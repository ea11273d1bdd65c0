package cn.drabetor.zone.ui.page.main

import androidx.compose.runtime.Composable
import cn.drabetor.zone.ui.common.theme.ZoneTheme

/**
 * Composable singletons for [MainActivity].
 */
internal object ComposableSingletonsMainActivity {
    /**
     * Navigation bar content.
     * @see NavBar
     */
    val `lambda-1`: @Composable () -> Unit = @Composable {
        // NavBar inherits whatever theme the caller provides.
        NavBar()
    }

    /**
     * Navigation bar wrapped in the app theme.
     * @see ZoneTheme
     */
    val `lambda-2`: @Composable () -> Unit = @Composable {
        // Unlike lambda-1, this variant applies ZoneTheme itself, so NavBar renders themed even
        // when no enclosing theme is present.
        ZoneTheme {
            NavBar()
        }
    }
}
