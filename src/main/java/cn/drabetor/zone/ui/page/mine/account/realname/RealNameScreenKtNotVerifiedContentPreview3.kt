/*
 * A no-op function object taking no arguments; invoking it does nothing.
 */
package cn.drabetor.zone.ui.page.mine.account.realname

object RealNameScreenKtNotVerifiedContentPreview3 : () -> Unit {
    override fun invoke() {
    }
}
