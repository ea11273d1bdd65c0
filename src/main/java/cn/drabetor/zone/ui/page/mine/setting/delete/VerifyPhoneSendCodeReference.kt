/*
 * Binds one DeleteAccountViewModel as a no-argument callable. The superclass stores the arity 0,
 * the owner class, the method name and the JVM signature, so that reflection reports this object
 * as sendVerifyCode.
 */
package cn.drabetor.zone.ui.page.mine.setting.delete

import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * 指向 DeleteAccountViewModel.sendVerifyCode 的函数引用
 */
private class VerifyPhoneSendCodeReference(
    receiver: DeleteAccountViewModel,
) : () -> Unit,
    FunctionReferenceImpl(
        0,
        receiver,
        DeleteAccountViewModel::class.java,
        "sendVerifyCode",
        "sendVerifyCode()V",
        0,
    ) {
    /**
     * The receiver is the view model passed to the constructor, so the cast gets it back to call
     * sendVerifyCode.
     */
    override fun invoke() {
        (receiver as DeleteAccountViewModel).sendVerifyCode()
    }
}
