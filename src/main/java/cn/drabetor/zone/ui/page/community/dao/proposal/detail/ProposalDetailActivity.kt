/*
 * Shows one proposal's detail as a Compose header above a paged list of votes, both fed by
 * ProposalDetailViewModel. onCreate binds the layout and puts the Compose header into the vote
 * adapter. It collects proposal state to pass the NFT name to the adapter, and routes vote pages
 * into the refresh layout. The view model is initialized last, with the id read from the intent.
 */
package cn.drabetor.zone.ui.page.community.dao.proposal.detail

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.ui.platform.ComposeView
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.lifecycleScope
import cn.drabetor.common.data.StateData
import cn.drabetor.common.thirdparty.setupPaginationWithRefreshLayout
import cn.drabetor.zone.ui.common.theme.ZoneTheme
import cn.drabetor.zone.ui.databinding.CommunityDaoProposalDetailActivityBinding
import cn.drabetor.zone.ui.ext.toast
import kotlinx.coroutines.launch

class ProposalDetailActivity : AppCompatActivity() {

    private lateinit var binding: CommunityDaoProposalDetailActivityBinding

    private val detailVM by viewModels<ProposalDetailViewModel>()

    private val headerView by lazy { ComposeView(this) }
    /**
     * The adapter is built on first use in onCreate, so the header view is attached before any
     * rows load.
     */
    private val adapter by lazy { ProposalVoteAdapter().apply {
        setHeaderView(headerView)
    }}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, cn.drabetor.zone.ui.R.layout.community_dao_proposal_detail_activity)
        binding.topBar.setOnStartClick {
            finish()
        }
        binding.recyclerView.adapter = adapter

        headerView.setContent {
            ZoneTheme {
                ProposalDetail(detailVM)
            }
        }

        lifecycleScope.launch {
            detailVM.proposal.collect { data ->
                if(data is StateData.Success) {
                    // Only a successful, non-null proposal updates the adapter, and every row is
                    // redrawn with the new name.
                    data.data?.let {
                        adapter.productName = it.nftName
                        adapter.notifyDataSetChanged()
                    }
                }
            }
        }

        setupPaginationWithRefreshLayout(
            false,
            detailVM.votes,
            binding.refreshLayout,
            { data ->
                if(data.isFirstPage) {
                    adapter.setList(data.records)
                } else {
                    adapter.addData(data.records)
                }
            },
            {
                toast(it)
            }
        )
        // Pull-to-refresh is turned off after the pagination setup call.
        binding.refreshLayout.setEnableRefresh(false)

        // If the extra is missing, the view model is initialized with 0.
        detailVM.init(intent.getLongExtra(ProposalIdKey, 0L))
    }

    companion object {
        private const val ProposalIdKey = "proposalId"
        @JvmStatic
        fun start(context: Context, proposalId: Long) {
            val intent = Intent(context, ProposalDetailActivity::class.java)
                .putExtra(ProposalIdKey, proposalId)
                context.startActivity(intent)
        }
    }

}
