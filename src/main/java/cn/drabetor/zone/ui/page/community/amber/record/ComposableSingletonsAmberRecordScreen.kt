package cn.drabetor.zone.ui.page.community.amber.record

import androidx.compose.runtime.Composable
import cn.drabetor.zone.ui.common.widget.compose.Empty

/**
 * Content shown when the amber record list is empty.
 */
object ComposableSingletonsAmberRecordScreen {
    /**
     * Kept as a single shared lambda so every empty list reuses the same content instead of
     * building a new one.
     */
    val emptyContent: @Composable () -> Unit = {
        Empty()
    }
}
