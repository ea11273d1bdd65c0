/*
 * Click modifiers that drop clicks arriving too soon after the last accepted one, then pass the
 * filtered callback to Compose's clickable; the first form supplies a remembered interaction
 * source and the ambient indication, the second holds the last accepted time in remembered state.
 */
package cn.drabetor.common.core.compose

import androidx.compose.foundation.Indication
import androidx.compose.foundation.LocalIndication
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.semantics.Role

/**
 * 默认点击事件防抖间隔
 */
private const val DefaultDebounceIntervals: Long = 500L

// debounce clickable

fun Modifier.debounceClickable(
    /**
     * click has enabled
     */
    enabled: Boolean = true,
    onClickLabel: String? = null,
    /**
     * OnClick a11y role
     */
    role: Role? = null,
    /**
     * 防抖间隔
     */
    intervals: Long = DefaultDebounceIntervals,
    onClick: () -> Unit
) = composed {
    // Remembered so the same source, and its press state, survives recomposition.
    val interactionSource: MutableInteractionSource = remember { MutableInteractionSource() }
    val indication: Indication? = LocalIndication.current

    debounceClickable(
        interactionSource = interactionSource,
        indication = indication,
        enabled = enabled,
        onClickLabel = onClickLabel,
        role = role,
        intervals = intervals,
        onClick = onClick
    )
}

fun Modifier.debounceClickable(
    interactionSource: MutableInteractionSource,
    indication: Indication? = null,
    enabled: Boolean = true,
    onClickLabel: String? = null,
    role: Role? = null,
    intervals: Long = DefaultDebounceIntervals,
    onClick: () -> Unit
) = composed {
    // Starting at 0 lets the first click through, since the current time far exceeds any normal
    // interval.
    val lastClickTimeMs = remember { mutableStateOf(0L) }
    // Rebuilt when intervals or onClick change, but it reads the same remembered state, so the
    // last time carries over.
    val clickAction = remember(lastClickTimeMs, intervals, onClick) {
        {
            val currentTime = System.currentTimeMillis()
            // Strict comparison: with 500, after a click accepted at 1000 a click at 1500 is
            // dropped and one at 1501 passes; dropped clicks leave the time unchanged.
            if (currentTime - lastClickTimeMs.value > intervals) {
                lastClickTimeMs.value = currentTime
                onClick.invoke()
            }
            // Gives the lambda a Unit result so it fits clickable's onClick type.
            Unit
        }
    }
    clickable(
        interactionSource = interactionSource,
        indication = indication,
        enabled = enabled,
        onClickLabel = onClickLabel,
        role = role,
        onClick = clickAction
    )
}

// debounce clickable end
