/*
 * Hosts a RecyclerView inside a SmartRefreshLayout as a Compose AndroidView, clipped to the
 * composable's bounds. The two-callback overload merges its callbacks and delegates to the
 * single-callback overload, which builds the views and passes them to the caller.
 */
package cn.drabetor.zone.ui.common.widget.compose

import android.view.ViewGroup
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.viewinterop.AndroidView
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smart.refresh.layout.SmartRefreshLayout

/**
 * The merged callback runs the RecyclerView callback first, then the SmartRefreshLayout one.
 */
@Composable
fun SmartRecyclerView(
    modifier: Modifier = Modifier,
    onCreateRecyclerView: (RecyclerView) -> Unit = {},
    onCreateRefreshLayout: (SmartRefreshLayout) -> Unit = {},
) {
    // 便捷入口：将两个回调合并为一个，分别回调 RecyclerView 与 SmartRefreshLayout
    SmartRecyclerView(modifier, onCreateAndroidView = remember(onCreateRecyclerView, onCreateRefreshLayout) {
        { recyclerView, refreshLayout ->
            onCreateRecyclerView(recyclerView)
            onCreateRefreshLayout(refreshLayout)
        }
    })
}

@Composable
fun SmartRecyclerView(
    modifier: Modifier = Modifier,
    onCreateAndroidView: (RecyclerView, SmartRefreshLayout) -> Unit = { _, _  -> },
) {
    fun createMatchLayoutParams() =
        ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

    // The factory is remembered per callback, so passing a new callback lambda yields a new
    // factory.
    AndroidView(factory = remember(onCreateAndroidView) {
        { context ->
            val recyclerView = RecyclerView(context).apply { layoutParams = createMatchLayoutParams() }
            val refreshLayout = SmartRefreshLayout(context).apply {
                layoutParams = createMatchLayoutParams()
                // The RecyclerView is added before the callback runs, so callers see the finished
                // view hierarchy.
                addView(recyclerView)
            }
            onCreateAndroidView(recyclerView, refreshLayout)
            // The refresh layout, not the RecyclerView, is the root view Compose hosts.
            refreshLayout
        }
    }, modifier = modifier.clipToBounds())
}
