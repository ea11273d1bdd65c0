/*
 * One shared callback object whose invocation does nothing at all.
 */
package cn.drabetor.zone.ui.page.collection.components

private object PairStringNoOp : () -> Unit {
    override fun invoke() {
    }
}
