/*
 * Hosts a lazily created ComposeView in an XPopup attach popup; subclasses set its content, and
 * addInnerContent adds it.
 */
package cn.drabetor.common.thirdparty.popup

import android.content.Context
import androidx.compose.ui.platform.ComposeView
import com.lxj.xpopup.core.AttachPopupView

abstract class BaseComposeAttachPopup(context: Context) : AttachPopupView(context) {
    protected val composeView by lazy { ComposeView(context) }

    override fun addInnerContent() {
        attachPopupContainer.addView(composeView)
    }
}
