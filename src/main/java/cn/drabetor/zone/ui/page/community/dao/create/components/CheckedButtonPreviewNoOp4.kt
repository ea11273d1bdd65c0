/*
 * A singleton no-argument callback; invoking it simply returns Unit.
 */
package cn.drabetor.zone.ui.page.community.dao.create.components

private object CheckedButtonPreviewNoOp4 : () -> Unit {

    override fun invoke() {}

}
