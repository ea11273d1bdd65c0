/*
 * Shows the reviews of one dao as a paged list with a sort toggle. The dao's id, name and logo
 * come in as Intent extras set by start. onCreate passes the id and name to the adapter and view
 * model and wires the top bar, sort label and Compose header, then initRecyclerView turns the view
 * model's paging state into adapter updates and refresh-layout calls. A single ComposeView is the
 * adapter's empty view and switches between loading, empty and error content. viewModel.init runs
 * last, after both collectors have been launched.
 */
package cn.drabetor.zone.ui.page.community.dao.review.list

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.ui.platform.ComposeView
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.lifecycleScope
import cn.drabetor.common.data.StateData
import cn.drabetor.zone.core.data.response.community.DaoResponse
import cn.drabetor.zone.ui.R
import cn.drabetor.zone.ui.common.widget.compose.Loading
import cn.drabetor.zone.ui.common.widget.view.CollapsingTopBarLayout
import cn.drabetor.zone.ui.common.widget.view.TopBar
import cn.drabetor.zone.ui.common.theme.ZoneTheme
import cn.drabetor.zone.ui.common.widget.compose.Empty
import cn.drabetor.zone.ui.common.widget.view.addSpaceItemDecoration
import cn.drabetor.zone.ui.databinding.CommunityDaoReviewListActivityBinding
import cn.drabetor.zone.ui.ext.setAdapterWithLifecycleOwner
import cn.drabetor.zone.ui.ext.setOnDebounceClickListener
import cn.drabetor.zone.ui.ext.toast
import com.blankj.utilcode.util.ColorUtils
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class DaoReviewListActivity : AppCompatActivity() {

    companion object {
        private const val DaoIdKey = "daoId"
        private const val DaoNameKey = "daoName"
        private const val DaoAvatarKey = "daoAvatar"

        @JvmStatic
        fun start(context: Context, dao: DaoResponse) {
            context.startActivity(
                Intent(context, DaoReviewListActivity::class.java)
                    .putExtra(DaoIdKey, dao.validId)
                    .putExtra(DaoNameKey, dao.daoName)
                    .putExtra(DaoAvatarKey, dao.daoLogo)
            )
        }
    }

    private val viewModel: DaoReviewListViewModel by viewModels()
    private val emptyView by lazy { ComposeView(this) }
    /**
     * The empty view is attached once, on first use of the adapter, so later setContent calls on
     * emptyView change what the empty list shows without reattaching it.
     */
    private val adapter by lazy {
        DaoReviewAdapter().apply { setEmptyView(emptyView) }
    }

    private lateinit var binding: CommunityDaoReviewListActivityBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.community_dao_review_list_activity)
        // A missing id falls back to 0, and missing strings become empty, so an empty name gives a
        // title with nothing before the suffix.
        val daoId = intent.getLongExtra(DaoIdKey, 0)
        val daoName = intent.getStringExtra(DaoNameKey).orEmpty()
        val daoAvatar = intent.getStringExtra(DaoAvatarKey).orEmpty()
        adapter.daoId = daoId
        adapter.daoName = daoName
        binding.run {
            topBar.setOnStartClick { finish() }
            topBar.title = "${daoName}的评价"
            tvSort.setOnDebounceClickListener {
                viewModel.switchSortType()
            }
            composeHeader.setContent {
                ZoneTheme {
                    DaoReviewListHeader(daoAvatar, viewModel)
                }
            }
            // Fade in the top bar background as the header collapses
            collapsing.setOnTopBarOffsetChangedListener(object :
                CollapsingTopBarLayout.OnTopBarOffsetChangedListener {
                override fun onChanged(topBar: TopBar, offset: Int, maxOffset: Int) {
                    // The alpha is the fraction of the collapse travelled: an offset of 30 with a
                    // maxOffset of 120 gives 0.25, a quarter-opaque background.
                    topBar.setBackgroundColor(
                        ColorUtils.setAlphaComponent(ColorUtils.getColor(R.color.background), offset.toFloat() / maxOffset)
                    )
                }
            })
            lifecycleScope.launch {
                // collectLatest keeps the label in step with every sort change, including the
                // initial value the view model exposes.
                viewModel.sortType.collectLatest { sortType ->
                    tvSort.text = when (sortType) {
                        DaoReviewListViewModel.SortType.Newest -> "最新"
                        DaoReviewListViewModel.SortType.Hottest -> "最热"
                    }
                }
            }
        }
        initRecyclerView()
        viewModel.init(daoId, daoName)
    }

    private fun initRecyclerView() {
        binding.recyclerView.setAdapterWithLifecycleOwner(this, adapter)
        binding.recyclerView.addSpaceItemDecoration(verticalSpaceDp = 15)
        // Pull-to-refresh stays off for the whole screen, and load-more stays off until the first
        // successful page turns it on below.
        binding.refreshLayout.setEnableRefresh(false)
        binding.refreshLayout.setEnableLoadMore(false)
        binding.refreshLayout.setOnLoadMoreListener { viewModel.reviews.next() }
        lifecycleScope.launch {
            viewModel.reviews.current.collect {
                // The loading content is set on the empty view only; rows already in the adapter
                // are not cleared here.
                if (it is StateData.Loading) {
                    emptyView.setContent { Loading() }
                }
                if (it is StateData.Success) {
                    // A success with null data is ignored, leaving both the list and the refresh
                    // layout as they were.
                    it.data?.let { pager ->
                        emptyView.setContent { Empty() }
                        // A first page replaces the whole list and clears the no-more-data flag,
                        // so a reload after sorting can page again; any later page is appended.
                        if (pager.isFirstPage) {
                            binding.refreshLayout.resetNoMoreData()
                            adapter.setList(pager.records)
                        } else {
                            adapter.addData(pager.records)
                        }
                        binding.refreshLayout.setEnableLoadMore(true)
                        // On the last page both finish calls mark no more data, which stops
                        // further load-more triggers until resetNoMoreData runs on a new first
                        // page.
                        if (pager.isLastPage) {
                            binding.refreshLayout.finishRefreshWithNoMoreData()
                            binding.refreshLayout.finishLoadMoreWithNoMoreData()
                        } else {
                            binding.refreshLayout.finishRefresh()
                            binding.refreshLayout.finishLoadMore()
                        }
                    }
                }
                // An error is toasted, and the empty view shows it with a retry that calls
                // reviews.refresh().
                if (it is StateData.Error) {
                    it.exception.toast()
                    emptyView.setContent { Empty(it.exception) { viewModel.reviews.refresh() } }
                    // Only an animation that is actually running is finished, and false reports
                    // the attempt as failed.
                    if (binding.refreshLayout.isRefreshing) {
                        binding.refreshLayout.finishRefresh(false)
                    }
                    if (binding.refreshLayout.isLoading) {
                        binding.refreshLayout.finishLoadMore(false)
                    }
                }
            }
        }
    }
}
