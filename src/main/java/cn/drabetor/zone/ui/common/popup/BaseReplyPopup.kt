/*
 * Reply popups share this bottom-sheet base, which inflates the common reply layout, binds it
 * lazily, and offers companion builder settings to apply when showing one.
 */
package cn.drabetor.zone.ui.common.popup

import android.content.Context
import cn.drabetor.zone.ui.R
import cn.drabetor.zone.ui.databinding.CommonBaseReplyPopupBinding
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BottomPopupView

open class BaseReplyPopup(context: Context) : BottomPopupView(context) {

    companion object {
        val builder: (XPopup.Builder.() -> Unit) = {
            isDestroyOnDismiss(true)
            autoOpenSoftInput(true)
            moveUpToKeyboard(true)
            enableDrag(false)
        }
    }

    override fun getImplLayoutId(): Int {
        return R.layout.common_base_reply_popup
    }

    /**
     * First access must come after the popup has inflated its layout, because this binds
     * popupImplView.
     */
    protected val binding by lazy {
        CommonBaseReplyPopupBinding.bind(popupImplView)
    }
}
