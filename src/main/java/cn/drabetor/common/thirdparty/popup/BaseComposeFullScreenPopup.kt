/*
 * Full-screen XPopup whose content is a ComposeView, centered at wrap-content size inside
 * fullPopupContainer.
 */
package cn.drabetor.common.thirdparty.popup

import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.compose.ui.platform.ComposeView
import com.lxj.xpopup.impl.FullScreenPopupView

open class BaseComposeFullScreenPopup(context: Context) : FullScreenPopupView(context) {
    /**
     * Casts contentView on every read, so it depends on addInnerContent having assigned a
     * ComposeView to contentView first.
     */
    protected val composeView: ComposeView get() = contentView as ComposeView

    override fun addInnerContent() {
        contentView = ComposeView(context)
        fullPopupContainer.addView(
            contentView, FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply { gravity = Gravity.CENTER })
    }
}
