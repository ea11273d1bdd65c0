/*
 * Builds the market page in Compose: a top bar, a search bar, a dropdown bar and a two-column
 * product grid hosted in a RecyclerView. The view model's state supplies the keyword shown in the
 * search bar, and its products pager feeds the grid through setupPaginationWithRefreshLayout. The
 * product-detail and commission-sale screens are opened through activity-result launchers, and a
 * true result calls products.refresh() so the grid reloads after returning. isResultMode changes
 * the title to the search-result text and hides the commission-sale entry.
 */
package cn.drabetor.zone.ui.page.collection.market

import android.app.Activity
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.recyclerview.widget.GridLayoutManager
import cn.drabetor.common.core.compose.debounceClickable
import cn.drabetor.common.thirdparty.setupPaginationWithRefreshLayout
import cn.drabetor.zone.core.LoginManager
import cn.drabetor.zone.ui.R
import cn.drabetor.zone.ui.common.widget.compose.DefaultEmpty
import cn.drabetor.zone.ui.common.widget.compose.DefaultErrorEmpty
import cn.drabetor.zone.ui.common.widget.compose.SmartRecyclerView
import cn.drabetor.zone.ui.common.widget.compose.TopBar
import cn.drabetor.zone.ui.common.widget.compose.TopBarIcon
import cn.drabetor.zone.ui.common.widget.compose.TopBarTitle
import cn.drabetor.zone.ui.ext.toast
import cn.drabetor.zone.ui.page.collection.market.commission.CommissionSaleActivity
import cn.drabetor.zone.ui.page.collection.market.search.SearchActivity
import com.blankj.utilcode.util.ConvertUtils

/**
 * Market page. With isResultMode true, it becomes the search-result page. The view model defaults
 * to the one scoped to the current owner, so callers can pass the same instance that their search
 * flow filled.
 */
@Composable
fun MarketScreen(
    isResultMode: Boolean = false,
    viewModel: MarketViewModel = viewModel()
) {
    val context = LocalContext.current
    val lifecycleOwner = LocalLifecycleOwner.current
    // Collecting the state here recomposes the screen whenever it changes, which is how a new
    // keyword reaches the search bar.
    val state by viewModel.state.collectAsState()
    //商品详情界面
    val launcher = rememberLauncherForActivityResult(contract = MarketProductDetailContract()) {
        //商品信息发生变更，刷新市场列表
        if (it) {
            // The detail contract returns a Boolean, and only true reloads the list. Returning
            // with false leaves the loaded pages untouched.
            viewModel.products.refresh()
        }
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .systemBarsPadding(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        //顶部栏
        TopBar(
            start = {
                TopBarIcon(R.drawable.common_back_ic, Modifier.align(Alignment.CenterStart)) {
                    (context as? Activity)?.finish()
                }
            },
            center = {
                val text = if (isResultMode) "搜索结果" else "市场"
                TopBarTitle(text, Modifier.align(Alignment.Center))
            },
            end = {
                if (!isResultMode) {
                    // The commission-sale entry lives only in the normal market mode and is never
                    // built on the result page.
                    CommissionSaleText(viewModel, Modifier.align(Alignment.CenterEnd))
                }
            })

        //搜索栏
        SearchBar(state.keyword) {
            // Tapping the bar always opens the search page, whatever keyword is currently shown;
            // the bar itself never edits the keyword.
            SearchActivity.start(context)
        }

        //下拉栏
        DropdownBar(viewModel)

        //市场列表
        SmartRecyclerView(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f),
            onCreateAndroidView = { recyclerView, refreshLayout ->
                val composeView = ComposeView(context)
                val adapter = MarketProductAdapter {
                    //可以选购的数藏品
                    if (it.isDigitalCollection || it.isBlindBox) {
                        // Digital collections and blind boxes open their detail page; tapping
                        // any other item does nothing.
                        launcher.launch(it)
                    }
                }.apply {
                    // One ComposeView serves as the adapter's empty view. The pagination callbacks
                    // below swap its content, so an empty grid shows either the plain empty state
                    // or the error state from the last load.
                    setEmptyView(composeView)
                }
                lifecycleOwner.setupPaginationWithRefreshLayout(
                    true,
                    viewModel.products,
                    refreshLayout,
                    { page ->
                        composeView.setContent { DefaultEmpty() }
                        // The empty view is reset to the plain empty state on every successful
                        // page, clearing any earlier error content.
                        adapter.apply {
                            if (page.isFirstPage) {
                                // A first page replaces the whole list. A pull-to-refresh that
                                // returns page one with three records therefore leaves exactly
                                // those three, not the old ones plus three.
                                setList(page.records)
                            } else {
                                // Later pages are appended after the records already shown.
                                addData(page.records)
                            }
                        }
                    },
                    { exception ->
                        composeView.setContent {
                            DefaultErrorEmpty(exception) {
                                // The retry action on the error view starts the refresh layout's
                                // refresh, which runs the same pagination path again from the top.
                                refreshLayout.autoRefresh()
                            }
                        }
                        // The error is shown as a toast as well as in the empty view, so it is
                        // still seen when the list already has items and the empty view stays
                        // hidden.
                        exception.toast()
                    }
                )

                recyclerView.setPadding(ConvertUtils.dp2px(7.5f), 0, ConvertUtils.dp2px(7.5f), 0)
                recyclerView.setClipToPadding(false)
                recyclerView.layoutManager = GridLayoutManager(context, 2)
                recyclerView.adapter = adapter
            }
        )

    }
}

//寄售
@Composable
fun CommissionSaleText(viewModel: MarketViewModel, modifier: Modifier = Modifier) {
    // Launcher for the commission-sale page. It is remembered so that it survives recomposition of
    // this text.
    val launcher =
        rememberLauncherForActivityResult(contract = CommissionSaleActivity.Contract()) {
            // A reload happens only when the sale page reports success and the user is logged in
            // at the moment the result arrives.
            if (it && LoginManager.isLogin.value) {
                //寄售成功，已登录
                viewModel.products.refresh()
            }
        }
    Text(
        text = "寄售",
        modifier = modifier
            .debounceClickable(
                interactionSource = remember { MutableInteractionSource() }
            ) {
                // The contract takes no meaningful input, so null is passed.
                launcher.launch(null)
            }
            .padding(horizontal = 15.dp),
        color = MaterialTheme.colors.primary,
        fontSize = 15.sp
    )
}

/**
 * 搜索栏
 */
@Composable
private fun SearchBar(keyword: String?, onClick: () -> Unit) {
    // The outer padding is applied before the clip, so it acts as a margin around the 35dp pill.
    // The inner 12dp padding comes after the clickable, which insets the icon and text while the
    // whole pill stays tappable.
    Row(
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
        modifier = Modifier
            .padding(horizontal = 15.dp, vertical = 10.dp)
            .fillMaxWidth()
            .height(35.dp)
            .clip(CircleShape)
            .background(color = Color(0xFF2F3231))
            .debounceClickable(onClick = onClick)
            .padding(horizontal = 12.dp)
    ) {
        Image(
            painter = painterResource(id = R.drawable.common_search_ic),
            contentDescription = null
        )
        Spacer(modifier = Modifier.width(10.dp))
        // A null, empty or whitespace-only keyword shows the hint at 40% opacity. Any other
        // keyword is shown in white on one line and ellipsized when too long.
        if (keyword.isNullOrBlank()) {
            Text(
                text = "搜索你想搜的内容",
                color = Color.White.copy(alpha = 0.40f),
                fontSize = 14.sp
            )
        } else {
            Text(
                text = keyword, color = Color.White, fontSize = 14.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
        }
    }
}
