/*
 * Shows the home screen's pre-sale calendar as a paged, pull-to-refresh list. The pagination held
 * by the parent fragment's HomeViewModel calls onSuccess, which flattens each date record's
 * products into adapter items; failures switch the empty view to an error state with a retry. A
 * manual refresh also reloads the banners and market visibility, and when logged in it reloads the
 * unread-message count kept in an app-scoped MineViewModel.
 */
package cn.drabetor.zone.ui.page.home.calendar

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
import cn.drabetor.zone.ui.page.home.HomeContentFragment
import cn.drabetor.zone.ui.page.home.HomeViewModel
import cn.drabetor.zone.ui.page.mine.MineViewModel
import com.blankj.utilcode.util.ToastUtils

/**
 * @property emptyView ComposeView
 * @property adapter PreSaleCalendarAdapter
 * @property homeVM HomeViewModel
 * @property mineVM MineViewModel
 */
class PreSaleCalendarFragment : HomeContentFragment() {

    /**
     * Built lazily with requireContext, so it must not be touched before the fragment is attached;
     * the adapter shows it whenever the list is empty.
     */
    private val emptyView by lazy { ComposeView(requireContext()) }

    private val adapter by lazy { PreSaleCalendarAdapter().apply { setEmptyView(emptyView) } }

    /**
     * Scoped to the parent fragment's ViewModel store, so the pagination state belongs to the
     * parent rather than to this fragment.
     */
    private val homeVM: HomeViewModel by viewModels(ownerProducer = { requireParentFragment() })

    private val mineVM: MineViewModel by viewModels(ownerProducer = { requireActivity().getAppVMStoreOwner() })

    companion object {
        fun newInstance() = PreSaleCalendarFragment()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // 设置监听器
        setupPaginationWithRefreshLayout(
            pagination = homeVM.preSaleCalendar,
            refreshLayout = refreshLayout,
            onSuccess = { page ->
                emptyView.setContent {
                    Empty(modifier = Modifier.autoGrayscale())
                }
                val list = page.records.flatMap { record ->
                    record.commodityVos.map {
                        it.copy(sellBeginTime = record.sellBeginTime)
                    }
                }
                if (page.isFirstPage()) {
                    adapter.setList(list)
                } else {
                    adapter.addData(list)
                }
            },
            onError = { ex ->
                emptyView.setContent {
                    // The retry calls autoRefresh, which runs the refresh listener set below.
                    Empty(exception = ex, modifier = Modifier.autoGrayscale()) {
                        refreshLayout.autoRefresh()
                    }
                }
                ToastUtils.showShort(ex.message)
            }
        )
        refreshLayout.setOnRefreshListener {
            homeVM.preSaleCalendar.refresh()
            homeVM.refreshBanners()
            homeVM.refreshMarketVisible()
            if (LoginManager.isLogin.value) {
                mineVM.refreshUnreadMsgCount()
            }
        }
        // 设置适配器
        recyclerView.adapter = adapter
    }
}
