/*
 * Builds Compose shapes whose four corners are each either rounded outward (convex) or cut by an
 * inward quarter circle centered on the corner point (concave). The public overloads pack types
 * and radii into Corner values and pass them to a private factory. That factory's Shape maps start
 * and end onto left and right by layout direction each time createOutline runs. The path is then
 * traced clockwise from the top-left: each corner adds one quarter arc through drawCornerArc, and
 * straight edges join each arc's end to the next arc's start. Both corner types give a corner the
 * same two endpoints, so types can be mixed freely.
 */
package cn.drabetor.zone.ui.common.widget.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp

import cn.drabetor.zone.ui.common.widget.compose.CornerType.ConcaveRounded
import cn.drabetor.zone.ui.common.widget.compose.CornerType.ConvexRounded

/**
 * Preview with two 50dp boxes: one with convex top corners and concave bottom corners through the
 * per-corner overload, and one with every corner convex through the uniform overload.
 */
@Preview(showBackground = true)
@Composable
fun ConcaveRoundedOrConvexRoundedShapePreview() {
    Column(
        verticalArrangement = Arrangement.spacedBy(10.dp),
        horizontalAlignment = Alignment.Start
    ) {
        Box(
            modifier = Modifier
                .size(50.dp)
                .background(
                    Color.White,
                    ConcaveOrConvexShape(
                        topStartType = ConvexRounded,
                        topStartRadius = 5.dp,
                        topEndType = ConvexRounded,
                        topEndRadius = 5.dp,
                        bottomEndType = ConcaveRounded,
                        bottomEndRadius = 5.dp,
                        bottomStartType = ConcaveRounded,
                        bottomStartRadius = 5.dp
                    )
                )
        )

        Box(
            modifier = Modifier
                .size(50.dp)
                .background(
                    Color.White,
                    ConcaveOrConvexShape(
                        type = ConvexRounded,
                        radius = 5.dp,
                    )
                )
        )
    }
}

/**
 * Uniform overload: all four corners get the same type and radius.
 */
fun ConcaveOrConvexShape(type: CornerType, radius: Dp): Shape {
    return ConcaveOrConvexShape(
        topStart = Corner(type, radius),
        topEnd = Corner(type, radius),
        bottomEnd = Corner(type, radius),
        bottomStart = Corner(type, radius)
    )
}

/**
 * Per-corner overload: each type is paired with the radius that follows it, and corners are given
 * clockwise from top-start.
 */
fun ConcaveOrConvexShape(
    topStartType: CornerType,
    topStartRadius: Dp,
    topEndType: CornerType,
    topEndRadius: Dp,
    bottomEndType: CornerType,
    bottomEndRadius: Dp,
    bottomStartType: CornerType,
    bottomStartRadius: Dp
): Shape {
    return ConcaveOrConvexShape(
        topStart = Corner(topStartType, topStartRadius),
        topEnd = Corner(topEndType, topEndRadius),
        bottomEnd = Corner(bottomEndType, bottomEndRadius),
        bottomStart = Corner(bottomStartType, bottomStartRadius)
    )
}

/**
 * The outline follows the layout direction's start and end as left and right.
 */
private fun ConcaveOrConvexShape(topStart: Corner, topEnd: Corner, bottomEnd: Corner, bottomStart: Corner): Shape =
    object : Shape {
        // Radii stay in Dp until this point and are converted with the density passed in, so the
        // outline is rebuilt for every size, direction and density the framework asks for.
        override fun createOutline(size: Size, layoutDirection: LayoutDirection, density: Density): Outline =
            Outline.Generic(
                if (layoutDirection == LayoutDirection.Ltr) {
                    drawConcaveRoundedOrConvexRoundedPath(size, density, topStart, topEnd, bottomEnd, bottomStart)
                } else {
                    // In right-to-left layout, start corners sit on the right, so the start and
                    // end corners are swapped; topStart is then drawn at the top-right.
                    drawConcaveRoundedOrConvexRoundedPath(size, density, topEnd, topStart, bottomStart, bottomEnd)
                }
            )
    }

private fun drawConcaveRoundedOrConvexRoundedPath(
    size: Size,
    density: Density,
    topLeft: Corner,
    topRight: Corner,
    bottomRight: Corner,
    bottomLeft: Corner,
): Path {
    val path = Path()
    path.reset()
    // Nothing comes before the top-left arc, so its start point (0, r) opens the contour.
    drawCornerArc(path, size, Position.TopLeft, density, topLeft)

    // Both corner types begin the top-right arc at (width - r, 0), so this single top edge fits
    // either type.
    path.lineTo(size.width - with(density) { topRight.radius.toPx() }, 0f)
    drawCornerArc(path, size, Position.TopRight, density, topRight)

    path.lineTo(size.width, size.height - with(density) { bottomRight.radius.toPx() })
    drawCornerArc(path, size, Position.BottomRight, density, bottomRight)

    // The bottom edge runs right to left, because the path visits bottom-right before bottom-left,
    // unlike the declaration order of Position.
    path.lineTo(with(density) { bottomLeft.radius.toPx() }, size.height)
    drawCornerArc(path, size, Position.BottomLeft, density, bottomLeft)

    // Left edge back up to where the top-left arc began; close then seals the contour.
    path.lineTo(0f, with(density) { topLeft.radius.toPx() })

    path.close()
    return path
}

