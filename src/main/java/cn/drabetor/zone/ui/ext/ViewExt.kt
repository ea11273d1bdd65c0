package cn.drabetor.zone.ui.ext

import android.view.View
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.ClickUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView

/**
 * 默认防抖间隔 millis
 */
private const val DefaultDebounceIntervals: Long = 500

/**
 * 防抖点击事件。
 *
 * @param intervals 重复点击的最小间隔时长 millis
 * @param listener 点击事件
 */
fun View.setOnDebounceClickListener(intervals: Long = DefaultDebounceIntervals, listener: View.OnClickListener) {
    ClickUtils.applySingleDebouncing(this, intervals, listener)
}

/**
 * 使用 XPopup.Builder 构建弹窗
 */
fun <T : BasePopupView> T.build(builder: XPopup.Builder.() -> Unit = {}): T {
    // Unlike buildAndShow, this always attaches a new builder, even if the view was built before.
    val popupBuilder = XPopup.Builder(context)
    builder(popupBuilder)
    popupBuilder.asCustom(this)
    return this
}

/**
 * 构建并显示弹窗
 */
fun <T : BasePopupView> T.buildAndShow(builder: XPopup.Builder.() -> Unit = {}): T {
    // Only a view whose popupInfo is still null gets a builder; a view built before keeps its
    // builder and is shown again.
    if (this.popupInfo == null) {
        val popupBuilder = XPopup.Builder(context)
        builder(popupBuilder)
        popupBuilder.asCustom(this)
    }
    show()
    return this
}

/**
 * 设置 adapter
 */
fun RecyclerView.setAdapterWithLifecycleOwner(lifecycleOwner: LifecycleOwner, adapter: RecyclerView.Adapter<*>) {
    // The adapter is set in onCreate, so it is attached once the owner reaches CREATED; an owner
    // that is already past that replays onCreate on registration. Clearing it in onDestroy drops
    // the RecyclerView's reference to the adapter.
    lifecycleOwner.lifecycle.addObserver(object : DefaultLifecycleObserver {
        override fun onCreate(owner: LifecycleOwner) {
            setAdapter(adapter)
        }

        override fun onDestroy(owner: LifecycleOwner) {
            setAdapter(null)
        }
    })
}

/**
 * 替换 item。
 *
 * @param item 需要替换的 item
 * @param predicate 用来确定要替换的 item
 */
fun <T> BaseQuickAdapter<T, *>.replace(item: T, predicate: (T) -> Boolean) {
    // Indexes come from indexOf, so duplicate equal items all map to the first match's index and
    // later duplicates are never replaced. An empty list or no match changes nothing.
    data.filter { predicate(it) }
        .map { data.indexOf(it) }
        .forEach { setData(it, item) }
}

/**
 * 将 View 的高度增加一个状态栏高度，并保留原有的上下左右 padding。
 */
fun View.attachStatusBarToPadding() {
    // Each call adds the bar height again, so calling twice doubles the inset, e.g. 8 + 24 + 24 =
    // 56.
    val top = paddingTop + BarUtils.getStatusBarHeight()
    setPadding(paddingLeft, top, paddingRight, paddingBottom)
}

/**
 * 将 View 的高度增加一个导航栏高度，并保留原有的上下左右 padding。
 */
fun View.attachNavBarToPadding() {
    // Also cumulative on repeated calls, like the status bar variant.
    val bottom = paddingBottom + BarUtils.getNavBarHeight()
    setPadding(paddingLeft, paddingTop, paddingRight, bottom)
}
