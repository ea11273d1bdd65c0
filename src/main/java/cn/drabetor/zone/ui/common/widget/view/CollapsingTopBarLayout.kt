/*
 * Keeps the first TopBar child of this frame in view while its parent AppBarLayout collapses. The
 * frame registers itself as the AppBarLayout's offset listener on attach and removes itself on
 * detach. Each layout pass records the bar's resting top and how far it may move down. Each offset
 * change then pushes the bar down by the scrolled distance, capped at that limit, and reports the
 * result to the optional listener. Measuring sets the frame's minimum height to the bar's measured
 * height.
 */
package cn.drabetor.zone.ui.common.widget.view

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.view.ViewCompat
import androidx.core.view.children
import com.google.android.material.appbar.AppBarLayout

/**
 * 可折叠topbar布局
 *
 * - 当列表滑动的时候，topbar跟随滚动
 * - 当滚动到顶部的时候 topbar和列表会无滚动效果
 *
 * 注意：需要写在appBarLayout内部
 */
class CollapsingTopBarLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
) : FrameLayout(context, attrs, defStyle), AppBarLayout.OnOffsetChangedListener{
    private var topBar: TopBar? = null
    private var topBarFirstTop = 0
    private var topBarMaxOffset = 0
    private var topBarListener: OnTopBarOffsetChangedListener? = null

    fun setOnTopBarOffsetChangedListener(listener: OnTopBarOffsetChangedListener) {
        topBarListener = listener
    }

    private fun findTopBar(): TopBar? {
        if (topBar == null) {
            // The result is cached once it is found. If there is no TopBar child, the children are
            // searched again on every call, and callers skip their work.
            topBar = children.firstOrNull { it is TopBar } as? TopBar
        }
        return topBar
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        findTopBar()?.let {
            minimumHeight = it.measuredHeight
        }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)

        findTopBar()?.run {
            topBarFirstTop = this.top
            // The limit is the distance left below the bar. For example, a frame height of 300,
            // bar top 20, bar height 56 and bottom margin 4 give 300-20-56-4 = 220.
            topBarMaxOffset = this@CollapsingTopBarLayout.height - topBarFirstTop - this.height -
                ((layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin ?: 0)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        (parent as? AppBarLayout)?.addOnOffsetChangedListener(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        (parent as? AppBarLayout)?.removeOnOffsetChangedListener(this)
    }

    override fun onOffsetChanged(appBarLayout: AppBarLayout?, verticalOffset: Int) {
        val topBar = findTopBar() ?: return

        // 当向上滑动的时候verticalOffset往负数增加
        // 当前最大的偏移量为当前布局的高度减去TopBar的顶部位置、高度和底部边距
        val translationY = (-verticalOffset).coerceIn(0, topBarMaxOffset)
        // offsetTopAndBottom moves the view by a delta, so the bar's current shift from its
        // resting top is subtracted first. For example, resting top 0, current top 100 and
        // verticalOffset -150 give a move of 150-100 = 50.
        ViewCompat.offsetTopAndBottom(topBar, translationY - (topBar.top - topBarFirstTop))

        topBarListener?.onChanged(topBar, translationY, topBarMaxOffset)
    }

    interface OnTopBarOffsetChangedListener {
        fun onChanged(topBar: TopBar, offset: Int, maxOffset: Int)
    }

}
