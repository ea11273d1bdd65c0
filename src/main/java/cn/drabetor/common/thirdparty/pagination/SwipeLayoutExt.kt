/*
 * Connects a Pagination's state flow to Compose by reading pagination.current in both functions.
 * One function builds a single list of records across pages, and the other mirrors loading,
 * success and error onto a SwipeState's refresh and load-more flags. The no-more-data and error
 * callbacks run in effects keyed on the state value, so each new state fires them once rather than
 * on every recomposition.
 */
package cn.drabetor.common.thirdparty.pagination

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import cn.drabetor.common.core.compose.swipe.SwipeState
import cn.drabetor.common.data.AppException
import cn.drabetor.common.data.Pagination
import cn.drabetor.common.data.StateData
import cn.drabetor.common.data.dataOrNull
import cn.drabetor.common.data.response.Page
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * 获取 data
 * @receiver Pagination<T>
 */
@Composable
fun <T> Pagination<T>.rememberPaginationData(
    scope: CoroutineScope = rememberCoroutineScope()
): List<T> {
    // The list is remembered without a key, so it survives a change of receiver; only a first-page
    // result clears it.
    val data = remember {
        mutableStateListOf<T>()
    }
    LaunchedEffect(this, scope) {
        // Collection runs in this effect's scope, so a new pagination or scope cancels the old
        // collector before starting another.
        launch(Dispatchers.IO) {
            current.collect {
                // When dataOrNull is null nothing changes. For example, a first page of 20 records
                // and then a second of 20 give 40 items, and a later first page replaces them all.
                it.dataOrNull?.apply {
                    if (isFirstPage) {
                        data.clear()
                    }
                    data.addAll(records)
                }
            }
        }
    }
    return data
}

/**
 *  订阅 Pagination 的网络请求
 */
@Composable
fun <T> SwipeState.setupWithPagination(
    pagination: Pagination<T>,
    onNoMoreData: () -> Unit,
    onError: (exception: AppException) -> Unit
) {
    val paginationState by pagination.current.collectAsState()
    when (paginationState) {
        StateData.Loading -> {
            // Loading picks the indicator from pagination.isFirstPage, while success uses the
            // returned page's own isFirstPage.
            if (pagination.isFirstPage) {
                isRefreshing = true
            } else {
                isLoading = true
            }
        }
        is StateData.Success -> {
            (paginationState as StateData.Success).data?.apply {
                if (isFirstPage) {
                    this@setupWithPagination.isRefreshing = false
                } else {
                    this@setupWithPagination.isLoading = false
                    // onNoMoreData fires only for a last page reached by loading more, so a first
                    // load that is also the last page does not trigger it.
                    if (isLastPage) {
                        LaunchedEffect(paginationState) {
                            onNoMoreData()
                        }
                    }
                }
            }
        }
        is StateData.Error -> {
            LaunchedEffect(paginationState) {
                onError((paginationState as StateData.Error).exception)
            }
            // Both flags are checked because the failed request could have been either a refresh
            // or a load-more.
            if (isRefreshing) {
                isRefreshing = false
            }
            if (isLoading) {
                isLoading = false
            }
        }
        else -> {}
    }
}
