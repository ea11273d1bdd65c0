/*
 * Builds the redemption-record page: a top bar with a back action above a paginated,
 * pull-to-refresh list. setupPaginationWithRefreshLayout ties model.redeemRecord to the refresh
 * layout under the composable's lifecycle owner and reports through two callbacks. The success
 * callback fills the adapter; the failure callback puts an error view with retry into the
 * adapter's empty view and shows a toast.
 */
package cn.drabetor.zone.ui.page.mine.redeem.record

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
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.recyclerview.widget.LinearLayoutManager
import cn.drabetor.common.thirdparty.setupPaginationWithRefreshLayout
import cn.drabetor.zone.ui.R
import cn.drabetor.zone.ui.common.widget.compose.DefaultErrorEmpty
import cn.drabetor.zone.ui.common.widget.compose.SmartRecyclerView
import cn.drabetor.zone.ui.common.widget.compose.TopBar
import cn.drabetor.zone.ui.ext.toast

/**
 * The default view model comes from viewModel(), which scopes it to the nearest
 * ViewModelStoreOwner.
 */
@Composable
fun RedeemRecordScreen(model: RedeemRecordViewModel = viewModel()) {
    val context = LocalContext.current
    val lifecycleOwner = LocalLifecycleOwner.current

    Column(
        modifier = Modifier
            .fillMaxSize()
            .systemBarsPadding(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Back finishes the host only when the context is an Activity; any other context makes the
        // tap do nothing.
        TopBar(
            startIconResId = R.drawable.common_back_ic,
            title = "兑换记录",
            startOnClick = { (context as? Activity)?.finish() })

        SmartRecyclerView(modifier = Modifier.fillMaxWidth().weight(1f)) { recyclerView, refreshLayout ->
            val emptyComposeView = ComposeView(context)
            val adapter = RedeemRecordAdapter()
            // The adapter shows this view while its list is empty; the callbacks below set its
            // content.
            adapter.setEmptyView(emptyComposeView)
            lifecycleOwner.setupPaginationWithRefreshLayout(
                true,
                model.redeemRecord,
                refreshLayout,
                {
                    // Clearing the error content on success stops an earlier failure view from
                    // staying on screen if the new page is empty.
                    emptyComposeView.setContent {}
                    // The first page replaces the list, so a refresh drops old rows; later pages
                    // are appended to the end.
                    if (it.isFirstPage) {
                        adapter.setList(it.records)
                    } else {
                        adapter.addData(it.records)
                    }
                },
                {
                    // Retry calls autoRefresh on the same refresh layout, which sends the request
                    // back through the callbacks above.
                    emptyComposeView.setContent {
                        DefaultErrorEmpty(
                            exception = it,
                            onClick = { refreshLayout.autoRefresh() })
                    }
                    toast(it)
                })

            recyclerView.apply {
                // A LinearLayoutManager built with only a context lays rows out vertically.
                layoutManager = LinearLayoutManager(context)
                this.adapter = adapter
            }
        }
    }
}
