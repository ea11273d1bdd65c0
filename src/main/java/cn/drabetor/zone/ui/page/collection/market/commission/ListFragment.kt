/*
 * Shows a pull-to-refresh, paginated list of commission sale records. The SaleStatus passed in its
 * arguments picks one of several pagination sources on the activity-scoped
 * CommissionSaleViewModel. setupPaginationWithRefreshLayout drives the loading. Its success
 * callback feeds records into the adapter, and its failure callback switches the empty view to an
 * error state with a retry.
 */
package cn.drabetor.zone.ui.page.collection.market.commission

import android.os.Bundle
import android.view.View
import androidx.compose.ui.platform.ComposeView
import androidx.core.os.bundleOf
import androidx.fragment.app.activityViewModels
import cn.drabetor.zone.ui.page.home.HomeContentFragment
import cn.drabetor.common.thirdparty.setupPaginationWithRefreshLayout
import cn.drabetor.zone.ui.common.widget.compose.DefaultEmpty
import cn.drabetor.zone.ui.common.widget.compose.DefaultErrorEmpty
import com.blankj.utilcode.util.ToastUtils

class ListFragment : HomeContentFragment() {

    private val adapter by lazy {
        CommissionSaleAdapter(viewModel)
            .apply { setEmptyView(emptyView) }
    }

    private val emptyView by lazy { ComposeView(requireContext()) }

    private val viewModel: CommissionSaleViewModel by activityViewModels()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A missing arguments bundle and a null status both take the null branch and use
        // viewModel.pagination.
        val paginationWrapper = when (arguments?.getParcelable<SaleStatus>(SALE_STATUS)) {
            null -> viewModel.pagination
            SaleStatus.Pending -> viewModel.paginationForPending
            SaleStatus.OnSale -> viewModel.paginationForOnSale
            SaleStatus.Sold -> viewModel.paginationForSold
        }

        setupPaginationWithRefreshLayout(
            false,
            paginationWrapper,
            refreshLayout,
            {
                emptyView.setContent { DefaultEmpty() }
                // The first page replaces the whole list and later pages are appended, and each
                // success resets the empty view to its plain state.
                if (it.isFirstPage) adapter.setList(it.records) else adapter.addData(it.records)
            },
            { throwable ->
                emptyView.setContent { DefaultErrorEmpty(throwable) { refreshLayout.autoRefresh() } }
                ToastUtils.showShort(throwable.message)
            }
        )
        recyclerView.adapter = adapter
    }

    companion object {
        private const val SALE_STATUS = "status"

        /**
         * Passing null stores a null status, which onViewCreated maps to viewModel.pagination.
         */
        fun newInstance(status: SaleStatus?): ListFragment {
            return ListFragment()
                .apply { arguments = bundleOf(SALE_STATUS to status) }
        }
    }
}
