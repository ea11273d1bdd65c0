/*
 * Shows one of four StateData states inside a centred Box. All three public wrappers pass through
 * StateNullableContainer, which hands InnerStateContainer empty content for None and Loading and
 * an error view built from the exception message. The caller's success lambda is passed straight
 * through. A retry button appears only when the label is non-blank and a callback is given.
 */
package cn.drabetor.zone.ui.common.widget.compose

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import cn.drabetor.common.data.AppException
import cn.drabetor.common.data.StateData

/**
 * Shared default label for every public container. Passing a blank label hides the button even
 * when retry is set.
 */
private const val DefaultRetryStr = "重新加载"

/**
 * 状态容器
 *
 * @param data 要显示状态容器的数据
 * @param modifier 修饰符
 * @param retryStr 为空时不展示重试按钮
 * @param retry 为空时不展示重试按钮
 */
@Composable
fun <T> StateContainer(
    data: StateData<T?>,
    modifier: Modifier = Modifier,
    retryStr: String = DefaultRetryStr,
    retry: (() -> Unit)? = null,
    success: @Composable (data: T) -> Unit
) {
    // A null success value renders nothing here.
    StateNullableContainer(data = data, modifier, retryStr, retry) {
        if (it != null) {
            success(it)
        }
    }
}

/**
 * 状态容器
 *
 * @param data 要显示状态容器的数据，不能为null，可空使用可空状态容器
 * @param modifier 修饰符
 * @param retryStr 为空时不展示重试按钮
 * @param retry 为空时不展示重试按钮
 */
@Composable
fun <T> StateNotNullContainer(
    data: StateData<T>,
    modifier: Modifier = Modifier,
    retryStr: String = DefaultRetryStr,
    retry: (() -> Unit)? = null,
    success: @Composable (data: T) -> Unit
) {
    StateNullableContainer(data = data, modifier, retryStr, retry) {
        // This check only narrows T? to T for success. A null value inside Success is skipped
        // silently.
        if (it != null) {
            success(it)
        }
    }
}

/**
 * 状态容器
 *
 * @param data 要显示状态容器的数据
 * @param modifier 修饰符
 * @param retryStr 为空时不展示重试按钮
 * @param retry 为空时不展示重试按钮
 */
@Composable
fun <T> StateNullableContainer(
    data: StateData<T?>,
    modifier: Modifier = Modifier,
    retryStr: String = DefaultRetryStr,
    retry: (() -> Unit)? = null,
    success: @Composable (data: T?) -> Unit
) {
    // The none and loading slots are fixed to empty content, so callers see a blank centred Box
    // while idle or loading.
    InnerStateContainer(data,
        modifier,
        none = {},
        loading = {},
        success,
        error = {
            if (retryStr.isNotBlank() && retry != null) {
                // For example, retryStr = "  " with a callback falls to the else branch, because
                // isNotBlank rejects whitespace-only text.
                Empty(text = it.message, button = retryStr, onClick = retry)
            } else {
                Empty(text = it.message)
            }
        })
}

@Composable
private fun <T> InnerStateContainer(
    data: StateData<T?>,
    modifier: Modifier = Modifier,
    none: @Composable () -> Unit,
    loading: @Composable () -> Unit,
    success: @Composable (data: T?) -> Unit,
    error: @Composable (exception: AppException) -> Unit
) {
    Box(modifier = modifier, contentAlignment = Alignment.Center) {
        // Each state fills exactly one slot, and a null Success payload is forwarded unchanged.
        when (data) {
            StateData.None -> none()
            StateData.Loading -> loading()
            is StateData.Success -> success(data.data)
            is StateData.Error -> error(data.exception)
        }
    }
}
