/*
 * Click handler for a prize's main action. An owned prize downloads its e-book or opens its
 * collection page. A prize the user does not own asks for confirmation first. Confirming goes
 * through RefreshAfterExchangeAction.
 */
package cn.drabetor.zone.ui.page.community.amber.prize.detail

import android.content.Context
import cn.drabetor.zone.core.data.response.user.AmberPrizeResponse
import cn.drabetor.zone.ui.common.popup.TextConfirmPopup
import cn.drabetor.zone.ui.page.collection.info.ProductBasicInfoActivity

internal class ExchangeOrDownloadAction(
    private val response: AmberPrizeResponse,
    private val context: Context,
    private val detailVM: AmberPrizeDetailViewModel,
) : () -> Unit
{

    override fun invoke()
    {
        // An owned e-book downloads; an owned collection opens its page, as the prize list does.
        if (response.isOwn)
        {
            if (response.isEBook)
            {
                EBookDownloadPopup.download(context, response.name, response.bookUrl)
            }
            else if (response.isCollection && response.nftId != 0L)
            {
                ProductBasicInfoActivity.start(context, response.nftId)
            }
        }
        else
        {
            // Nothing is exchanged until the user confirms in this popup; cancelling only closes
            // it.
            TextConfirmPopup.show(
                context,
                "\u786e\u5b9a\u5151\u6362\u8be5\u5956\u52b1\uff1f",
                1,
                onDismissClick = DismissPopupAction,
                onConfirmClick = RefreshAfterExchangeAction(detailVM)
            )
        }
    }

}
