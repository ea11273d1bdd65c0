/*
 * Hosts the collection list on the home page, taking paged data from the parent fragment's
 * HomeViewModel and feeding it to DigitalCollectionAdapter. setupPaginationWithRefreshLayout ties
 * that pagination to the refresh layout: a first page replaces the list, later pages append, and a
 * failure turns the empty view into a retry prompt. A pull to refresh reloads the collections
 * together with the banners and market visibility, and also the unread message count when a user
 * is logged in.
 */
package cn.drabetor.zone.ui.page.home.collection

import android.os.Bundle
import android.view.View
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.viewModels
import cn.drabetor.common.core.getAppVMStoreOwner
import cn.drabetor.common.thirdparty.setupPaginationWithRefreshLayout
import cn.drabetor.zone.core.LoginManager
import cn.drabetor.zone.ui.common.modifier.autoGrayscale
import cn.drabetor.zone.ui.common.widget.compose.Empty
import cn.drabetor.zone.ui.common.widget.view.addSpaceItemDecoration
import cn.drabetor.zone.ui.page.home.HomeContentFragment
import cn.drabetor.zone.ui.page.home.HomeViewModel
import cn.drabetor.zone.ui.page.mine.MineViewModel
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.ToastUtils

class DigitalCollectionFragment : HomeContentFragment() {

    /**
     * One ComposeView is reused as the adapter's empty view. The pagination callbacks swap its
     * content between the plain and error states, so a success after a failure removes the retry
     * prompt.
     */
    private val emptyView by lazy { ComposeView(requireContext()) }
    private val adapter by lazy { DigitalCollectionAdapter().apply { setEmptyView(emptyView) } }
    /**
     * Scoped to the parent fragment, so this list shares its collections and banners with the
     * parent and with any sibling using the same owner.
     */
    private val homeVM by viewModels<HomeViewModel>(ownerProducer = { requireParentFragment() })
    /**
     * Scoped to the store owner returned by getAppVMStoreOwner for the activity, not to this
     * fragment.
     */
    private val mineVM by viewModels<MineViewModel>(ownerProducer = { getAppVMStoreOwner(requireActivity()) })

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupPaginationWithRefreshLayout(
            pagination = homeVM.collections,
            refreshLayout = refreshLayout,
            onSuccess = { page ->
                emptyView.setContent { Empty(modifier = Modifier.autoGrayscale()) }
                if (page.isFirstPage) {
                    // A first page replaces the list, so a refresh drops earlier pages instead of
                    // adding duplicates.
                    adapter.setList(page.records)
                } else {
                    adapter.addData(page.records)
                }
            },
            onError = { exp ->
                emptyView.setContent {
                    Empty(
                        exp,
                        modifier = Modifier.autoGrayscale(),
                        onClick = { refreshLayout.autoRefresh() }
                    )
                }
                ToastUtils.showShort(exp.message)
            }
        )

        refreshLayout.setOnRefreshListener {
            homeVM.apply {
                collections.refresh()
                refreshBanners()
                refreshMarketVisible()
            }
            if (LoginManager.isLogin.value) mineVM.refreshUnreadMsgCount()
        }

        // The 15dp side padding with clipToPadding turned off keeps cards inset while letting them
        // scroll through the padded edges.
        SizeUtils.dp2px(15f).run {
            recyclerView.setPadding(this, 0, this, 0)
            recyclerView.clipToPadding = false
        }

        recyclerView.addSpaceItemDecoration(verticalSpaceDp = 25)
        recyclerView.adapter = adapter
    }

    companion object {
        fun newInstance() = DigitalCollectionFragment()
    }

}
