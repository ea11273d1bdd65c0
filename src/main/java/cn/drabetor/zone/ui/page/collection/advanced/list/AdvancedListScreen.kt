/*
 * Builds a full-screen page with a top bar over a scrolling list of advanced-collection records
 * that are fed from the view model's pagination. The recycler view, adapter and empty view are
 * created once in SmartRecyclerView's view factory. There the pagination is bound to the refresh
 * layout through the lifecycle owner. Each successful load replaces or appends records, and each
 * failure turns the shared empty view into an error state with a retry.
 */
package cn.drabetor.zone.ui.page.collection.advanced.list

import android.app.Activity
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import cn.drabetor.common.thirdparty.setupPaginationWithRefreshLayout
import cn.drabetor.zone.ui.R
import cn.drabetor.zone.ui.common.widget.compose.DefaultEmpty
import cn.drabetor.zone.ui.common.widget.compose.DefaultErrorEmpty
import cn.drabetor.zone.ui.common.widget.compose.SmartRecyclerView
import cn.drabetor.zone.ui.common.widget.compose.TopBar
import com.blankj.utilcode.util.ToastUtils

@Composable
fun AdvancedListScreen(viewModel: AdvancedListViewModel) {
    val context = LocalContext.current
    // Context and lifecycle owner are read here in composable scope so that the view factory
    // lambda below can use them.
    val lifecycleOwner: LifecycleOwner = LocalLifecycleOwner.current
    Column(
        modifier = Modifier
            .fillMaxSize()
            .systemBarsPadding(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The back icon finishes the hosting activity, and the as? cast makes it do nothing when
        // the context is not an Activity.
        TopBar(
            title = "藏品进阶",
            startIconResId = R.drawable.common_back_ic,
            startOnClick = { (context as? Activity)?.finish() },
        )
        // weight(1f) gives the list all the height left below the top bar.
        SmartRecyclerView(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f),
            onCreateAndroidView = { recyclerView, refreshLayout ->
                val adapter = AdvancedAdapter()
                val emptyView = ComposeView(context)
                adapter.setEmptyView(emptyView)
                lifecycleOwner.setupPaginationWithRefreshLayout(
                    pagination = viewModel.list,
                    refreshLayout = refreshLayout,
                    onSuccess = {
                        // 设置空页面
                        emptyView.setContent {
                            // The same ComposeView is reused, so each success resets it from an
                            // earlier error state to the plain empty state. A first page replaces
                            // the adapter's data, and later pages are appended.
                            DefaultEmpty()
                        }
                        if (it.isFirstPage())
                            adapter.setList(it.records)
                        else
                            adapter.addData(it.records)
                    },
                    onError = {
                        // 设置错误页面
                        emptyView.setContent {
                            // On failure only the empty view and a toast change, and records
                            // already in the adapter stay.
                            DefaultErrorEmpty(exception = it) {
                                // Retry starts the refresh layout's refresh again instead of
                                // calling the pagination directly.
                                refreshLayout.autoRefresh()
                            }
                        }
                        ToastUtils.showShort(it.message)
                    }
                )
                recyclerView.adapter = adapter
                recyclerView.layoutManager = LinearLayoutManager(context)
            }
        )
    }
}
