/*
 * Shows loading indicators in two UI toolkits: an XPopup centered popup holding a progress bar for
 * the view system, and a Compose dialog. The companion's create builds the popup through an
 * XPopup.Builder. Its oneshot shows the popup, runs a suspending block in the given coroutine
 * context, then dismisses it. The Context.oneshot extension sends the block's StateData result to
 * a success or error callback.
 */
package cn.drabetor.zone.ui.common.popup

import android.content.Context
import android.os.Build
import android.widget.ProgressBar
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
import androidx.lifecycle.lifecycleScope
import cn.drabetor.common.data.AppException
import cn.drabetor.common.data.StateData
import cn.drabetor.zone.ui.R
import cn.drabetor.zone.ui.common.theme.ZoneTheme
import cn.drabetor.zone.ui.ext.toast
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.CenterPopupView
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

open class LoadingPopup(context: Context) : CenterPopupView(context) {

    private var progressBar: ProgressBar? = null

    override fun getImplLayoutId(): Int {
        return R.layout.common_loading_popup
    }

    override fun onCreate() {
        super.onCreate()
        // Only here is progressBar assigned, so setProgress calls made before onCreate do nothing
        // through the null-safe call; the double bang throws if the layout has no such id.
        progressBar = findViewById<ProgressBar>(R.id.progress_bar)!!
    }

    fun setProgress(current: Int, max: Int) {
        progressBar?.run {
            // Max is set before the value so current is measured against the new range, e.g. 30
            // with max 60 fills half the bar.
            this.max = max
            // The animated overload exists from API 24 (N); older versions set the value without
            // animation.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                setProgress(current, true)
            else
                setProgress(current)
        }
    }

    companion object {
        fun create(context: Context, builder: XPopup.Builder.() -> Unit = {}): LoadingPopup {
            // asCustom returns the base popup type; the cast holds because a LoadingPopup is
            // passed in.
            return XPopup.Builder(context).apply(builder)
                .asCustom(LoadingPopup(context)) as LoadingPopup
        }

        fun oneshot(
            context: Context,
            coroutineContext: CoroutineContext = EmptyCoroutineContext,
            block: suspend () -> Unit
        ) {
            create(context) {
                isDestroyOnDismiss(true)
            }.run {
                // The coroutine uses the popup's own lifecycle scope, so its lifetime follows the
                // popup rather than the caller.
                lifecycleScope.launch {
                    show()
                    withContext(coroutineContext) {
                        block()
                    }
                    smartDismiss()
                }
            }
        }
    }
}

/**
 * 在加载弹窗中执行 block，并分发成功或失败结果
 */
fun <T> Context.oneshot(
    onSuccess: (T) -> Unit = {},
    onError: (AppException) -> Unit = { it.toast() },
    block: suspend () -> StateData<T>,
) {
    LoadingPopup.oneshot(this) {
        val data = block()
        // A result that is neither Success nor Error calls neither callback.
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
                // A null progress shows an indeterminate spinner; otherwise the fraction runs 0 to
                // 1, e.g. 0.25 draws a quarter arc.
                progress?.let { CircularProgressIndicator(progress = it) }
                    ?: CircularProgressIndicator()
            }
        }
    }
}
