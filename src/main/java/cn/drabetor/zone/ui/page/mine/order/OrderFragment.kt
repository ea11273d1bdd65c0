/*
 * Shows one tab of the user's order list. The order status passed to newInstance picks one of the
 * shared view model's paginated sources, which is bound to the inherited refresh layout, and each
 * loaded page is fed into a list adapter. Because the view model comes from activityViewModels,
 * every order tab in the same activity shares one OrderViewModel and its paging state, so a tab's
 * data outlives the fragment's view.
 */
package cn.drabetor.zone.ui.page.mine.order

import android.os.Bundle
import android.view.View
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.activityViewModels
import cn.drabetor.common.thirdparty.setupPaginationWithRefreshLayout
import cn.drabetor.zone.core.data.response.payment.ORDER_STATUS_CANCEL
import cn.drabetor.zone.core.data.response.payment.ORDER_STATUS_CREATED
import cn.drabetor.zone.core.data.response.payment.ORDER_STATUS_SUCCESS
import cn.drabetor.zone.ui.common.widget.compose.DefaultErrorEmpty
import cn.drabetor.zone.ui.page.home.HomeContentFragment
import com.blankj.utilcode.util.ToastUtils

class OrderFragment : HomeContentFragment() {
    companion object {
        private const val ORDER_STATUS_KEY = "orderStatus"

        /**
         * The status is stored in the arguments bundle so it comes back when the system recreates
         * the fragment.
         */
        fun newInstance(orderStatus: Int): OrderFragment {
            return OrderFragment().apply {
                val args = Bundle()
                args.putInt(ORDER_STATUS_KEY, orderStatus)
                arguments = args
            }
        }
    }

    private val emptyView by lazy { ComposeView(requireContext()) }
    /**
     * The empty view is attached when the adapter is first used, so the same ComposeView shows
     * either nothing or the error state below.
     */
    private val adapter by lazy { OrderAdapter().apply { setEmptyView(emptyView) } }

    private val orderVM: OrderViewModel by activityViewModels()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A missing arguments bundle gives null here, which falls into the else branch and shows
        // all orders.
        val orderStatus = arguments?.getInt(ORDER_STATUS_KEY)
        val pagination = when (orderStatus) {
            ORDER_STATUS_CREATED -> orderVM.ordersWithCreated
            ORDER_STATUS_SUCCESS -> orderVM.ordersWithSuccess
            ORDER_STATUS_CANCEL -> orderVM.ordersWithCancel
            else -> orderVM.orders
        }
        setupPaginationWithRefreshLayout(
            false,
            pagination,
            refreshLayout,
            {
                // Clearing the content on success removes any earlier error display, so an empty
                // result does not keep showing a stale error.
                emptyView.setContent { }
                // A first page replaces the whole list, for example after a pull to refresh, while
                // later pages are appended to it.
                if (it.isFirstPage) adapter.setList(it.records)
                else adapter.addData(it.records)
            },
            {
                // On failure the error is shown in the empty area with a retry that starts a
                // refresh, and a toast shows the message as well.
                emptyView.setContent {
                    DefaultErrorEmpty(
                        exception = it,
                        onClick = { refreshLayout.autoRefresh() }
                    )
                }
                ToastUtils.showShort(it.message)
            }
        )
        recyclerView.adapter = adapter
    }

}
