package cn.drabetor.zone.ui.common.widget.compose.player

import android.util.Size
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.layout
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.IntSize
import kotlin.math.abs

private const val MAX_ASPECT_RATIO_DIFFERENCE_FRACTION = 0.01f

val Size.aspectRatio: Float get() = if (width > 0 && height > 0) width.toFloat() / height else 0f

/**
 * Returns a modifier that adjusts the size of the Composable based on the player's video aspect
 * ratio and resize mode.
 */
fun Modifier.adaptiveLayout(
    aspectRatio: Float,
    resizeMode: ResizeMode = ResizeMode.Fit,
    alignment: Alignment = Alignment.Center,
): Modifier =
    this.layout { measurable, constraints ->
        // Adjust constraints to match the resize mode.
        val resizedConstraint = constraints.resizeForAspectRatio(resizeMode, aspectRatio)
        // Measure then layout the content.
        val placeable = measurable.measure(resizedConstraint)
        // The layout always takes the full incoming max size; the resized content may be smaller
        // or larger and is aligned inside it.
        layout(constraints.maxWidth, constraints.maxHeight) {
            val offset =
                alignment.align(
                    IntSize(resizedConstraint.maxWidth, resizedConstraint.maxHeight),
                    IntSize(constraints.maxWidth, constraints.maxHeight),
                    layoutDirection,
                )
            placeable.placeRelative(offset.x, offset.y)
        }
    }

/**
 * Resizes the constraints for the given ResizeMode and content aspect ratio, so that the content
 * can be scaled within the bounds to match the resize mode.
 */
fun Constraints.resizeForAspectRatio(
    mode: ResizeMode,
    aspectRatio: Float,
): Constraints {
    // A zero or unknown ratio leaves the constraints unchanged rather than dividing by zero.
    if (aspectRatio <= 0) {
        return this
    }
    var maxWidth = this.maxWidth
    var maxHeight = this.maxHeight
    val width = maxWidth.toFloat()
    val height = maxHeight.toFloat()
    // Relative gap between content and bound ratios, e.g. 16/9 content in a 1:1 box gives about
    // 0.78; positive means the content is wider than the box.
    val aspectRatioDifference = aspectRatio / (width / height) - 1

    // Skip resizing when the content and constraint aspect ratios already nearly match.
    if (abs(aspectRatioDifference) <= MAX_ASPECT_RATIO_DIFFERENCE_FRACTION) {
        return this
    }

    when (mode) {
        // Fit shrinks the side that would overflow so the whole content stays inside the bounds.
        ResizeMode.Fit ->
            if (aspectRatioDifference > 0) {
                maxHeight = (width / aspectRatio).toInt()
            } else {
                maxWidth = (height * aspectRatio).toInt()
            }

        // Zoom grows the other side past the bound so the content covers the whole box and
        // overflows.
        ResizeMode.Zoom ->
            if (aspectRatioDifference > 0) {
                maxWidth = (height * aspectRatio).toInt()
            } else {
                maxHeight = (width / aspectRatio).toInt()
            }

        ResizeMode.FixedWidth -> maxHeight = (width / aspectRatio).toInt()
        ResizeMode.FixedHeight -> maxWidth = (height * aspectRatio).toInt()
        // Fill keeps the incoming bounds, so the content stretches to them.
        ResizeMode.Fill -> {}
    }
    return copy(
        minWidth = minWidth.coerceAtMost(maxWidth),
        maxWidth = maxWidth,
        minHeight = minHeight.coerceAtMost(maxHeight),
        maxHeight = maxHeight,
    )
}
