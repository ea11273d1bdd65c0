package cn.drabetor.zone.ui.common.popup

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import cn.drabetor.common.data.AppException
import cn.drabetor.common.data.StateData
import cn.drabetor.zone.ui.common.theme.ZoneTheme
import cn.drabetor.zone.ui.ext.toast

/**
 * 在加载弹窗中执行 block，并分发成功或失败结果
 */
fun <T> Context.oneshot(
    onSuccess: (T) -> Unit = {},
    onError: (AppException) -> Unit = { it.toast() },
    block: suspend () -> StateData<T>,
) {
    // Without an onError argument, failures are shown as a toast through AppException.toast.
    LoadingPopup.oneshot(this) {
        val data = block()
        // Only Success and Error are dispatched; any other StateData result calls neither
        // callback.
        if (data is StateData.Success) onSuccess(data.data)
        if (data is StateData.Error) onError(data.exception)
    }
}

@Composable
fun LoadingDialog(
    progress: Float? = null,
    onDismissRequest: (() -> Unit)
) {
    Dialog(onDismissRequest) {
        ZoneTheme {
            Box(
                modifier = Modifier
                    .size(130.dp)
                    .background(MaterialTheme.colors.surface)
                    .border(1.dp, Color.White.copy(.1f)),
                contentAlignment = Alignment.Center
            ) {
                // A null progress shows an indeterminate spinner; otherwise it is a fraction from
                // 0 to 1, so 0.25 fills a quarter of the ring.
                progress?.let { CircularProgressIndicator(progress = it) }
                    ?: CircularProgressIndicator()
            }
        }
    }
}
