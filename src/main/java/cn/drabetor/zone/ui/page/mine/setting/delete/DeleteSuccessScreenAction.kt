/*
 * A single shared instance serves every caller as an action that does nothing.
 */
package cn.drabetor.zone.ui.page.mine.setting.delete

/**
 * 注销成功页的空回调。
 */
private object DeleteSuccessScreenAction : () -> Unit {
    override fun invoke() = Unit
}
