/*
 * Shows the DAOs the signed-in user has joined, page by page, with pull-to-refresh. The view
 * model's pagination loads the pages, and the pagination helper links it to the refresh layout and
 * calls back with each result or error. One lazily created ComposeView is the adapter's empty
 * view. Its content switches between a plain placeholder and an error placeholder with a retry
 * action.
 */
package cn.drabetor.zone.ui.page.community.dao.list.mine

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.ui.platform.ComposeView
import androidx.databinding.DataBindingUtil
import cn.drabetor.common.thirdparty.setupPaginationWithRefreshLayout
import cn.drabetor.zone.core.LoginManager
import cn.drabetor.zone.ui.R
import cn.drabetor.zone.ui.common.widget.compose.Empty
import cn.drabetor.zone.ui.common.widget.view.addSpaceItemDecoration
import cn.drabetor.zone.ui.databinding.CommunityDaoListActivityBinding
import cn.drabetor.zone.ui.ext.setAdapterWithLifecycleOwner
import cn.drabetor.zone.ui.ext.toast
import cn.drabetor.zone.ui.page.community.dao.DaoAdapter
import cn.drabetor.zone.ui.page.login.LoginActivity

/**
 * 我的 Dao 列表
 */
class DaoMineListActivity : AppCompatActivity() {
    companion object {

        @JvmStatic
        fun start(context: Context) {
            // When logged in, this screen opens; otherwise only the login screen opens and this
            // list is not shown.
            if (LoginManager.isLogin().value) {
                context.startActivity(Intent(context, DaoMineListActivity::class.java))
            } else {
                LoginActivity.start(context)
            }
        }
    }

    private lateinit var binding: CommunityDaoListActivityBinding
    private val viewModel: DaoMineListViewModel by viewModels()

    private val emptyView: ComposeView by lazy { ComposeView(this) }

    /**
     * Built once on first use, so the same empty view stays attached to the adapter for the
     * screen's lifetime.
     */
    private val adapter: DaoAdapter by lazy {
        DaoAdapter(true, true).also {
            it.setEmptyView(emptyView)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.community_dao_list_activity)

        binding.topBar.run {
            title = "我的DAO"
            setOnStartClick {
                finish()
            }
        }

        // 列表
        binding.recyclerView.run {
            addSpaceItemDecoration(verticalSpaceDp = 15)
            setAdapterWithLifecycleOwner(this@DaoMineListActivity, this@DaoMineListActivity.adapter)
        }

        // The first page replaces the list and later pages are appended. Each success resets the
        // empty view to the plain placeholder, so a retry prompt left by an earlier error is
        // cleared.
        setupPaginationWithRefreshLayout(
            true, viewModel.pagination, binding.refreshLayout, onSuccess = {
                emptyView.setContent { Empty() }
                if (it.isFirstPage) {
                    adapter.setList(it.records)
                } else {
                    adapter.addData(it.records)
                }
            }, onError = {
                it.toast()
                emptyView.setContent {
                    Empty(it) {
                        // Retry refreshes from the first page, so the next success replaces the
                        // list through setList.
                        viewModel.pagination.refresh()
                    }
                }
            }
        )
    }
}
