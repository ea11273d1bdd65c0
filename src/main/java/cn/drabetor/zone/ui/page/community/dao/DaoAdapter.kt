package cn.drabetor.zone.ui.page.community.dao

import androidx.recyclerview.widget.RecyclerView

import cn.drabetor.common.core.SharedFlowBus
import cn.drabetor.common.core.collect
import cn.drabetor.common.thirdparty.BaseComposeAdapter
import cn.drabetor.zone.core.data.response.community.DaoResponse
import cn.drabetor.zone.ui.common.theme.ZoneTheme
import cn.drabetor.zone.ui.ext.replace

import com.chad.library.adapter.base.viewholder.BaseViewHolder

import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus

/**
 * Lists daos as Compose items and keeps each one current by swapping in updates posted on
 * SharedFlowBus while the adapter is attached.
 */
class DaoAdapter constructor(
    private val displayEnterOnJoined: Boolean = false,
    private val displayDaoType: Boolean = false
) :
    BaseComposeAdapter<DaoResponse>() {

    /**
     * Lazy, so no scope exists until the adapter is first attached.
     */
    private val coroutineScope: CoroutineScope by lazy { MainScope() + CoroutineName("DaoAdapter") }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // Collection runs on the main dispatcher, so replace touches the adapter's data on the UI
        // thread.
        coroutineScope.launch {
            // Swap in the updated dao whenever one with the same id is posted on the bus
            SharedFlowBus.collect(DaoResponse::class.java) {
                replace(it) { item -> item.validId == it.validId }
            }
        }
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        // A cancelled scope cannot launch again, so attaching this adapter a second time starts no
        // new collector.
        coroutineScope.cancel()
        super.onDetachedFromRecyclerView(recyclerView)
    }

    override fun convert(holder: BaseViewHolder, item: DaoResponse) {
        // Each bind sets fresh content on the holder's ComposeView, so a recycled holder shows
        // only the current item.
        getComposeView(holder).setContent {
            ZoneTheme {
                DaoItem(
                    dao = item,
                    displayEnterOnJoined = displayEnterOnJoined,
                    displayDaoType = displayDaoType
                )
            }
        }
    }
}
