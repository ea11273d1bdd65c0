package cn.drabetor.zone.ui.common.widget.view

import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SizeUtils

/**
 * 添加间隔decoration
 */
fun RecyclerView.addSpaceItemDecoration(
    horizontalSpacePx: Int? = null, horizontalSpaceDp: Int? = null,
    verticalSpacePx: Int? = null, verticalSpaceDp: Int? = null,
) {
    // Nested helper so the dp fallbacks convert through SizeUtils with the device density.
    fun toPx(dp: Int): Int = SizeUtils.dp2px(dp.toFloat())

    addItemDecoration(
        SpaceItemDecoration(
            horizontalSpacePx ?: horizontalSpaceDp?.run { toPx(this) } ?: 0,
            verticalSpacePx ?: verticalSpaceDp?.run { toPx(this) } ?: 0
        )
    )
}
