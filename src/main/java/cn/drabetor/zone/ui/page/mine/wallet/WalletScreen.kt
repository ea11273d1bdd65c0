/*
 * Builds the wallet page: a top bar, a balance card, a filter row for record types and a
 * paginated, pull-to-refresh list of wallet records. Display data comes from walletVM.state,
 * collected as Compose state. Picking a type in the dropdown goes back through
 * walletVM.updateType. Records flow from walletVM.records through setupPaginationWithRefreshLayout
 * into a RecyclerView adapter: the first page replaces the list, later pages append, and a failure
 * shows a retry view plus a toast. The withdraw button on the card opens one of two activities,
 * depending on the known bank card count.
 */
package cn.drabetor.zone.ui.page.mine.wallet

import android.app.Activity
import androidx.compose.foundation.Image
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.material.DropdownMenu
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.recyclerview.widget.LinearLayoutManager
import cn.drabetor.common.core.compose.debounceClickable
import cn.drabetor.common.core.compose.drawAndroidDrawable
import cn.drabetor.common.thirdparty.setupPaginationWithRefreshLayout
import cn.drabetor.zone.ui.R
import cn.drabetor.zone.ui.common.widget.compose.Empty
import cn.drabetor.zone.ui.common.widget.compose.SmartRecyclerView
import cn.drabetor.zone.ui.common.widget.compose.TopBarBox
import cn.drabetor.zone.ui.common.widget.compose.TopBarIcon
import cn.drabetor.zone.ui.common.widget.compose.TopBarTextButton
import cn.drabetor.zone.ui.common.widget.compose.TopBarTitle
import cn.drabetor.zone.ui.common.widget.compose.ZoneCutButton
import cn.drabetor.zone.ui.page.mine.wallet.bankcard.BankcardListActivity
import cn.drabetor.zone.ui.page.mine.wallet.withdraw.WalletWithdrawActivity
import com.blankj.utilcode.util.ToastUtils

/**
 * Each recomposition re-reads the latest state, so the balance, card count and selected type label
 * follow the view model; the record list is wired once through the view callback further down.
 */
@Composable
fun WalletScreen(walletVM: WalletViewModel) {
    val context = LocalContext.current
    val lifecycleOwner = LocalLifecycleOwner.current
    val state by walletVM.state.collectAsState()
    // Held with remember rather than in the view model, so the menu's open flag lasts across
    // recompositions but is reset when the composition is recreated.
    var isMenuExpanded by remember { mutableStateOf(false) }

    Column(modifier = Modifier.fillMaxSize().systemBarsPadding()) {
        TopBarBox {
            TopBarIcon(
                iconResId = R.drawable.common_back_ic,
                modifier = Modifier.align(Alignment.CenterStart),
                onClick = { (context as? Activity)?.finish() }
            )
            TopBarTitle(
                title = stringResource(R.string.mine_wallet),
                modifier = Modifier.align(Alignment.Center)
            )
            TopBarTextButton(
                text = "银行卡",
                modifier = Modifier.align(Alignment.CenterEnd),
                onClick = { BankcardListActivity.start(context) }
            )
        }
        WalletCard(
            balance = state.balance,
            bankcardCount = state.bankcardCount,
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 15.dp, vertical = 30.dp)
        )
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 15.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = "钱包明细",
                color = Color.White,
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold
            )
            // Remembered so the same interaction source survives recompositions instead of a new
            // one being made each pass.
            val mutableInteractionSource = remember { MutableInteractionSource() }
            Row(
                modifier = Modifier.debounceClickable(
                    interactionSource = mutableInteractionSource,
                    onClick = { isMenuExpanded = !isMenuExpanded }
                ),
                horizontalArrangement = Arrangement.spacedBy(5.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = state.type.title,
                    color = Color.White,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Bold
                )
                Image(painter = painterResource(R.drawable.common_dropdown_ic), contentDescription = null)
                // DropdownMenu places itself relative to its parent, so this bottom-aligned Box
                // anchors the menu at the lower edge of the filter row.
                Box(modifier = Modifier.align(Alignment.Bottom)) {
                    TypeDropdownMenu(
                        expanded = isMenuExpanded,
                        onDismissRequest = { isMenuExpanded = false },
                        type = state.type,
                        onTypeChange = { type -> walletVM.updateType(type) }
                    )
                }
            }
        }
        // The lambda receives the RecyclerView and refresh layout and wires the adapter and
        // pagination to them.
        SmartRecyclerView(modifier = Modifier.weight(1f)) { recyclerView, refreshLayout ->
            val emptyView = ComposeView(context)
            val adapter = WalletRecordAdapter()
            adapter.setEmptyView(emptyView)
            lifecycleOwner.setupPaginationWithRefreshLayout(
                false,
                walletVM.records,
                refreshLayout,
                {
                    // Clearing the content on success removes an earlier error view, so an empty
                    // result shows a blank area instead of a stale error.
                    emptyView.setContent {}
                    // A first page, such as after a refresh, replaces the list; any later page is
                    // appended, so two pages of 20 give 40 rows.
                    if (it.isFirstPage) {
                        adapter.setList(it.records)
                    } else {
                        adapter.addData(it.records)
                    }
                },
                {
                    // The error view's click calls autoRefresh on the same refresh layout, which
                    // reloads from the first page; the toast shows the exception message too.
                    emptyView.setContent { Empty(exception = it, onClick = { refreshLayout.autoRefresh() }) }
                    ToastUtils.showShort(it.message)
                }
            )
            recyclerView.layoutManager = LinearLayoutManager(context)
            recyclerView.adapter = adapter
        }
    }
}

