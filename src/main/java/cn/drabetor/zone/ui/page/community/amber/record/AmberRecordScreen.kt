/*
 * Shows a paged list of amber records: a top bar with a back action above a pull-to-refresh
 * RecyclerView hosted inside Compose. The view model's amberRecords pagination is bound to the
 * refresh layout. Each successful page either replaces or extends the adapter's rows. Each failure
 * shows a toast and a retryable empty view. RecordItem draws one record as a title with a signed
 * amount, then its creation time and the balance.
 */
package cn.drabetor.zone.ui.page.community.amber.record

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.material.ProvideTextStyle
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.recyclerview.widget.LinearLayoutManager

import cn.drabetor.common.thirdparty.setupPaginationWithRefreshLayout
import cn.drabetor.zone.core.data.response.user.AmberRecordResponse
import cn.drabetor.zone.ui.R
import cn.drabetor.zone.ui.common.widget.compose.Empty
import cn.drabetor.zone.ui.common.widget.compose.SmartRecyclerView
import cn.drabetor.zone.ui.common.widget.compose.TopBar
import cn.drabetor.zone.ui.common.widget.view.addSpaceItemDecoration
import cn.drabetor.zone.ui.ext.tryFinish
import cn.drabetor.zone.ui.ext.toast

import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.TimeUtils

@Composable
fun AmberRecordScreen(model: AmberRecordViewModel = viewModel()) {
    val context = LocalContext.current
    val lifecycleOwner = LocalLifecycleOwner.current
    Column(
        modifier = Modifier
            .systemBarsPadding(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        TopBar(
            title = "虎珀记录",
            startIconResId = R.drawable.common_back_ic,
            startOnClick = { context.tryFinish() }
        )
        // weight(1F) lets the list fill all height left under the top bar, and the lambda receives
        // the recycler and its refresh layout to configure.
        SmartRecyclerView(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1F)
        ) { recycler, refresh ->
            val empty = ComposeView(context)
            val adapter = Adapter()
            // One ComposeView serves as the adapter's empty view for both outcomes. onSuccess
            // resets it to a plain Empty, and onError swaps in an Empty whose click calls
            // autoRefresh, so a retry runs through the same pagination callbacks.
            adapter.setEmptyView(empty)
            lifecycleOwner.setupPaginationWithRefreshLayout(
                pagination = model.amberRecords,
                refreshLayout = refresh,
                onSuccess = { data ->
                    empty.setContent { Empty() }
                    if (data.isFirstPage) {
                        // A first page, including one loaded by pull-to-refresh, replaces every
                        // row so old records are not duplicated. Later pages are appended.
                        adapter.setList(data.records)
                    } else adapter.addData(data.records)
                },
                onError = { exception ->
                    exception.toast()
                    empty.setContent {
                        Empty(exception = exception, onClick = {
                            refresh.autoRefresh()
                        })
                    }
                })
            // setPadding takes pixels, so 15dp is converted first. The item decoration below uses
            // the same 15dp as the vertical gap between rows.
            val margin = SizeUtils.dp2px(15F)
            recycler.setPadding(margin, margin, margin, margin)
            recycler.addSpaceItemDecoration(verticalSpaceDp = 15)
            recycler.layoutManager = LinearLayoutManager(context)
            recycler.adapter = adapter
        }
    }
}

@Composable
internal fun RecordItem(record: AmberRecordResponse) {
    Column(
        modifier = Modifier
            .background(Color(0xFF161616))
            .fillMaxWidth()
            .padding(horizontal = 15.dp, vertical = 10.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The bold white 14sp style is provided once and reaches both texts of the top row.
        ProvideTextStyle(value = TextStyle(color = Color.White, fontSize = 14.sp, fontWeight = FontWeight.Bold)) {
            Row(
                modifier = Modifier,
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // The title takes all the width left over, which pins the amount to the row's end.
                // The 15dp spacer keeps a long title from touching it.
                Text(text = record.title, modifier = Modifier.weight(1F))
                Spacer(modifier = Modifier.width(15.dp))
                // %+d always prints a sign: 20 gives "+20", -5 gives "-5" and 0 gives "+0".
                Text(text = String.format("%+d",record.amount))
            }
        }
        Spacer(modifier = Modifier.height(10.dp))
        // The second row inherits a smaller, half-transparent white style, which sets time and
        // balance apart from the title row.
        ProvideTextStyle(value = TextStyle(color = Color.White.copy(alpha = 0.5f), fontSize = 12.sp)) {
            Row(
                modifier = Modifier,
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // createTime is passed to TimeUtils as milliseconds. The weighted time text pushes
                // the balance to the right edge.
                Text(text = TimeUtils.millis2String(record.createTime), modifier = Modifier.weight(1F))
                Text(text = "${record.balance}虎珀")
            }
        }
    }
}
