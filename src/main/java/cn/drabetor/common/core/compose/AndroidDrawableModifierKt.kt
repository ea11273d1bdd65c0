/*
 * Modifier helpers for drawing a Drawable behind content: the resource-id form uses composed to
 * read the composition's Context, then defers to the Drawable form, which returns the modifier
 * unchanged for a null drawable.
 */
package cn.drabetor.common.core.compose

import android.graphics.drawable.Drawable
import androidx.annotation.DrawableRes
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.platform.LocalContext
import androidx.core.content.ContextCompat

fun Modifier.drawAndroidDrawable(@DrawableRes resId: Int): Modifier = this.composed {
    val context = LocalContext.current
    drawAndroidDrawable(ContextCompat.getDrawable(context, resId))
}

fun Modifier.drawAndroidDrawable(drawable: Drawable?): Modifier =
    drawable?.let { this then AndroidDrawableModifier(it) } ?: this
