package cn.drabetor.zone.ui.ext

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.produceState
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import cn.drabetor.common.data.Pagination
import cn.drabetor.common.data.StateData
import cn.drabetor.common.data.StateData.Companion.toSuccessState
import cn.drabetor.common.data.TaskUseCase
import cn.drabetor.common.data.UseCase
import cn.drabetor.common.data.response.Page
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update

/**
 * 当数据为 [StateData.Success] 类型并满足 [predicate] 时，使用 [update] 返回的值更新数据。
 */
fun <T> MutableStateFlow<StateData<T>>.updateOnSuccess(predicate: (T) -> Boolean, update: (T) -> T) {
    // The predicate and update run on the current value inside update, and run again if another
    // value is set meanwhile.
    this.update { current ->
        if (current is StateData.Success && predicate(current.data)) {
            update(current.data).toSuccessState()
        } else {
            current
        }
    }
}

fun <T> ViewModel.TaskUseCase(invoke: suspend () -> StateData<T>): UseCase<T> {
    return TaskUseCase(viewModelScope, invoke)
}

fun <T> ViewModel.Pagination(
    firstPageNumber: Int = 1,
    pageSize: Int = 20,
    load: suspend Pagination<T>.(pageNumber: Int, pageSize: Int) -> StateData<Page<T>>
): Pagination<T> {
    return Pagination(viewModelScope, firstPageNumber, pageSize, load)
}

/**
 * 产生 UI 状态
 *
 * 当 [toastOnError] 为 true 时，会自动 toast [StateData.Error] 的异常信息。
 *
 * @param flow UI 状态的 Flow
 * @param toastOnError 当为 true 时，自动 [toast] [StateData.Error] 的异常信息
 */
@Composable
fun <T> produceUpdateState(flow: StateFlow<StateData<T>>, toastOnError: Boolean = false): State<StateData<T>> {
    return produceState(flow.value, flow) {
        flow.collect {
            // Once a Success is shown, later Loading or Error values never replace it; only a
            // newer Success does. Before the first Success every value is shown.
            if (it is StateData.Success || value !is StateData.Success) {
                value = it
            }
            // The toast is sent even when an Error was not shown because a Success is already
            // held.
            if (toastOnError && it is StateData.Error) {
                toast(it.exception)
            }
        }
    }
}
