/*
 * Shows each DaoReviewResponse as Compose content inside a RecyclerView row and keeps rows in step
 * with review updates posted on SharedFlowBus. While the adapter is attached, a coroutine collects
 * those updates and replaces the list item with the same id. Detaching stops the collection. Each
 * row hands daoId and daoName to DaoReviewItem and to the refresh call.
 */
package cn.drabetor.zone.ui.page.community.dao.review.list

import androidx.recyclerview.widget.RecyclerView
import androidx.compose.ui.platform.LocalContext
import cn.drabetor.common.core.SharedFlowBus
import cn.drabetor.common.core.collect
import cn.drabetor.common.thirdparty.BaseComposeAdapter
import cn.drabetor.zone.core.data.response.community.DaoReviewResponse
import cn.drabetor.zone.ui.common.theme.ZoneTheme
import cn.drabetor.zone.ui.ext.replace
import cn.drabetor.zone.ui.page.community.CommunityOneshot
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus

class DaoReviewAdapter : BaseComposeAdapter<DaoReviewResponse>() {

    private val coroutineScope by lazy { MainScope() + CoroutineName("DaoReviewAdapter") }
    var daoId: Long = 0
    var daoName: String = ""

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)

        coroutineScope.launch {
            SharedFlowBus.collect<DaoReviewResponse> { response ->
                replace(response) { response.id == it.id }
            }
        }
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        // cancelChildren stops the collector but keeps the scope usable, so a later attach can
        // launch again; cancel() would leave further launches inert.
        coroutineScope.coroutineContext.cancelChildren()
        super.onDetachedFromRecyclerView(recyclerView)
    }

    override fun convert(holder: BaseViewHolder, item: DaoReviewResponse) {
        // Setting content on every bind makes a recycled holder render the newly bound item.
        getComposeView(holder).setContent {
            val context = LocalContext.current
            ZoneTheme {
                // The refresh callback captures this item's id together with the current daoId.
                DaoReviewItem(daoId, daoName, item, onRefresh = {
                    CommunityOneshot.refreshDaoReview(
                        context, daoId, item.id
                    )
                })
            }
        }
    }
}
