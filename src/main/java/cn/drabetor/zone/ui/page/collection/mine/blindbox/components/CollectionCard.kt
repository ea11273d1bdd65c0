/*
 * Shows a collectible card. When animation is on, the card starts on its blind-box back image,
 * waits the given delay, then turns about the Y axis for two seconds to show the product image.
 * CollectionCard holds the flip flag and toggles it once when animation is enabled. FlipableCard
 * turns that flag into a rotation target of 0° or 180° and picks which face to draw from the
 * current angle. With animation off, the card starts face up and does not move.
 */
package cn.drabetor.zone.ui.page.collection.mine.blindbox.components

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.res.painterResource
import cn.drabetor.zone.ui.R
import cn.drabetor.zone.ui.common.widget.compose.ProductAsyncImage
import kotlinx.coroutines.delay
import kotlin.math.abs

@Composable
fun CollectionCard(imgUrl: String, animationEnabled: Boolean, animationDelay: Long, modifier: Modifier) {

    // The starting value picks the first face: enabled starts false so the back shows before the
    // flip, and disabled starts true so the front shows at once.
    var isFlipped by remember { mutableStateOf(!animationEnabled) }

    LaunchedEffect(animationEnabled) {
        if (animationEnabled) {
            delay(animationDelay)
            // Going from false to true makes FlipableCard animate from 0° to 180°.
            isFlipped = !isFlipped
        }
    }

    FlipableCard(
        isFlipped,
        animationEnabled,
        front = {
            ProductAsyncImage(
                imgUrl,
                modifier = Modifier
                    .fillMaxSize()
                    .background(MaterialTheme.colors.surface)
            )
        },
        back = {
            Image(
                painter = painterResource(id = R.drawable.collection_unbox_blind_box_card_bg),
                contentDescription = null,
                modifier = Modifier.fillMaxSize(),
            )
        },
        modifier
    )
}

private const val FlipAnimationDurationMillis = 2000
/**
 * This is twice the graphics layer default of 8, which softens the perspective stretch while the
 * card turns.
 */
private const val CameraDistance = 16f // 摄像机距离

@Composable
private fun FlipableCard(
    isFlipped: Boolean,
    animationEnabled: Boolean,
    front: @Composable () -> Unit,
    back: @Composable () -> Unit,
    modifier: Modifier
) {
    // The initial angle matches the flag, so a card that starts flipped renders face up instead of
    // animating from 0°.
    val rotation = remember { Animatable(if (isFlipped) 180f else 0f) }
    // This is true while the card faces away. For example, 100° falls in 90..270, so the front is
    // drawn. The abs and % 360 keep the check valid for negative or multi-turn angles.
    val isVerticallyFlip = derivedStateOf {
        ((abs(rotation.value) % 360).let { it in 90f..270f })
    }

    LaunchedEffect(isFlipped) {
        val target = if (isFlipped) 180f else 0f
        if (animationEnabled) {
            // The face swap lands midway through the animation, at 90°, when the card is edge on.
            rotation.animateTo(target, animationSpec = tween(durationMillis = FlipAnimationDurationMillis))
        } else {
            rotation.snapTo(target)
        }
    }

    Box(modifier = modifier, contentAlignment = Alignment.TopStart) {
        if (isVerticallyFlip.value) {
            // 渲染正面，并回转 180° 抵消镜像
            Box(
                modifier = Modifier
                    .graphicsLayer {
                        // Subtracting 180 keeps the front unmirrored: at 180° it lies flat at 0°,
                        // and at 100° it sits at -80°.
                        rotationY = rotation.value - 180
                        cameraDistance = CameraDistance
                    },
                contentAlignment = Alignment.TopStart
            ) {
                front()
            }

        } else {
            // 直接渲染内容
            Box(
                modifier = Modifier
                    .graphicsLayer {
                        rotationY = rotation.value
                        cameraDistance = CameraDistance
                    },
                contentAlignment = Alignment.TopStart
            ) {
                back()
            }
        }
    }
}
