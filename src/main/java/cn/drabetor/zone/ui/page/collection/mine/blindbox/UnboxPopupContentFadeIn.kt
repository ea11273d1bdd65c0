/*
 * Animates a Float Animatable from its current value to 1 over 1000 ms with a tween.
 */
package cn.drabetor.zone.ui.page.collection.mine.blindbox

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween

val fadeIn: suspend Animatable<Float, AnimationVector1D>.() -> Unit = {
    animateTo(1f, tween(1_000))
}
