/*
 * Loads pages one at a time. refresh, next and the private retry each cancel the running job and
 * launch a new one on Dispatchers.IO in the given scope. That job sets current to Loading and then
 * to whatever load returns. The page number is the state these calls share: refresh resets it to
 * firstPageNumber, while next advances it before loading. Exceptions other than cancellation are
 * published as Error.
 */
package cn.drabetor.common.data

import cn.drabetor.common.data.response.Page
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

abstract class Pagination<T>(
    private val coroutineScope: CoroutineScope,
    private val firstPageNumber: Int = 1,
    val pageSize: Int = 20,
) {
    private var _job: Job? = null

    private val _current = MutableStateFlow<StateData<Page<T>>>(StateData.None)
    val current: StateFlow<StateData<Page<T>>> = _current

    private var _pageNumber = firstPageNumber
    val pageNumber: Int
        get() = _pageNumber

    val isFirstPage: Boolean
        get() {
            return pageNumber - firstPageNumber == 0
        }

    @JvmName("isOnFirstPage")
    fun isFirstPage() = isFirstPage

    abstract suspend fun load(pageNumber: Int, pageSize: Int): StateData<Page<T>>

    private operator fun invoke() {
        _job?.cancel()
        _job = coroutineScope.launch(Dispatchers.IO) {
            _current.value = StateData.loading()
            try {
                _current.value = load(pageNumber, pageSize)
            } catch (e: Throwable) {
                if (e !is CancellationException) {
                    _current.value = StateData.error(e)
                }
            }
        }
    }

    fun refresh() {
        _pageNumber = firstPageNumber
        invoke()
    }

    fun next() {
        // The number advances before the load unless the last load failed, so next (or retry)
        // reloads a failed page.
        if (_current.value !is StateData.Error) {
            ++_pageNumber
        }
        invoke()
    }

    /**
     * This only cancels the job, and current keeps its last value, which may be Loading.
     */
    fun cancel() {
        _job?.cancel()
    }

    private fun retry() {
        invoke()
    }

}

/**
 * The pageNumber argument becomes firstPageNumber, not a starting page for next. loadInvoke runs
 * with the Pagination as its receiver and gets the page number and page size.
 */
fun <T> Pagination(
    coroutineScope: CoroutineScope,
    pageNumber: Int = 1,
    pageSize: Int = 20,
    loadInvoke: suspend Pagination<T>.(Int, Int) -> StateData<Page<T>>
) = object : Pagination<T>(coroutineScope, pageNumber, pageSize) {
    override suspend fun load(pageNumber: Int, pageSize: Int): StateData<Page<T>> =
        loadInvoke(this, pageNumber, pageSize)
}
