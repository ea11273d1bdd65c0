/*
 * Shows a paged list of transfer records for one direction, given or received, read from the
 * argument that newInstance stores. That direction selects a pagination from a view model shared
 * with the activity. The refresh-layout helper then feeds each loaded page to the adapter. A first
 * page replaces the list and later pages append to it, while a failure shows an error view and a
 * toast.
 */
package cn.drabetor.zone.ui.page.mine.transfer

import android.os.Bundle
import android.view.View
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.activityViewModels
import cn.drabetor.common.thirdparty.setupPaginationWithRefreshLayout
import cn.drabetor.zone.ui.common.widget.compose.DefaultEmpty
import cn.drabetor.zone.ui.common.widget.compose.DefaultErrorEmpty
import cn.drabetor.zone.ui.page.home.HomeContentFragment
import com.blankj.utilcode.util.ToastUtils

class RecordFragment : HomeContentFragment() {
    /**
     * Lazy, so requireContext runs only after attachment; one view serves both the empty and error
     * states.
     */
    private val emptyView by lazy { ComposeView(requireContext()) }
    private val viewModel by activityViewModels<TransferRecordViewModel>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without this argument no adapter is attached and the list stays blank.
        arguments?.getParcelable<TransferType>(TypeKey)?.let {
            setupPagination(it)
        }
    }

    private fun setupPagination(type: TransferType) {
        val adapter = TransferRecordAdapter(type)
        adapter.setEmptyView(emptyView)
        val pagination = when (type) {
            TransferType.Given -> viewModel.paginationForGiven
            TransferType.Received -> viewModel.paginationForReceived
        }
        setupPaginationWithRefreshLayout(true, pagination, refreshLayout, {
            // Reset on every success so an earlier error view does not linger.
            emptyView.setContent { DefaultEmpty() }

            if (it.isFirstPage)
                adapter.setList(it.records)
            else
                adapter.addData(it.records)

        }, {
            // Tapping the error view retries by re-triggering the refresh layout.
            emptyView.setContent { DefaultErrorEmpty(it, onClick = { refreshLayout.autoRefresh() }) }
            ToastUtils.showShort(it.message)
        })

        recyclerView.adapter = adapter
    }


    companion object {
        private const val TypeKey = "type"
        fun newInstance(type: TransferType) = RecordFragment().apply {
            arguments = Bundle().apply {
                putParcelable(TypeKey, type)
            }
        }
    }
}
