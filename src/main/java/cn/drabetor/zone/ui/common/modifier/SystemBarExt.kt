/*
 * Gives composables the status and navigation bar heights in Dp, converted from pixels with the
 * current density.
 */
package cn.drabetor.zone.ui.common.modifier

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import com.blankj.utilcode.util.BarUtils

val statusBarHeight: Dp
    @Composable
    get() {
        val density = LocalDensity.current
        val statusBarHeight = BarUtils.getStatusBarHeight()
        // Pixels become dp by dividing by density, e.g. 72 px at density 3.0 gives 24 dp.
        return with(density) { statusBarHeight.toDp() }
    }

val navBarHeight: Dp
    @Composable
    get() {
        val density = LocalDensity.current
        // This height also comes in pixels and is converted the same way.
        val navBarHeight = BarUtils.getNavBarHeight()
        return with(density) { navBarHeight.toDp() }
    }
