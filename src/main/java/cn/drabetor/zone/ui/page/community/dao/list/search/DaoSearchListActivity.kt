/*
 * Shows a paged, pull-to-refresh list of DAOs matching a keyword handed in through the launching
 * intent. onCreate copies that keyword into the view model before wiring its pagination to the
 * refresh layout, so the first load already filters by it. Each successful page either replaces
 * the adapter's list (first page) or is appended to it. The shared Compose empty view shows either
 * a plain empty state or the error with a retry.
 */
package cn.drabetor.zone.ui.page.community.dao.list.search

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.ui.platform.ComposeView
import androidx.databinding.DataBindingUtil
import cn.drabetor.common.thirdparty.setupPaginationWithRefreshLayout
import cn.drabetor.zone.ui.R
import cn.drabetor.zone.ui.common.widget.compose.Empty
import cn.drabetor.zone.ui.common.widget.view.addSpaceItemDecoration
import cn.drabetor.zone.ui.databinding.CommunityDaoListActivityBinding
import cn.drabetor.zone.ui.ext.setAdapterWithLifecycleOwner
import cn.drabetor.zone.ui.ext.toast
import cn.drabetor.zone.ui.page.community.dao.DaoAdapter

class DaoSearchListActivity : AppCompatActivity() {

    companion object {
        /**
         * Intent extra name shared by start and onCreate; the keyword stored under it may be null.
         */
        private const val KeywordKey = "keyword"

        @JvmStatic
        fun start(context: Context, keyword: String?) {
            val intent = Intent(context, DaoSearchListActivity::class.java)
                .putExtra(KeywordKey, keyword)
            context.startActivity(intent)
        }
    }

    private val viewModel: DaoSearchListViewModel by viewModels()

    private val emptyView: ComposeView by lazy { ComposeView(this) }

    /**
     * Registers the shared empty view with the adapter; onSuccess and onError later swap that
     * view's content.
     */
    private val adapter: DaoAdapter by lazy {
        DaoAdapter(displayEnterOnJoined = false, displayDaoType = true).apply {
            setEmptyView(emptyView)
        }
    }

    private lateinit var binding: CommunityDaoListActivityBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.binding =
            DataBindingUtil.setContentView(this, R.layout.community_dao_list_activity)

        binding.topBar.title = "更多DAO"
        binding.topBar.setOnStartClick {
            finish()
        }

        binding.recyclerView.addSpaceItemDecoration(verticalSpaceDp = 15)
        binding.recyclerView.setAdapterWithLifecycleOwner(this, adapter)

        // Must be set before the pagination setup below, because initRefresh starts a load whose
        // request lambda reads this keyword.
        viewModel.keyword = intent.getStringExtra(KeywordKey)

        setupPaginationWithRefreshLayout(
            initRefresh = true,
            pagination = viewModel.pagination,
            refreshLayout = binding.refreshLayout,
            onSuccess = {
                emptyView.setContent { Empty() }
                if (it.isFirstPage) adapter.setList(it.records) else adapter.addData(it.records)
            },
            onError = {
                toast(it)
                emptyView.setContent {
                    Empty(exception = it, onClick = { viewModel.pagination.refresh() })
                }
            },
        )
    }
}
