/*
 * Draws a 60dp pull-to-refresh header row. While refreshing it shows a loading indicator;
 * otherwise it shows a down-arrow that rotates to 180 degrees once the refresh trigger is reached
 * and back to 0 when it is not. The label beside it is chosen in priority order: refreshing first,
 * then triggered, then idle.
 */
package cn.drabetor.common.core.compose.swipe.classic

import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import cn.drabetor.common.core.R
import cn.drabetor.common.core.compose.swipe.SwipeState

@Composable
fun ClassicHeader(state: SwipeState) {

    // Remembered so the angle survives recomposition and each animation starts from the current
    // rotation instead of 0.
    val angle = remember { Animatable(0f) }

    // Keyed on the trigger flag, so the effect restarts only when it flips. A restart cancels any
    // running rotation and turns toward the new target.
    LaunchedEffect(state.isTriggerRefresh) {
        if (state.isTriggerRefresh) {
            angle.animateTo(180f)
        } else {
            angle.animateTo(0f)
        }
    }

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(60.dp),
        horizontalArrangement = Arrangement.spacedBy(10.dp, Alignment.CenterHorizontally),
        verticalAlignment = Alignment.CenterVertically
    ) {
        if (state.isRefreshing) {
            Loading(
                Modifier.size(24.dp)
            )
        } else {
            Image(
                modifier = Modifier.rotate(angle.value),
                painter = painterResource(id = R.drawable.common_arrow_down_ic),
                contentDescription = null
            )
        }
        Text(
            text = if (state.isRefreshing) "正在刷新..." else if (state.isTriggerRefresh) "释放立即刷新" else "下拉可以刷新",
            style = MaterialTheme.typography.body1
        )
    }
}
