/*
 * Turns RecyclerView scroll callbacks into page-change events with a SnapHelper: scrolls and state
 * changes go straight to the optional listener, and when scrolling stops, the snapped item's
 * position is reported if it changed. oldPosition keeps the last reported page between calls.
 */
package cn.drabetor.common.thirdparty.view

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SnapHelper

open class RecyclerViewPageChangeListenerHelper(
    private val snapHelper: SnapHelper,
    private val onPageChangeListener: OnPageChangeListener?
) : RecyclerView.OnScrollListener() {
    /**
     * Starts at -1, so the first idle state reports a page even at position 0.
     */
    private var oldPosition = -1

    /**页面改变的监听**/
    interface OnPageChangeListener {
        fun onPageSelected(position: Int)
        fun onScrollStateChanged(recyclerView: RecyclerView?, newState: Int)
        fun onScrolled(recyclerView: RecyclerView?, dx: Int, dy: Int)
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        onPageChangeListener?.onScrolled(recyclerView, dx, dy)
    }

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        val layoutManager = recyclerView.layoutManager
        val view = snapHelper.findSnapView(layoutManager)
        // Falls back to 0 when no snap view is found, such as in an empty list.
        var position = 0
        if (view != null) {
            position = layoutManager!!.getPosition(view)
        }
        if (onPageChangeListener != null) {
            onPageChangeListener.onScrollStateChanged(recyclerView, newState)
            // With oldPosition 2 and a snap at 3, an idle state fires onPageSelected(3) once, and
            // later idles at 3 stay silent.
            if (newState == RecyclerView.SCROLL_STATE_IDLE
                && oldPosition != position
            ) {
                oldPosition = position
                onPageChangeListener.onPageSelected(position)
            }
        }
    }
}
