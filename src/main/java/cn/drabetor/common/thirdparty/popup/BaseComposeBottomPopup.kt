/*
 * Bottom XPopup whose body is a lazily created ComposeView, added to bottomPopupContainer for
 * subclasses to fill with content.
 */
package cn.drabetor.common.thirdparty.popup

import android.content.Context
import androidx.compose.ui.platform.ComposeView
import com.lxj.xpopup.core.BottomPopupView

open class BaseComposeBottomPopup(context: Context) : BottomPopupView(context) {
    protected val composeView by lazy { ComposeView(context) }

    override fun addInnerContent() {
        bottomPopupContainer.addView(composeView)
    }
}
