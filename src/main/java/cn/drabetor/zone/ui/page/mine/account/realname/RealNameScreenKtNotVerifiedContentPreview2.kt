/*
 * A no-op function object that accepts one string and ignores it.
 */
package cn.drabetor.zone.ui.page.mine.account.realname

object RealNameScreenKtNotVerifiedContentPreview2 : (String) -> Unit {
    override fun invoke(p1: String) {
    }
}
