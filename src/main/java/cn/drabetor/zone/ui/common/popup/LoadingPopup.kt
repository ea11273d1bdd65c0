package cn.drabetor.zone.ui.common.popup

import android.content.Context
import android.os.Build
import android.widget.ProgressBar
import androidx.lifecycle.lifecycleScope
import cn.drabetor.zone.ui.R
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.CenterPopupView
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

class LoadingPopup(context: Context) : CenterPopupView(context) {

    private var progressBar: ProgressBar? = null

    override fun getImplLayoutId(): Int {
        return R.layout.common_loading_popup
    }

    override fun onCreate() {
        super.onCreate()
        progressBar = findViewById<ProgressBar>(R.id.progress_bar)!!
    }

    fun setProgress(current: Int, max: Int) {
        // Calls before onCreate are ignored because progressBar is still null.
        progressBar?.run {
            this.max = max
            // The animated setProgress overload exists only from API 24.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                setProgress(current, true)
            else
                setProgress(current)
        }
    }

    companion object {
        fun create(context: Context, builder: XPopup.Builder.() -> Unit = {}): LoadingPopup {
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
                // The coroutine runs in the popup's own lifecycleScope, so it is cancelled if the
                // popup is destroyed; an exception from block skips smartDismiss and leaves the
                // popup shown.
                lifecycleScope.launch {
                    show()
                    // Only block switches to coroutineContext; show and smartDismiss stay in the
                    // scope's context, so a background dispatcher can be passed without touching
                    // views off the main thread.
                    withContext(coroutineContext) {
                        block()
                    }
                    smartDismiss()
                }
            }
        }
    }
}
