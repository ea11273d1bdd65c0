/*
 * A single shared instance serves every caller; the code argument is accepted and dropped.
 */
package cn.drabetor.zone.ui.page.mine.setting.delete

/**
 * 忽略传入验证码的空回调
 */
private object VerifyPhoneCodeConsumer : (String) -> Unit {
    override fun invoke(code: String) = Unit
}
