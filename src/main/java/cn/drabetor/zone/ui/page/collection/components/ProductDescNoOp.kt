/*
 * Shared callback object whose invoke does nothing when called.
 */
package cn.drabetor.zone.ui.page.collection.components

private object ProductDescNoOp : () -> Unit {
    override fun invoke() {
    }
}
