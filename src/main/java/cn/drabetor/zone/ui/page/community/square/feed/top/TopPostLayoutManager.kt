/*
 * Lays out a horizontal list whose children shrink from full size to 80% as their left edge moves
 * up to one first-child width past the start padding, then slides shrunk children left to close
 * the gaps. Scaling reruns after each layout pass and each scroll step, from current child
 * positions.
 */
package cn.drabetor.zone.ui.page.community.square.feed.top

import android.animation.FloatEvaluator
import android.content.Context

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class TopPostLayoutManager(context: Context) : LinearLayoutManager(context, HORIZONTAL, false) {

    private val evaluator by lazy {
        FloatEvaluator()
    }

    override fun onLayoutCompleted(state: RecyclerView.State?) {
        scaleChildren()
        super.onLayoutCompleted(state)
    }

    override fun scrollHorizontallyBy(dx: Int, recycler: RecyclerView.Recycler, state: RecyclerView.State): Int {
        // Scaling uses child positions from after this scroll step is applied.
        val scrolled = super.scrollHorizontallyBy(dx, recycler, state)
        scaleChildren()
        return scrolled
    }

    /**
     * 左右缩放
     */
    private fun scaleChildren() {
        if (childCount <= 0) return
        val firstChild = getChildAt(0)!!
        val firstChildWidth = firstChild.width
        // Gap built up by earlier shrunk children, summed in child order.
        var scaleXOffset = 0F
        repeat(childCount) { index ->
            val child = getChildAt(index)!!
            // With a first-child width of 100, a left edge 50 past padding gives fraction 0.5 and
            // scale 0.9.
            val offsetValue = (child.left - paddingLeft).coerceIn(0, firstChildWidth).toFloat()
            val fraction = offsetValue / firstChildWidth
            val scaleValue = evaluator.evaluate(fraction, 1F, 0.8F)
            // Reset because translation is recomputed on every pass.
            child.translationX = 0F
            if (scaleValue < 1F) {
                // Scale 0.8 with width 100 leaves 10 on each side, so this child moves left 10
                // plus all earlier gaps.
                val itemScaleXOffset = firstChildWidth * (1 - scaleValue) / 2
                if (itemScaleXOffset > 0) {
                    // 消除缩小后留下的间隙
                    child.translationX = -(scaleXOffset + itemScaleXOffset)
                    scaleXOffset += itemScaleXOffset * 2
                }
            }
            child.scaleX = scaleValue
            child.scaleY = scaleValue
        }
    }

}
