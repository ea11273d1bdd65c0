/*
 * Confirm handler of the exchange prompt: it closes the popup, then starts the view model's
 * exchange.
 */
package cn.drabetor.zone.ui.page.community.amber.prize.detail

import cn.drabetor.zone.ui.common.popup.TextConfirmPopup

internal class RefreshAfterExchangeAction(
    private val detailVM: AmberPrizeDetailViewModel,
) : (TextConfirmPopup) -> Unit
{

    override fun invoke(popup: TextConfirmPopup)
    {
        // Dismissed before the exchange starts, so the prompt does not stay open while the
        // exchange runs.
        popup.dismiss()

        detailVM.exchange.refresh()
    }

}
