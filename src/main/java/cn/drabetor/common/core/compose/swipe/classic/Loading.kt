/*
 * Draws a twelve-bar loading spinner as a vector image and turns it in fixed steps. A lazily built
 * ImageVector holds twelve rounded bars, spaced 30 degrees apart around the centre of a 100 by 100
 * viewport. Each bar has its own grey, so the shading changes from bar to bar around the ring. The
 * Loading composable paints that shared vector with Image and rotates the drawn layer through a
 * remembered angle, which a coroutine advances in 30-degree ticks so that each tick lands every
 * bar exactly on a neighbour's old position.
 */
package cn.drabetor.common.core.compose.swipe.classic

import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathFillType
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.delay

/**
 * The vector is a top-level value built by lazy, so it is constructed once on first use and then
 * shared by every Loading call. The default lazy mode synchronizes that first build, and every
 * later read returns the same ImageVector.
 */
private val loading: ImageVector by lazy {
    // The arguments are the name, the default width and height, then the viewport width and
    // height. The 100-unit viewport is drawn at 120 dp by default, so one path unit is 1.2 dp and
    // the centre (50, 50) lands at 60 dp.
    ImageVector.Builder(
        "Loading",
        120.dp,
        120.dp,
        100f,
        100f
    ).apply {
        // All twelve path blocks draw the same capsule, changing only its position, rotation and
        // fill. Because stroke is null, the stroke width, cap, join and miter settings have no
        // visible effect.
        path(
            name = "",
            fill = SolidColor(Color(0xFFE9E9E9)),
            fillAlpha = 1.0f,
            stroke = null,
            strokeAlpha = 1.0f,
            strokeLineWidth = 0.0f,
            strokeLineCap = StrokeCap.Butt,
            strokeLineJoin = StrokeJoin.Miter,
            strokeLineMiter = 4.0f,
            pathFillType = PathFillType.NonZero
        ) {
            // The top bar runs from radius 40 (y = 10) to radius 20 (y = 30) above the centre and
            // is 7 units wide (x 46.5 to 53.5). Each end is a half ellipse made of two quarter
            // arcs with radii 3.5 by 5, and the straight sides join them.
            moveTo(50f, 10f)
            lineTo(50f, 10f)
            arcTo(3.5f, 5f, 0f, false, true, 53.5f, 15f)
            lineTo(53.5f, 25f)
            arcTo(3.5f, 5f, 0f, false, true, 50f, 30f)
            lineTo(50f, 30f)
            arcTo(3.5f, 5f, 0f, false, true, 46.5f, 25f)
            lineTo(46.5f, 15f)
            arcTo(3.5f, 5f, 0f, false, true, 50f, 10f)
            close()
        }

        // The second bar is the top one turned 30 degrees clockwise about (50, 50). Its tip is at
        // 50 + 40·sin 30° = 70 and 50 − 40·cos 30° ≈ 15.359. The radii are swapped to 5 by 3.5 and
        // the ellipse axis is rotated 120 degrees, which lines the rounded ends up with the bar's
        // slant.
        path(
            name = "",
            fill = SolidColor(Color(0xFF989697)),
            fillAlpha = 1.0f,
            stroke = null,
            strokeAlpha = 1.0f,
            strokeLineWidth = 0.0f,
            strokeLineCap = StrokeCap.Butt,
            strokeLineJoin = StrokeJoin.Miter,
            strokeLineMiter = 4.0f,
            pathFillType = PathFillType.NonZero
        ) {
            moveTo(70f, 15.359f)
            lineTo(70f, 15.359f)
            arcTo(5f, 3.5f, 120f, false, true, 70.531f, 21.439f)
            lineTo(65.531f, 30.1f)
            arcTo(5f, 3.5f, 120f, false, true, 60f, 32.68f)
            lineTo(60f, 32.68f)
            arcTo(5f, 3.5f, 120f, false, true, 59.469f, 26.6f)
            lineTo(64.469f, 17.939f)
            arcTo(5f, 3.5f, 120f, false, true, 70f, 15.359f)
            close()
        }

        path(
            name = "",
            fill = SolidColor(Color(0xFF9B999A)),
            fillAlpha = 1.0f,
            stroke = null,
            strokeAlpha = 1.0f,
            strokeLineWidth = 0.0f,
            strokeLineCap = StrokeCap.Butt,
            strokeLineJoin = StrokeJoin.Miter,
            strokeLineMiter = 4.0f,
            pathFillType = PathFillType.NonZero
        ) {
            moveTo(84.641f, 30.001f)
            lineTo(84.641f, 30.001f)
            arcTo(3.5f, 5f, 60f, false, true, 82.061f, 35.532f)
            lineTo(73.4f, 40.532f)
            arcTo(3.5f, 5f, 60f, false, true, 67.32f, 40.001f)
            lineTo(67.32f, 40.001f)
            arcTo(3.5f, 5f, 60f, false, true, 69.9f, 34.47f)
            lineTo(78.561f, 29.47f)
            arcTo(3.5f, 5f, 60f, false, true, 84.641f, 30.001f)
            close()
        }

        // The quarter-turn bar on the right has the top bar's shape rotated 90 degrees, so it
        // spans x 70 to 90 and y 46.5 to 53.5.
        path(
            name = "",
            fill = SolidColor(Color(0xFFA3A1A2)),
            fillAlpha = 1.0f,
            stroke = null,
            strokeAlpha = 1.0f,
            strokeLineWidth = 0.0f,
            strokeLineCap = StrokeCap.Butt,
            strokeLineJoin = StrokeJoin.Miter,
            strokeLineMiter = 4.0f,
            pathFillType = PathFillType.NonZero
        ) {
            moveTo(90f, 50f)
            lineTo(90f, 50f)
            arcTo(3.5f, 5f, 90f, false, true, 85f, 53.5f)
            lineTo(75f, 53.5f)
            arcTo(3.5f, 5f, 90f, false, true, 70f, 50f)
            lineTo(70f, 50f)
            arcTo(3.5f, 5f, 90f, false, true, 75f, 46.5f)
            lineTo(85f, 46.5f)
            arcTo(3.5f, 5f, 90f, false, true, 90f, 50f)
            close()
        }

        path(
            name = "",
            fill = SolidColor(Color(0xFFABA9AA)),
            fillAlpha = 1.0f,
            stroke = null,
            strokeAlpha = 1.0f,
            strokeLineWidth = 0.0f,
            strokeLineCap = StrokeCap.Butt,
            strokeLineJoin = StrokeJoin.Miter,
            strokeLineMiter = 4.0f,
            pathFillType = PathFillType.NonZero
        ) {
            moveTo(84.641f, 70f)
            lineTo(84.641f, 70f)
            arcTo(3.5f, 5f, 120f, false, true, 78.561f, 70.531f)
            lineTo(69.9f, 65.531f)
            arcTo(3.5f, 5f, 120f, false, true, 67.32f, 60f)
            lineTo(67.32f, 60f)
            arcTo(3.5f, 5f, 120f, false, true, 73.4f, 59.469f)
            lineTo(82.061f, 64.469f)
            arcTo(3.5f, 5f, 120f, false, true, 84.641f, 70f)
            close()
        }

        path(
            name = "",
            fill = SolidColor(Color(0xFFB2B2B2)),
            fillAlpha = 1.0f,
            stroke = null,
            strokeAlpha = 1.0f,
            strokeLineWidth = 0.0f,
            strokeLineCap = StrokeCap.Butt,
            strokeLineJoin = StrokeJoin.Miter,
            strokeLineMiter = 4.0f,
            pathFillType = PathFillType.NonZero
        ) {
            moveTo(70.001f, 84.641f)
            lineTo(70.001f, 84.641f)
            arcTo(5f, 3.5f, 60f, false, true, 64.47f, 82.061f)
            lineTo(59.47f, 73.4f)
            arcTo(5f, 3.5f, 60f, false, true, 60.001f, 67.32f)
            lineTo(60.001f, 67.32f)
            arcTo(5f, 3.5f, 60f, false, true, 65.533f, 69.9f)
            lineTo(70.533f, 78.561f)
            arcTo(5f, 3.5f, 60f, false, true, 70.001f, 84.641f)
            close()
        }

        path(
            name = "",
            fill = SolidColor(Color(0xFFBAB8B9)),
            fillAlpha = 1.0f,
            stroke = null,
            strokeAlpha = 1.0f,
            strokeLineWidth = 0.0f,
            strokeLineCap = StrokeCap.Butt,
            strokeLineJoin = StrokeJoin.Miter,
            strokeLineMiter = 4.0f,
            pathFillType = PathFillType.NonZero
        ) {
            // The bottom bar mirrors the top one: its outer tip is at y = 90, radius 40 below the
            // centre, and its inner end is at y = 70.
            moveTo(50f, 90f)
            lineTo(50f, 90f)
            arcTo(5f, 3.5f, 90f, false, true, 46.5f, 85f)
            lineTo(46.5f, 75f)
            arcTo(5f, 3.5f, 90f, false, true, 50f, 70f)
            lineTo(50f, 70f)
            arcTo(5f, 3.5f, 90f, false, true, 53.5f, 75f)
            lineTo(53.5f, 85f)
            arcTo(5f, 3.5f, 90f, false, true, 50f, 90f)
            close()
        }

        path(
            name = "",
            fill = SolidColor(Color(0xFFC2C0C1)),
            fillAlpha = 1.0f,
            stroke = null,
            strokeAlpha = 1.0f,
            strokeLineWidth = 0.0f,
            strokeLineCap = StrokeCap.Butt,
            strokeLineJoin = StrokeJoin.Miter,
            strokeLineMiter = 4.0f,
            pathFillType = PathFillType.NonZero
        ) {
            moveTo(29.999f, 84.641f)
            lineTo(29.999f, 84.641f)
            arcTo(5f, 3.5f, 120f, false, true, 29.467f, 78.561f)
            lineTo(34.467f, 69.9f)
            arcTo(5f, 3.5f, 120f, false, true, 39.999f, 67.32f)
            lineTo(39.999f, 67.32f)
            arcTo(5f, 3.5f, 120f, false, true, 40.53f, 73.4f)
            lineTo(35.53f, 82.061f)
            arcTo(5f, 3.5f, 120f, false, true, 29.999f, 84.641f)
            close()
        }

        path(
            name = "",
            fill = SolidColor(Color(0xFFCBCBCB)),
            fillAlpha = 1.0f,
            stroke = null,
            strokeAlpha = 1.0f,
            strokeLineWidth = 0.0f,
            strokeLineCap = StrokeCap.Butt,
            strokeLineJoin = StrokeJoin.Miter,
            strokeLineMiter = 4.0f,
            pathFillType = PathFillType.NonZero
        ) {
            moveTo(15.359f, 70f)
            lineTo(15.359f, 70f)
            arcTo(3.5f, 5f, 60f, false, true, 17.939f, 64.469f)
            lineTo(26.6f, 59.469f)
            arcTo(3.5f, 5f, 60f, false, true, 32.68f, 60f)
            lineTo(32.68f, 60f)
            arcTo(3.5f, 5f, 60f, false, true, 30.1f, 65.531f)
            lineTo(21.439f, 70.531f)
            arcTo(3.5f, 5f, 60f, false, true, 15.359f, 70f)
            close()
        }

        path(
            name = "",
            fill = SolidColor(Color(0xFFD2D2D2)),
            fillAlpha = 1.0f,
            stroke = null,
            strokeAlpha = 1.0f,
            strokeLineWidth = 0.0f,
            strokeLineCap = StrokeCap.Butt,
            strokeLineJoin = StrokeJoin.Miter,
            strokeLineMiter = 4.0f,
            pathFillType = PathFillType.NonZero
        ) {
            moveTo(10f, 50f)
            lineTo(10f, 50f)
            arcTo(3.5f, 5f, 90f, false, true, 15f, 46.5f)
            lineTo(25f, 46.5f)
            arcTo(3.5f, 5f, 90f, false, true, 30f, 50f)
            lineTo(30f, 50f)
            arcTo(3.5f, 5f, 90f, false, true, 25f, 53.5f)
            lineTo(15f, 53.5f)
            arcTo(3.5f, 5f, 90f, false, true, 10f, 50f)
            close()
        }

        path(
            name = "",
            fill = SolidColor(Color(0xFFDADADA)),
            fillAlpha = 1.0f,
            stroke = null,
            strokeAlpha = 1.0f,
            strokeLineWidth = 0.0f,
            strokeLineCap = StrokeCap.Butt,
            strokeLineJoin = StrokeJoin.Miter,
            strokeLineMiter = 4.0f,
            pathFillType = PathFillType.NonZero
        ) {
            moveTo(15.359f, 30.001f)
            lineTo(15.359f, 30.001f)
            arcTo(3.5f, 5f, 120f, false, true, 21.439f, 29.47f)
            lineTo(30.1f, 34.47f)
            arcTo(3.5f, 5f, 120f, false, true, 32.68f, 40.001f)
            lineTo(32.68f, 40.001f)
            arcTo(3.5f, 5f, 120f, false, true, 26.6f, 40.532f)
            lineTo(17.939f, 35.532f)
            arcTo(3.5f, 5f, 120f, false, true, 15.359f, 30.001f)
            close()
        }

        // The last bar sits at 330 degrees, just counter-clockwise of the top bar. With it, the
        // twelve bars cover the full circle at 30-degree spacing, the same spacing as the rotation
        // step in Loading.
        path(
            name = "",
            fill = SolidColor(Color(0xFFE2E2E2)),
            fillAlpha = 1.0f,
            stroke = null,
            strokeAlpha = 1.0f,
            strokeLineWidth = 0.0f,
            strokeLineCap = StrokeCap.Butt,
            strokeLineJoin = StrokeJoin.Miter,
            strokeLineMiter = 4.0f,
            pathFillType = PathFillType.NonZero
        ) {
            moveTo(30f, 15.359f)
            lineTo(30f, 15.359f)
            arcTo(5f, 3.5f, 60f, false, true, 35.531f, 17.939f)
            lineTo(40.531f, 26.6f)
            arcTo(5f, 3.5f, 60f, false, true, 40f, 32.68f)
            lineTo(40f, 32.68f)
            arcTo(5f, 3.5f, 60f, false, true, 34.469f, 30.1f)
            lineTo(29.469f, 21.439f)
            arcTo(5f, 3.5f, 60f, false, true, 30f, 15.359f)
            close()
        }
    }.build()
}

