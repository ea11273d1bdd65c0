/*
 * Tracks an upward drag that the scrolled content leaves unconsumed and calls onNext when that
 * pull has passed the trigger distance at release. Drag deltas from onPreScroll and onPostScroll
 * both go through overscroll, which keeps a running total in totalScrollY. onPreFling reads that
 * total and resets it to zero after firing.
 */
package cn.drabetor.zone.ui.page.community.calendar

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.unit.Velocity

internal class CalendarNSC(private val trigger: Int, private val onNext: () -> Unit) :
    NestedScrollConnection {

    private var totalScrollY: Float = 0f

    override fun onPreScroll(available: Offset, source: NestedScrollSource): Offset {
        // A downward drag first gives back any pull already built up, so the content only scrolls
        // again once the total is back at zero.
        return if (source == NestedScrollSource.Drag && available.y > 0) {
            Offset(0f, overscroll(available.y))
        } else {
            Offset.Zero
        }
    }

    override fun onPostScroll(
        consumed: Offset,
        available: Offset,
        source: NestedScrollSource
    ): Offset {
        return if (source == NestedScrollSource.Drag && available.y < 0) {
            Offset(0f, overscroll(available.y))
        } else {
            Offset.Zero
        }
    }

    // Pulling past the trigger distance and releasing moves on to the next page.
    override suspend fun onPreFling(available: Velocity): Velocity {
        // For example, with trigger 100, a total of -120 fires onNext, while -80 does not and
        // keeps its value.
        if (totalScrollY < -trigger) {
            onNext()
            totalScrollY = 0f
        }
        return super.onPreFling(available)
    }

    // Accumulates the pull distance (never above 0) and returns the part consumed by it.
    private fun overscroll(deltaY: Float): Float {
        // Example: with total -10 and a delta of +30, the total clamps to 0 and 10 is returned, so
        // only 10 of the 30 is consumed.
        val oldScrollY = totalScrollY
        totalScrollY = (totalScrollY + deltaY).coerceAtMost(0f)
        return totalScrollY - oldScrollY
    }

    override suspend fun onPostFling(consumed: Velocity, available: Velocity): Velocity {
        return super.onPostFling(consumed, available)
    }
}
