/*
 * Popup callback that only dismisses the popup; it is the cancel handler of the exchange prompt.
 */
package cn.drabetor.zone.ui.page.community.amber.prize.detail

import cn.drabetor.zone.ui.common.popup.TextConfirmPopup

internal object DismissPopupAction : (TextConfirmPopup) -> Unit
{

    override fun invoke(popup: TextConfirmPopup)
    {
        popup.dismiss()
    }

}
