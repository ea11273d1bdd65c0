package cn.drabetor.zone.ui.common.modifier

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import com.blankj.utilcode.util.BarUtils

val StatusBarHeight: Dp
    @Composable
    get() {
        val density = LocalDensity.current
        // BarUtils returns pixels, and toDp converts them using the current density. For example,
        // 72 px at density 3 gives 24 dp.
        val statusBarHeight = BarUtils.getStatusBarHeight()
        return density.toDp(statusBarHeight)
    }

val NavBarHeight: Dp
    @Composable
    get() {
        val density = LocalDensity.current
        // This is read again on each recomposition, using the density at that time.
        val navBarHeight = BarUtils.getNavBarHeight()
        return density.toDp(navBarHeight)
    }
