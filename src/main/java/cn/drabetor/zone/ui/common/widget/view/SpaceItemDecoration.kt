/*
 * Adds spacing only between RecyclerView items, so no gap appears before the first row or column
 * or after the last. Grids split the gap between neighbouring columns. Linear lists put the gap
 * before every item except the first. Any other layout manager gets no offsets.
 */
package cn.drabetor.zone.ui.common.widget.view

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SizeUtils

/**
 * 间隔decoration：同一行相邻 item 之间留 [horizontalPx]，相邻行之间留 [verticalPx]，首行首列前与末尾不留
 */
class SpaceItemDecoration(private val horizontalPx: Int, private val verticalPx: Int) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) return
        when (val manager = parent.layoutManager) {
            is GridLayoutManager -> {
                val params = view.layoutParams as GridLayoutManager.LayoutParams
                val spanCount = manager.spanCount
                // The row gap is split across the columns so that every column keeps the same width
                outRect.left = params.spanIndex * horizontalPx / spanCount
                outRect.right = horizontalPx - (params.spanIndex + params.spanSize) * horizontalPx / spanCount
                // Only rows after the first get a top gap.
                if (manager.spanSizeLookup.getSpanGroupIndex(position, spanCount) > 0) outRect.top = verticalPx
            }
            is LinearLayoutManager -> if (position > 0) {
                if (manager.orientation == RecyclerView.HORIZONTAL) outRect.left = horizontalPx
                else outRect.top = verticalPx
            }
        }
    }
}

/**
 * 添加间隔decoration
 */
fun RecyclerView.addSpaceItemDecoration(
    horizontalSpacePx: Int? = null, horizontalSpaceDp: Int? = null,
    verticalSpacePx: Int? = null, verticalSpaceDp: Int? = null,
) {
    fun toPx(dp: Int): Int = SizeUtils.dp2px(dp.toFloat())

    // A pixel value takes precedence over a dp value. If neither is given, the spacing is 0.
    addItemDecoration(
        SpaceItemDecoration(
            horizontalSpacePx ?: horizontalSpaceDp?.run { toPx(this) } ?: 0,
            verticalSpacePx ?: verticalSpaceDp?.run { toPx(this) } ?: 0
        )
    )
}
