/*
 * Callback that refreshes two caller-owned states: the current time in milliseconds and the value
 * from tomorrowTimeMillis, written in that order.
 */
package cn.drabetor.zone.ui.page.collection.components

import androidx.compose.runtime.MutableState
import cn.drabetor.common.core.ext.tomorrowTimeMillis

/**
 * 商品底部栏刷新
 */
private class ProductBottomBarRefresh(
    private val current: MutableState<Long>,
    private val tomorrow: MutableState<Long>
) : () -> Unit {
    override fun invoke() {
        current.value = System.currentTimeMillis()
        tomorrow.value = tomorrowTimeMillis()
    }
}
