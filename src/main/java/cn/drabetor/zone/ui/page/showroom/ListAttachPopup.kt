package cn.drabetor.zone.ui.page.showroom

import android.view.View
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.enums.PopupPosition

/**
 * Opens the filter list anchored just below this view with no dimmed background; the popup reports
 * choices through listener.
 */
fun View.showFilterPopup(state: ShowroomViewModel.State, listener: SelectedListener) {
    XPopup.Builder(context)
        .atView(this)
        .isViewMode(true)
        .hasShadowBg(false)
        .popupPosition(PopupPosition.Bottom)
        .asCustom(ListAttachPopup(context, state, listener))
        .show()

}
