package cn.drabetor.zone.ui.page.community.dao.deafult.components

import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.unit.Constraints
import kotlin.jvm.internal.Ref

internal class VerticalGridMeasure(
    private val placeables: List<Placeable>,
    private val xPosition: Ref.IntRef,
    private val yPosition: Ref.IntRef,
    private val spacingPx: Int,
    private val constraints: Constraints
) : (Placeable.PlacementScope) -> Unit {
    override fun invoke(scope: Placeable.PlacementScope) {
        placeables.forEach { placeable ->
            // Move to the next row first if this item would not fit in the remaining width.
            if (xPosition.element > 0 && xPosition.element + placeable.width > constraints.maxWidth) {
                xPosition.element = 0
                yPosition.element += placeable.height + spacingPx
            }
            with(scope) { placeable.placeRelative(xPosition.element, yPosition.element) }
            // Advance past this item plus the gap; positions accumulate in shared refs, so they
            // persist across calls.
            xPosition.element += placeable.width + spacingPx
            // Wrap to the next row once the max width is reached.
            if (xPosition.element >= constraints.maxWidth) {
                xPosition.element = 0
                // Row height comes from the last item placed in the row, so mixed heights can
                // overlap; x resets to the left edge.
                yPosition.element += placeable.height + spacingPx
            }
        }
    }
}
