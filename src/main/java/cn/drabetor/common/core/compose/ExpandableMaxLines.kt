package cn.drabetor.common.core.compose

/**
 * 展开和收起好的行数设置
 *
 * @property collapsed 收起的行数
 * @property expanded 展开的行数
 */
data class ExpandableMaxLines(val collapsed: Int, val expanded: Int = Int.MAX_VALUE) {
    /**
     * Picks the line limit for the current state; expanded defaults to unlimited.
     */
    fun of(isExpanded: Boolean): Int {
        return if (isExpanded) {
            expanded
        } else {
            collapsed
        }
    }
}
