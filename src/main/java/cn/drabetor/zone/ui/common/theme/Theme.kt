/*
 * Wraps content in a Material theme that always uses a dark palette built from color resources,
 * plus the shared Typography and Shapes. The density override is provided outside MaterialTheme,
 * so every descendant, including theme text, sees it.
 */
package cn.drabetor.zone.ui.common.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material.MaterialTheme
import androidx.compose.material.darkColors
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.Density
import cn.drabetor.zone.ui.R

@Composable
fun ZoneTheme(
    darkTheme: Boolean = isSystemInDarkTheme(),
    content: @Composable () -> Unit,
) {

    // Currently not support light colors
    val newColors = darkColors(
        primary = colorResource(R.color.primary),
        background = colorResource(R.color.background),
        surface = colorResource(R.color.surface),
        onPrimary = Color.White,
        onBackground = Color.White,
        onSurface = colorResource(id = R.color.onSurface),
    )

    // Keep the screen density but ignore the system font scale
    val density = Density(LocalDensity.current.density)

    // Because the new Density sets only the screen density, its font scale stays at 1, so 16 sp
    // body1 text renders at 16 dp even when the system font scale is 1.3.
    CompositionLocalProvider(LocalDensity provides density) {
        MaterialTheme(
            colors = newColors,
            typography = Typography,
            shapes = Shapes,
            content = content
        )
    }
}
