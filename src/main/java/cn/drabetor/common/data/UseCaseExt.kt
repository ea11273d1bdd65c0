/*
 * Adds refresh and reset helpers to UseCase, and builds a UseCase that runs a suspend task on the
 * IO dispatcher, publishing Loading before the task's result.
 */
@file:JvmName("UseCaseKt")

package cn.drabetor.common.data

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * 重新执行
 */
fun <T> UseCase<T>.redo() = refresh()

/**
 * 自动刷新
 */
fun <T> UseCase<T>.autoRefresh() = value.isLoading.not() then { refresh() }

private infix fun Boolean.then(block: () -> Unit) {
    if (this) block()
}

/**
 * 重置内部StateData
 */
fun <T> UseCase<T>.reset() {
    // Cancelling first keeps a running task from replacing None afterwards.
    cancel()
    update { StateData.None }
}


/**
 * Task任务用例
 */
@Suppress("FunctionName")
fun <T> TaskUseCase(
    coroutineScope: CoroutineScope,
    task: suspend () -> StateData<T>
): UseCase<T> {
    return object : JobUseCase<T>(coroutineScope) {
        override fun refresh() {
            // Only the latest run may publish; an earlier job is cancelled.
            job?.cancel()
            job = coroutineScope.launch(Dispatchers.IO) {
                flow.update { StateData.Loading }
                flow.update { task() }
            }
        }
    }
}
