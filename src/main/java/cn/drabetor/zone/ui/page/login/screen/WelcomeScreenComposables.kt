/*
 * Holds one shared composable lambda that draws a fixed bold white text label, created once when
 * this object is first accessed so callers reuse the same instance.
 */
package cn.drabetor.zone.ui.page.login.screen

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

/**
 * Backticks are required because the names contain characters Kotlin identifiers otherwise reject.
 */
internal object `ComposableSingletons$WelcomeScreenKt` {
    // Label of the WeChat login button
    @Suppress("UNCHECKED_CAST")
    val `lambda-1`: Function2<Composer, Int, Unit> = composableLambdaInstance(-619876957, false, @Composable {
        // Text, colour, size and weight are all hard-coded, so every caller of lambda-1 renders an
        // identical label.
        Text(
            text = "微信登录", color = Color.White,
            fontSize = 16.sp, fontWeight = FontWeight.Bold
        )
    }) as Function2<Composer, Int, Unit>
}
