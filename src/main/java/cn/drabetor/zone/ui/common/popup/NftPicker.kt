/*
 * Shows a centered popup that lists the user's collection groups page by page and passes the
 * tapped group to a callback before closing. The companion builds the picker, attaches it to
 * XPopup in view mode, and shows it. onCreate then fills the popup's compose view with a list. The
 * adapter is fed by the Pagination field through the refresh layout helper. Successful loads
 * replace or extend the rows, and failed loads show a retryable empty view plus a toast.
 */
package cn.drabetor.zone.ui.common.popup

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.unit.dp
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import cn.drabetor.common.data.Pagination
import cn.drabetor.common.thirdparty.BaseComposeCenterPopup
import cn.drabetor.common.thirdparty.setupPaginationWithRefreshLayout
import cn.drabetor.zone.core.data.response.collection.MyCollectionGroupResponse
import cn.drabetor.zone.core.repository.CollectionRepository
import cn.drabetor.zone.ui.common.theme.ZoneTheme
import cn.drabetor.zone.ui.common.widget.compose.Empty
import cn.drabetor.zone.ui.common.widget.compose.SmartRecyclerView
import cn.drabetor.zone.ui.ext.toast
import com.lxj.xpopup.XPopup

class NftPicker(ctx: Context, private val onPick: (MyCollectionGroupResponse) -> Unit) :
    BaseComposeCenterPopup(ctx) {

    companion object {
        fun show(ctx: Context, onPick: (MyCollectionGroupResponse) -> Unit) {
            val picker = NftPicker(ctx, onPick)
            // The builder and show run only while this fresh instance has no popupInfo.
            if (picker.popupInfo == null) {
                XPopup.Builder(picker.context)
                    .isViewMode(true)
                    .isDestroyOnDismiss(true)
                    .asCustom(picker)
                picker.show()
            }
        }
    }

    /**
     * The loader runs in the popup's lifecycleScope; Pagination supplies page and pageSize, and
     * the two boolean arguments stay fixed for every page.
     */
    private val nfts = Pagination(lifecycleScope) { page, pageSize ->
        CollectionRepository.listMyCollectionGroup(
            page,
            pageSize,
            true,
            false
        )
    }

    override fun onCreate() {
        super.onCreate()
        composeView.setContent {
            ZoneTheme {
                SmartRecyclerView(
                    modifier = Modifier
                        .padding(horizontal = 15.dp)
                        .fillMaxWidth()
                        .height(400.dp)
                        .background(color = Color(0xFF161616))
                        .border(
                            width = 1.dp,
                            color = Color.White.copy(0.1f)
                        )
                ) { recyclerView, smartRefreshLayout ->
                    val emptyUi = ComposeView(context)
                    val nftAdapter = NftAdapter()
                    // The empty view is its own ComposeView, and the result callbacks below switch
                    // its content between blank and an error state.
                    nftAdapter.setEmptyView(emptyUi)
                    nftAdapter.setOnItemClickListener { _, _, position ->
                        onPick(nftAdapter.getItem(position))
                        dismiss()
                    }
                    this@NftPicker.setupPaginationWithRefreshLayout(
                        true,
                        nfts,
                        smartRefreshLayout,
                        {
                            // Clears any error content left by an earlier failed load before the
                            // new rows are shown.
                            emptyUi.setContent { }
                            // A first page replaces the whole list, as on a refresh, while later
                            // pages are appended to the rows already shown.
                            if (it.isFirstPage) {
                                nftAdapter.setList(it.records)
                            } else {
                                nftAdapter.addData(it.records)
                            }
                        },
                        {
                            // On failure, the empty view shows the message with a retry that
                            // restarts loading through the refresh layout.
                            emptyUi.setContent {
                                Empty(
                                    it,
                                    onClick = {
                                        smartRefreshLayout.autoRefresh()
                                    })
                            }
                            toast(it)
                        }
                    )
                    recyclerView.layoutManager = LinearLayoutManager(context)
                    recyclerView.adapter = nftAdapter
                }
            }
        }
    }
}
