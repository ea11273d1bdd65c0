/*
 * Binds one DeleteAccountViewModel as a one-argument callable. The arity 1 and the descriptor
 * "(Ljava/lang/String;)V" both describe one String argument and no result.
 */
package cn.drabetor.zone.ui.page.mine.setting.delete

import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * 指向 DeleteAccountViewModel.setVerifyCode 的函数引用
 */
private class VerifyPhoneSetCodeReference(
    receiver: DeleteAccountViewModel,
) : (String) -> Unit,
    FunctionReferenceImpl(
        1,
        receiver,
        DeleteAccountViewModel::class.java,
        "setVerifyCode",
        "setVerifyCode(Ljava/lang/String;)V",
        0,
    ) {
    /**
     * Passes the string on unchanged to the view model given to the constructor.
     */
    override fun invoke(p0: String) {
        (receiver as DeleteAccountViewModel).setVerifyCode(p0)
    }
}
