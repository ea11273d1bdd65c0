/*
 * Binds one DeleteAccountViewModel as a no-argument callable. The superclass stores the arity 0,
 * the owner class, the method name and the JVM signature, so that reflection reports this object
 * as deleteAccount.
 */
package cn.drabetor.zone.ui.page.mine.setting.delete

import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * 指向 DeleteAccountViewModel.deleteAccount 的函数引用
 */
private class VerifyPhoneDeleteReference(
    receiver: DeleteAccountViewModel,
) : () -> Unit,
    FunctionReferenceImpl(
        0,
        receiver,
        DeleteAccountViewModel::class.java,
        "deleteAccount",
        "deleteAccount()V",
        0,
    ) {
    /**
     * The receiver is the view model passed to the constructor, so the cast gets it back to call
     * deleteAccount.
     */
    override fun invoke() {
        (receiver as DeleteAccountViewModel).deleteAccount()
    }
}
