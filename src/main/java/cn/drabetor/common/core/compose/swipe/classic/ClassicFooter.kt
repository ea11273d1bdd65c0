/*
 * Draws the load-more footer of a swipe list as a 60dp row showing a spinner with a loading label,
 * a no-more-data label, or an arrow with a pull hint. The SwipeState overload reads two state
 * fields and forwards them, so both entry points draw the same row. The arrow's angle lives in a
 * remembered Animatable that a keyed effect drives.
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
fun ClassicFooter(state: SwipeState, isNoMoreData: Boolean) {
    // isTriggerLoadMore is passed in as isCanTriggerLoad.
    ClassicFooter(state.isLoading, isNoMoreData, state.isTriggerLoadMore)
}

@Composable
fun ClassicFooter(
    isLoading: Boolean,
    isNoMoreData: Boolean,
    isCanTriggerLoad: Boolean
) {
    val angle = remember { Animatable(0f) }
    // Restarts only when isCanTriggerLoad flips, cancelling any running animation; the new one
    // starts from the current angle.
    LaunchedEffect(key1 = isCanTriggerLoad) {
        if (isCanTriggerLoad) {
            // 0 degrees when releasing would trigger loading and 180 otherwise, so the arrow flips
            // as the threshold is crossed.
            angle.animateTo(0f)
        } else {
            angle.animateTo(180f)
        }
    }
    Row(
        horizontalArrangement = Arrangement.spacedBy(10.dp, Alignment.CenterHorizontally),
        verticalAlignment = Alignment.CenterVertically,
        modifier = Modifier
            .fillMaxWidth()
            .height(60.dp)
    ) {
        // Branch order sets priority: with both isLoading and isNoMoreData true, the spinner is
        // shown.
        when {
            isLoading -> {
                Loading(
                    modifier = Modifier.size(24.dp)
                )
                Text(
                    text = "正在加载...",
                    style = MaterialTheme.typography.body1
                )
            }

            isNoMoreData -> Text(
                text = "没有更多数据了",
                style = MaterialTheme.typography.body1
            )

            else -> {
                Image(
                    painter = painterResource(id = R.drawable.common_arrow_down_ic),
                    contentDescription = null,
                    modifier = Modifier.rotate(angle.value)
                )
                Text(
                    text = if (isCanTriggerLoad) "释放立即加载" else "上拉可以加载",
                    style = MaterialTheme.typography.body1
                )
            }
        }
    }
}
