/*
 * Gives a no-argument action that closes the screen holding the given context.
 */
package cn.drabetor.zone.ui.page.mine.setting.delete

import android.app.Activity
import android.content.Context

/**
 * 关闭当前验证页面行为，context 不是 Activity 时不做任何事
 */
private class VerifyPhoneFinishAction(private val context: Context) : () -> Unit {
    /**
     * The safe cast gives null for a context that is not an Activity, so finish is skipped.
     */
    override fun invoke() {
        (context as? Activity)?.finish()
    }
}
