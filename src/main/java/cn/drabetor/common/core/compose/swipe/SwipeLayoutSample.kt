/*
 * Demonstrates SwipeLayout over a 100-row list: the callbacks set the state's refreshing and
 * loading flags, and two effects clear each flag after one second.
 */
package cn.drabetor.common.core.compose.swipe

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import cn.drabetor.common.core.compose.swipe.classic.ClassicFooter
import cn.drabetor.common.core.compose.swipe.classic.ClassicHeader
import kotlinx.coroutines.delay

@Composable
fun SwipeLayoutSample() {
    // SwipeLayout and the classic header and footer all get this one state, so they read the same
    // flags.
    val swipeState = rememberTranslateSwipeState()

    // 模拟刷新
    LaunchedEffect(swipeState.isRefreshing) {
        // The effect restarts whenever the flag changes, so clearing it reruns the effect, and
        // this check then skips the delay.
        if (swipeState.isRefreshing) {
            delay(1000)
            // A refresh started at 0 ms ends at about 1000 ms.
            swipeState.isRefreshing = false
        }
    }
    // 模拟加载
    LaunchedEffect(swipeState.isLoading) {
        // Loading works the same way as refreshing.
        if (swipeState.isLoading) {
            delay(1000)
            swipeState.isLoading = false
        }
    }
    SwipeLayout(
        state = swipeState,
        onRefresh = { swipeState.isRefreshing = true },
        onLoadMore = { swipeState.isLoading = true },
        modifier = Modifier.fillMaxSize(),
        header = { ClassicHeader(state = swipeState) },
        footer = { ClassicFooter(swipeState, false) },
        content = {
            LazyColumn(modifier = Modifier.fillMaxWidth()) {
                items(100) {
                    Text(
                        text = "SwipeLayoutSample",
                        modifier = Modifier.padding(vertical = 50.dp)
                    )
                }
            }
        }
    )
}
