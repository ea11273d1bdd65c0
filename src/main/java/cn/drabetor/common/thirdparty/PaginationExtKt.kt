/*
 * Connects a SmartRefreshLayout to a Pagination. A pull triggers pagination.refresh() and a
 * load-more triggers pagination.next(). A coroutine tied to the owner's lifecycle collects
 * pagination.current and maps each state onto the layout's animation and finish calls, passing
 * pages to onSuccess and exceptions to onError. Load-more stays off until the first page with data
 * arrives. autoRefresh is called last, after the listeners are registered, so the refresh it
 * starts reaches pagination.refresh().
 */
package cn.drabetor.common.thirdparty

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle

import cn.drabetor.common.data.AppException
import cn.drabetor.common.data.Pagination
import cn.drabetor.common.data.StateData
import cn.drabetor.common.data.response.Page

import com.scwang.smart.refresh.layout.SmartRefreshLayout

import kotlinx.coroutines.launch

/**
 * 设置分页和下拉刷新控件
 * @param initRefresh 是否首次进入页面就执行刷新并显示刷新动画
 * @param pagination Pagination
 * @param refreshLayout SmartRefreshLayout
 * @param onSuccess Function1<[@kotlin.ParameterName] [Page<T>], Unit> 处理分页数据
 * @param onError Function1<[@kotlin.ParameterName] [AppException], Unit> 处理错误
 */
fun <T> LifecycleOwner.setupPaginationWithRefreshLayout(
    initRefresh: Boolean = true,
    pagination: Pagination<T>,
    refreshLayout: SmartRefreshLayout,
    onSuccess: (Page<T>) -> Unit,
    onError: (AppException) -> Unit
) {
    refreshLayout.setOnRefreshListener {
        pagination.refresh()
    }
    refreshLayout.setOnLoadMoreListener { pagination.next() }
    // 默认开启下拉刷新，关闭加载更多，待有第一次数据后再开启加载更多
    refreshLayout.setEnableRefresh(true)
    refreshLayout.setEnableLoadMore(false)
    // lifecycleScope协程作用域：创建 -> 销毁
    lifecycleScope.launch {
        // 步骤1：若在CREATED状态，自动创建协程并执行；若在DESTROYED状态，自动销毁协程
        // 步骤2：若不在CREATED状态时，自动取消协程；当再次回到CREATED状态时，自动重新创建协程；
        repeatOnLifecycle(state = Lifecycle.State.CREATED) {
            // Collection stops only when repeatOnLifecycle cancels the block, which happens when
            // the owner drops below CREATED, that is, when it is destroyed.
            pagination.current.collect {
                when (it) {
                    is StateData.Loading -> {
                        // The animation-only variants show the header or footer without firing the
                        // refresh or load-more listeners again, so they request nothing a second
                        // time.
                        if (pagination.isFirstPage()) {
                            refreshLayout.autoRefreshAnimationOnly()
                        } else {
                            refreshLayout.autoLoadMoreAnimationOnly()
                        }
                    }

                    is StateData.Success -> {
                        // A Success with null data is skipped entirely, including the finish calls
                        // below.
                        it.data?.let { page ->
                            onSuccess.invoke(page)
                            // A first page clears the no-more-data footer left over from an
                            // earlier last page.
                            if (page.isFirstPage()) {
                                // 当重新请求刷新执行此函数，重置为上拉加载（有未加载数据状态）
                                refreshLayout.resetNoMoreData()
                            }
                            refreshLayout.setEnableLoadMore(true)
                            // Both finish calls are made because the page may come from a refresh
                            // or from a load-more, and only the one in progress has any effect.
                            if (page.isLastPage()) {
                                refreshLayout.finishRefreshWithNoMoreData() // 刷新完成，并且没有更多数据（首页）
                                refreshLayout.finishLoadMoreWithNoMoreData() // 刷新完成，并且没有更多数据（非首页）
                            } else {
                                refreshLayout.finishRefresh() // 刷新成功关闭刷新
                                refreshLayout.finishLoadMore() // 加载成功关闭加载
                            }
                        }
                    }

                    is StateData.Error -> {
                        // The caller is notified before the layout leaves its refreshing or
                        // loading state.
                        onError.invoke(it.exception)
                        // 请求失败时，以失败状态关闭刷新/加载
                        if (refreshLayout.isRefreshing) {
                            refreshLayout.finishRefresh(false)
                        }
                        if (refreshLayout.isLoading) {
                            refreshLayout.finishLoadMore(false)
                        }
                    }

                    else -> {}
                }
            }
        }
    }
    // With initRefresh false, nothing is requested until the user pulls or the caller triggers a
    // request.
    if (initRefresh) {
        refreshLayout.autoRefresh() // 自动触发下拉刷新（首次加载数据）
    }
}
