/*
 * Shows one review of a dao with a paged list of its comments, and lets the user like, share and
 * reply to it. onCreate wires the views and starts collecting the view model's flows before it
 * passes the two ids from the launch intent to DaoReviewDetailViewModel.init. The header, the like
 * icon and the comment pager all read that view model's state. A finished reply refreshes both the
 * review and the comment pages.
 */
package cn.drabetor.zone.ui.page.community.dao.review.detail

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.ui.platform.ComposeView
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.lifecycleScope
import cn.drabetor.common.data.StateData
import cn.drabetor.common.data.getDataOrNull
import cn.drabetor.common.thirdparty.setupPaginationWithRefreshLayout
import cn.drabetor.zone.ui.R
import cn.drabetor.zone.ui.common.theme.ZoneTheme
import cn.drabetor.zone.ui.common.widget.compose.Empty
import cn.drabetor.zone.ui.databinding.CommunityDaoReviewDetailActivityBinding
import cn.drabetor.zone.ui.ext.setOnDebounceClickListener
import cn.drabetor.zone.ui.ext.toast
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class DaoReviewDetailActivity : AppCompatActivity() {

    companion object {
        private const val DaoIdKey = "daoId"
        private const val ReviewIdKey = "reviewId"

        @JvmStatic
        fun start(context: Context, daoId: Long, reviewId: Long) {
            context.startActivity(
                Intent(context, DaoReviewDetailActivity::class.java)
                    .putExtra(DaoIdKey, daoId)
                    .putExtra(ReviewIdKey, reviewId)
            )
        }
    }

    internal val reviewVM: DaoReviewDetailViewModel by viewModels()
    /**
     * Shared by the adapter and both pagination callbacks, which swap its Compose content between
     * the plain and error empty states.
     */
    private val emptyView by lazy {
        ComposeView(this)
    }
    private val adapter by lazy {
        ReviewCommentAdapter().apply {
            setEmptyView(emptyView)
        }
    }

    lateinit var binding: CommunityDaoReviewDetailActivityBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(
            this, R.layout.community_dao_review_detail_activity
        )
        initView()
        initData()
        reviewVM.init(intent.getLongExtra(DaoIdKey, 0), intent.getLongExtra(ReviewIdKey, 0))
    }

    private fun initView() {
        binding.topBar.setOnStartClick {
            finish()
        }
        binding.topBar.setOnEndClick { showSharePopup() }
        binding.ivShareBottom.setOnDebounceClickListener { showSharePopup() }
        binding.ivLikeBottom.setOnDebounceClickListener {
            (reviewVM.review.value as? StateData.Success)?.data?.let {
                reviewVM.updateLike(!it.isLike)
            }
        }
        binding.tvComment.setOnDebounceClickListener {
            // After a reply, both flows are refreshed so the header and the comment count pick it
            // up.
            ReviewReplyPopup.show(this, reviewVM.daoId, reviewVM.reviewId) {
                reviewVM.review.refresh()
                reviewVM.comments.refresh()
            }
        }

        binding.recyclerView.adapter = adapter
        setupPaginationWithRefreshLayout(
            false,
            reviewVM.comments,
            binding.refreshLayout,
            { page ->
                binding.tvIndicator.text = "评论（${page.total}条）"
                adapter.daoId = reviewVM.daoId
                adapter.reviewId = reviewVM.reviewId
                // The first page replaces the adapter's list, so a refresh does not duplicate
                // comments. Later pages are appended.
                if (page.isFirstPage) adapter.setList(page.records)
                else adapter.addData(page.records)
                // Resetting to the plain Empty after a successful load clears any error view left
                // by an earlier failed page.
                emptyView.setContent {
                    Empty()
                }
            },
            {
                toast(it)
                // The error view's click retries by refreshing the comment pager.
                emptyView.setContent {
                    Empty(
                        exception = it,
                        onClick = { reviewVM.comments.refresh() })
                }
            }
        )
        // This runs after the pagination setup, so pull-to-refresh stays off whatever that setup
        // enabled.
        binding.refreshLayout.setEnableRefresh(false)
    }

    private fun initData() {
        binding.composeHeader.setContent {
            ZoneTheme {
                ReviewHeader(reviewVM)
            }
        }
        lifecycleScope.launch {
            // Only a Success with non-null data changes the icon. Loading or error states keep the
            // last icon shown.
            reviewVM.review.collectLatest {
                if (it is StateData.Success) {
                    it.data?.let {
                        binding.ivLikeBottom.setImageResource(if (it.isLike) R.drawable.community_post_like_checked_ic else R.drawable.community_post_like_normal_ic)
                    }
                }
            }
        }
    }

    private fun showSharePopup() {
        (reviewVM.review.value as? StateData.Success)?.data?.let {
            // Sharing does not wait for the dao to load. A dao that has not loaded gives a blank
            // name.
            val daoName = reviewVM.dao.value.getDataOrNull()?.daoName ?: ""
            ReviewSharePopup.show(this, reviewVM.daoId, daoName, it)
        }
    }
}
