/*
 * Composable label that shows 折叠 while the caller-owned expanded flag is true and 展开 while it is
 * false, and flips that flag on each click.
 */
package cn.drabetor.zone.ui.page.collection.components

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import cn.drabetor.common.core.compose.debounceClickable

/**
 * 基本的描述展开/折叠文字切换标签
 */
private class ProductBasicDescToggleLabel(
    private val expanded: MutableState<Boolean>,
) {
    /**
     * Reads expanded.value during composition, so the label text follows the caller's state;
     * remember keeps one interaction source across recompositions.
     */
    @Composable
    operator fun invoke() {
        // 描述文本
        val text = if (expanded.value) "折叠" else "展开"
        // 点击切换展开状态
        Text(
            text = text,
            modifier = Modifier.debounceClickable(
                interactionSource = remember { MutableInteractionSource() }
            ) {
                // Writes back into the shared state, so every composable reading it recomposes.
                expanded.value = !expanded.value
            }
        )
    }
}
