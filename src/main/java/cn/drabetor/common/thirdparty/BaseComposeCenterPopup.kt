package cn.drabetor.common.thirdparty

import android.content.Context
import androidx.compose.ui.platform.ComposeView
import com.lxj.xpopup.core.CenterPopupView

open class BaseComposeCenterPopup(context: Context) : CenterPopupView(context) {
    protected val composeView by lazy { ComposeView(context) }

    override fun addInnerContent() {
        // The lazily created ComposeView is attached here, so subclasses can set its content
        // before or after this runs.
        centerPopupContainer.addView(composeView)
    }
}