/**
 * Shows the spinner at the vector's 120 dp default size unless the modifier constrains it, and
 * keeps it turning while it stays in composition. The caller's modifier comes before
 * graphicsLayer, so padding or a background it adds stays still and only the painted image
 * rotates.
 */
@Composable
fun Loading(modifier: Modifier = Modifier) {
    // The rotation is held in degrees. remember keeps it across recompositions, but it restarts at
    // 0 when Loading leaves and re-enters composition.
    val angle = remember { mutableStateOf(0f) }

    // Step the spinner by 30 degrees every 100 ms
    LaunchedEffect(Unit) {
        // The loop never ends on its own. It stops when the effect's coroutine is cancelled as
        // Loading leaves composition, and that cancellation takes effect at delay. Because the
        // effect is keyed on Unit, it starts once and is not restarted by recomposition or by a
        // new modifier.
        while (true) {
            // The modulo keeps the angle between 0 and 330. After 330, the next step gives 360 %
            // 360 = 0, so the value never grows without bound, and 12 ticks make one full turn.
            angle.value = (angle.value + 30f) % 360f
            // delay suspends rather than blocks, so the main thread stays free between ticks. With
            // 100 ms per step, one turn takes 1.2 s.
            delay(100)
        }
    }

    // Remembers a painter for the shared vector. It reports the vector's default size, and Image
    // scales it into whatever bounds layout gives.
    val painter = rememberVectorPainter(image = loading)

    // A null contentDescription marks the image as decorative for accessibility. angle.value is
    // read inside the graphicsLayer lambda rather than during composition, so each tick updates
    // only the layer's rotation instead of recomposing Loading. rotationZ turns the layer about
    // its centre by default.
    Image(
        painter = painter,
        contentDescription = null,
        modifier = modifier.graphicsLayer { rotationZ = angle.value }
    )
}
