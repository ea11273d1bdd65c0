/*
 * Flips the expanded flag held in a Compose state by reading it and writing back its negation.
 */
package cn.drabetor.zone.ui.page.collection.series

import androidx.compose.runtime.MutableState

private class SeriesDescToggle(
    private val expandedDelegate: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        writeSeriesDescExpanded(
            expandedDelegate,
            !readSeriesDescExpanded(expandedDelegate),
        )
    }
}
