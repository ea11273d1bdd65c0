/*
 * Waits 2400 ms, then sets the given flag false so item card animations stop.
 */
package cn.drabetor.zone.ui.page.collection.mine.blindbox

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

suspend fun runItemsAnimation(animationEnabled: MutableState<Boolean>) {
    // 板块动画结束时间
    delay(2400L)
    // 禁用板块动画
    animationEnabled.value = false
}
