/*
 * Holds a counter that rises on each request, where null becomes 1, so observers see repeated
 * requests; reset clears it to null.
 */
package cn.drabetor.zone.ui.page.collection.components

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

class FullscreenRequester(private val _state: MutableState<Int?>) {

    val state: State<Int?> = _state

    fun request() {
        _state.value = (_state.value ?: 0) + 1
    }

    fun reset() {
        _state.value = null
    }
}
