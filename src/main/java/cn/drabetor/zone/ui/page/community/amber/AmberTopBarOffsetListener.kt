/*
 * Fades the top bar background in as the collapsing layout scrolls.
 */
package cn.drabetor.zone.ui.page.community.amber

import cn.drabetor.zone.ui.R
import cn.drabetor.zone.ui.common.widget.view.CollapsingTopBarLayout
import cn.drabetor.zone.ui.common.widget.view.TopBar
import com.blankj.utilcode.util.ColorUtils

internal object AmberTopBarOffsetListener : CollapsingTopBarLayout.OnTopBarOffsetChangedListener {
    override fun onChanged(topBar: TopBar, offset: Int, scrollRange: Int) {
        // Fraction of the scroll range covered, used as alpha; offset 50 of range 200 gives 0.25.
        val factor = offset.toFloat() / scrollRange
        topBar.setBackgroundColor(ColorUtils.setAlphaComponent(ColorUtils.getColor(R.color.background), factor))
    }
}