/**
 * Draws the balance card with a background drawable, a decorative image and a withdraw button
 * whose action depends on bankcardCount.
 */
@Composable
private fun WalletCard(
    balance: Float,
    bankcardCount: Int?,
    modifier: Modifier = Modifier
) {
    val context = LocalContext.current
    Box(modifier = modifier) {
        // The height follows the width at this ratio: a card 345dp wide is about 155dp tall.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .aspectRatio(2.2258065f)
                .drawAndroidDrawable(R.drawable.mine_wallet_card_bg),
        ) {
            // The negative offsets move the image up and left from the top-end corner, so it
            // sticks out above the card; Compose does not clip to bounds by default, so the
            // overflow stays visible.
            Image(
                modifier = Modifier
                    .size(190.dp, 197.dp)
                    .offset((-12).dp, (-37).dp)
                    .align(Alignment.TopEnd),
                painter = painterResource(R.drawable.mine_wallet_card_ic),
                contentDescription = null,
            )
            Column(
                modifier = Modifier
                    .align(Alignment.CenterStart)
                    .padding(start = 30.dp),
            ) {
                Text(text = "可用余额（元）", fontSize = 12.sp, color = Color.White)
                Text(
                    modifier = Modifier.padding(top = 5.dp, bottom = 20.dp),
                    text = "%.2f".format(balance),
                    fontSize = 32.sp,
                    fontWeight = FontWeight.Bold,
                    color = Color.White
                )
                ZoneCutButton(
                    modifier = Modifier.size(65.dp, 28.dp),
                    onClick = {
                        // Nothing happens until the bank card count is known
                        if (bankcardCount != null) {
                            // With one or more cards the withdraw screen opens; with 0 cards the
                            // bank card list opens.
                            if (bankcardCount > 0) {
                                WalletWithdrawActivity.start(context)
                            } else {
                                BankcardListActivity.start(context)
                            }
                        }
                    }
                ) {
                    Text(text = "提现")
                }
            }
        }
    }
}

/**
 * Shows the three record types in a dropdown, marks the current one and reports a choice before
 * closing.
 */
@Composable
private fun TypeDropdownMenu(
    expanded: Boolean,
    onDismissRequest: () -> Unit,
    type: WalletViewModel.RecordType,
    onTypeChange: (WalletViewModel.RecordType) -> Unit
) {

    DropdownMenu(
        expanded = expanded,
        onDismissRequest = onDismissRequest
    ) {
        // The order here sets the menu order; an item is checked when it equals the current type,
        // which lets at most one match.
        listOf(
            WalletViewModel.RecordType.All,
            WalletViewModel.RecordType.Income,
            WalletViewModel.RecordType.Expense
        ).forEach { t ->
            TypeDropdownMenuItem(
                isChecked = type == t,
                text = t.title,
                onClick = {
                    onTypeChange(t)
                    onDismissRequest()
                }
            )
        }
    }
}

/**
 * One menu row: the checked row takes the theme's primary color and the others are white at 40%
 * alpha.
 */
@Composable
private fun TypeDropdownMenuItem(
    isChecked: Boolean,
    text: String,
    onClick: () -> Unit
) {
    val color = if (isChecked) MaterialTheme.colors.primary else Color.White.copy(alpha = 0.4f)
    val mutableInteractionSource = remember { MutableInteractionSource() }
    Box(
        modifier = Modifier
            .debounceClickable(
                indication = null,
                interactionSource = mutableInteractionSource,
                onClick = onClick
            )
            .defaultMinSize(minWidth = 80.dp)
            .fillMaxWidth()
            .padding(vertical = 5.dp),
        contentAlignment = Alignment.Center
    ) {
        // A single line keeps every row the same height even for a long title.
        Text(
            text = text,
            color = color,
            fontSize = 14.sp,
            textAlign = TextAlign.Center,
            maxLines = 1
        )
    }
}
