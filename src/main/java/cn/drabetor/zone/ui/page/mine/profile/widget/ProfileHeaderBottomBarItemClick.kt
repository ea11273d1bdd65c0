package cn.drabetor.zone.ui.page.mine.profile.widget

// Click handler for bottom bar items; intentionally does nothing.
internal object ProfileHeaderBottomBarItemClick : () -> Unit {
    /**
     * Clicking a bottom bar item that uses this handler has no effect.
     */
    override fun invoke() {
    }
}