private fun drawCornerArc(
    path: Path,
    size: Size,
    position: Position,
    density: Density,
    corner: Corner,
) {
    // With a 50dp box at density 2 (100px) and a 5dp radius, cornerRadius is 10px.
    val cornerRadius = with(density) { corner.radius.toPx() }
    val rectRadius = cornerRadius


    // Each branch of the when below sets all four bounds.
    var rectLeft = 0f
    var rectTop = 0f
    var rectRight = 0f
    var rectBottom = 0f

    when (corner.type) {
        // Concave corners use a 2r square centered on the corner point itself, so three quarters
        // of it lie outside the shape and only the quarter inside is traced. Top-left at r = 10px
        // gives the rect (-10, -10, 10, 10).
        ConcaveRounded -> {
            when (position) {
                Position.TopLeft -> {
                    rectLeft = -cornerRadius
                    rectTop = -cornerRadius
                    rectRight = rectRadius
                    rectBottom = rectRadius
                }
                Position.TopRight -> {
                    rectLeft = size.width - cornerRadius
                    rectTop = -cornerRadius
                    rectRight = size.width + rectRadius
                    rectBottom = rectRadius
                }
                Position.BottomLeft -> {
                    rectLeft = -rectRadius
                    rectTop = size.height - cornerRadius
                    rectRight = rectRadius
                    rectBottom = size.height + rectRadius
                }
                Position.BottomRight -> {
                    rectLeft = size.width - cornerRadius
                    rectTop = size.height - cornerRadius
                    rectRight = size.width + rectRadius
                    rectBottom = size.height + rectRadius
                }
            }
        }
        // Convex corners use a 2r square inside the shape that touches both edges meeting at the
        // corner. For top-right at width 100 and r = 10, that is (80, 0, 100, 20).
        ConvexRounded -> {
            when (position) {
                Position.TopLeft -> {
                    rectLeft = 0f
                    rectTop = 0f
                    rectRight = rectRadius * 2
                    rectBottom = rectRadius * 2
                }
                Position.TopRight -> {
                    rectLeft = size.width - rectRadius * 2
                    rectTop = 0f
                    rectRight = size.width
                    rectBottom = rectRadius * 2
                }
                Position.BottomLeft -> {
                    rectLeft = 0f
                    rectTop = size.height - rectRadius * 2
                    rectRight = rectRadius * 2
                    rectBottom = size.height
                }
                Position.BottomRight -> {
                    rectLeft = size.width - rectRadius * 2
                    rectTop = size.height - rectRadius * 2
                    rectRight = size.width
                    rectBottom = size.height
                }
            }
        }
    }

    val drawImageBounds = Rect(
        left = rectLeft,
        top = rectTop,
        right = rectRight,
        bottom = rectBottom
    )

    // 序列
    // 左上
    // 右上
    // 右下
    // 左下

    val startAngle = when (corner.type) {
        // Angles are in degrees, clockwise from the positive x axis with y pointing down. The
        // concave top-left arc starts at 90°, which is the point (0, r) on a circle centered at
        // (0, 0).
        ConcaveRounded -> {
            when (position) {
                Position.TopLeft -> 90f
                Position.TopRight -> 180f
                Position.BottomLeft -> 0f
                Position.BottomRight -> 270f
            }
        }
        // Convex top-left starts at 180°, the left midpoint (0, r) of its rect. This is the same
        // point the concave arc starts from.
        ConvexRounded -> {
            when (position) {
                Position.TopLeft -> 180f
                Position.TopRight -> 270f
                Position.BottomLeft -> 90f
                Position.BottomRight -> 0f
            }
        }
    }

    // A negative sweep runs counterclockwise and bends the arc into the shape; a positive sweep
    // runs clockwise and bends it outward. With 90° in either direction, each corner ends where
    // the next edge begins, for example at (r, 0) for top-left.
    val sweepAngle = when (corner.type) {
        ConcaveRounded -> {
            when (position) {
                Position.TopLeft -> -90f
                Position.TopRight -> -90f
                Position.BottomLeft -> -90f
                Position.BottomRight -> -90f
            }
        }
        ConvexRounded -> {
            when (position) {
                Position.TopLeft -> 90f
                Position.TopRight -> 90f
                Position.BottomLeft -> 90f
                Position.BottomRight -> 90f
            }
        }
    }

    // With forceMoveTo false, the arc stays joined to the preceding edge, so the outline remains
    // one closed contour.
    path.arcTo(
        rect = drawImageBounds,
        startAngleDegrees = startAngle,
        sweepAngleDegrees = sweepAngle,
        forceMoveTo = false
    )
}

/**
 * Pairs a corner's type with its radius in Dp.
 */
private data class Corner(val type: CornerType, val radius: Dp)

/**
 * Physical corners, which apply after the start/end swap for layout direction.
 */
private enum class Position {
    TopLeft,
    TopRight,
    BottomLeft,
    BottomRight
}
