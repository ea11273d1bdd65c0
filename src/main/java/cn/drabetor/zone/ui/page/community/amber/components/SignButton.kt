package cn.drabetor.zone.ui.page.community.amber.components

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import cn.drabetor.common.core.compose.debounceClickable
import cn.drabetor.common.core.ext.tomorrowTimeMillis
import cn.drabetor.zone.ui.common.theme.goldGradient
import cn.drabetor.zone.ui.common.widget.compose.ZoneCutButton
import cn.drabetor.zone.ui.ext.brush

import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

import kotlin.time.DurationUnit
import kotlin.time.toDuration

@Preview
@Composable
fun SignButtonPreview0() {
    SignButton(todaySigned = false, enableSigned = true) {}
}

@Preview
@Composable
fun SignButtonPreview1() {
    SignButton(todaySigned = false, enableSigned = false) {}
}

@Composable
fun SignButton(
    todaySigned: Boolean,
    enableSigned: Boolean,
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
) {
    val text = remember { mutableStateOf("") }
    // Initial value only; the effect below rewrites it when the key changes.
    val enabled = remember { mutableStateOf(enableSigned && !todaySigned) }
    // Not wrapped in remember, so it is rebuilt on each recomposition; it still follows enabled.
    val brushState = derivedStateOf {
        if (enabled.value) {
            goldGradient.horizontalBrush()
        } else {
            Color(0xFF919087).brush
        }
    }
    // Keyed on both flags, so any change to either one restarts the effect.
    LaunchedEffect(todaySigned, enableSigned) {
        enabled.value = enableSigned && !todaySigned
        // Target is fixed once per launch, so each tick measures against the same instant.
        val tomorrowTimeMillis = tomorrowTimeMillis()
        // Count down to the next day while today's sign-in is done
        while (enableSigned && todaySigned && isActive && System.currentTimeMillis() < tomorrowTimeMillis) {
            val duration =
                (tomorrowTimeMillis - System.currentTimeMillis()).toDuration(DurationUnit.MILLISECONDS)
            // The hours are taken modulo 24, so a gap of 25h shows as 01:00:00.
            text.value = "%02d:%02d:%02d 后返回".format(
                duration.inWholeHours % 24,
                duration.inWholeMinutes % 60,
                duration.inWholeSeconds % 60,
            )
            // One-second ticks; the loop ends when the effect is cancelled, the key changes or the next day starts.
            delay(1000)
        }
        // Reached when signing is open but today is unsigned or the next day has started, or when
        // signing is disabled; in the disabled case the button stays disabled.
        if (enableSigned) {
            enabled.value = true
            text.value = "立即签到"
        } else {
            text.value = "签到已关闭"
        }
    }
    ZoneCutButton(
        modifier = modifier
            .fillMaxWidth()
            .height(44.dp)
            .debounceClickable(enabled = enabled.value) {
                onClick()
            },
        brush = brushState.value,
        enabled = enabled.value,
        content = {
            Text(
                text = text.value,
                color = Color.Black,
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold,
            )
        },
    )
}
