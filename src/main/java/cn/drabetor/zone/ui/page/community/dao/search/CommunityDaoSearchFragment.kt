/*
 * Shows post search results in a refreshable list, with a Compose header that summarizes the
 * search. All state comes from the activity-scoped CommunityDaoViewModel: the header follows
 * searchResult, and the list follows the current state of postSearchResult. Pull-to-refresh
 * restarts the search, and load-more asks for the next page. Both gestures stay off until the
 * first page loads successfully, and the state updates also decide when the list is replaced,
 * appended or marked finished.
 */
package cn.drabetor.zone.ui.page.community.dao.search

import android.os.Bundle
import android.view.View
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import cn.drabetor.common.data.StateData
import cn.drabetor.common.data.response.Page
import cn.drabetor.zone.core.data.response.community.PostResponse
import cn.drabetor.zone.ui.common.theme.ZoneTheme
import cn.drabetor.zone.ui.common.widget.view.addSpaceItemDecoration
import cn.drabetor.zone.ui.ext.setAdapterWithLifecycleOwner
import cn.drabetor.zone.ui.ext.toast
import cn.drabetor.zone.ui.page.community.dao.CommunityDaoViewModel
import cn.drabetor.zone.ui.page.community.post.PostAdapter
import cn.drabetor.zone.ui.page.home.HomeContentFragment
import com.blankj.utilcode.util.SizeUtils
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

class CommunityDaoSearchFragment : HomeContentFragment() {
    /**
     * Scoped to the activity, so this fragment sees the search started elsewhere in the same
     * activity.
     */
    private val daoVM: CommunityDaoViewModel by activityViewModels()
    private val headerView by lazy { ComposeView(requireContext()) }
    private val adapter by lazy { PostAdapter() }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        adapter.addHeaderView(headerView)
        val padding = SizeUtils.dp2px(15f)
        recyclerView.run {
            setPadding(padding, padding, padding, padding)
            // Lets items scroll through the padded area instead of being clipped at the padding
            // edge.
            clipToPadding = false
            addSpaceItemDecoration(verticalSpaceDp = 10)
            setAdapterWithLifecycleOwner(viewLifecycleOwner, this@CommunityDaoSearchFragment.adapter)
        }
        headerView.setContent {
            val result by daoVM.searchResult.collectAsState(null)
            ZoneTheme {
                // The header renders nothing until a search result exists.
                result?.let {
                    SearchResultHeader(it)
                }
            }
        }
        refreshLayout.run {
            // Both gestures start disabled and are enabled only after a successful page arrives.
            setEnableRefresh(false)
            setEnableLoadMore(false)
            setOnRefreshListener {
                daoVM.refreshSearch()
            }
            setOnLoadMoreListener {
                daoVM.postSearchResult.next()
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection runs while the view lifecycle is at least CREATED, so it stops when the
            // view is destroyed.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.CREATED) {
                daoVM.postSearchResult.current
                    .collect {
                        // The list is cleared only when the first page is loading, so loading
                        // later pages keeps the rows already shown.
                        if (it is StateData.Loading && daoVM.postSearchResult.isFirstPage) {
                            adapter.setList(null)
                        }
                        if (it is StateData.Success) {
                            it.data?.let { page ->
                                if (page.isFirstPage) {
                                    adapter.setList(page.records)
                                } else {
                                    adapter.addData(page.records)
                                }
                                // Clearing the no-more-data flag on a first page lets a new search
                                // load more after an earlier one reached its end.
                                if (page.isFirstPage) refreshLayout.resetNoMoreData()
                                refreshLayout.setEnableRefresh(true)
                                refreshLayout.setEnableLoadMore(true)
                                // On the last page both indicators finish in no-more-data mode, so
                                // load-more stops requesting pages.
                                if (page.isLastPage) {
                                    refreshLayout.finishRefreshWithNoMoreData()
                                    refreshLayout.finishLoadMoreWithNoMoreData()
                                } else {
                                    refreshLayout.finishRefresh()
                                    refreshLayout.finishLoadMore()
                                }
                            }
                        }
                        if (it is StateData.Error) {
                            refreshLayout.finishRefresh(false)
                            refreshLayout.finishLoadMore(false)
                            toast(it.exception)
                        }
                    }
            }
        }
    }

}
