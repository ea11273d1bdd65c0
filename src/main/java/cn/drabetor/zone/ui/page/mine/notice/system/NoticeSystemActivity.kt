/*
 * Shows the user's notices as a paged list that supports pull-to-refresh.
 * setupPaginationWithRefreshLayout feeds pages from noticeVM.notices into the adapter. A first
 * page replaces the list and asks mineVM to refresh the unread count. Any later page is appended
 * to the list. A Compose empty view shows either a plain empty state or the error with a retry.
 * Tapping an item's more link opens the notice in WebActivity.
 */
package cn.drabetor.zone.ui.page.mine.notice.system

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.ui.platform.ComposeView
import androidx.databinding.DataBindingUtil
import cn.drabetor.common.core.appViewModels
import cn.drabetor.common.thirdparty.setupPaginationWithRefreshLayout
import cn.drabetor.zone.core.LoginManager
import cn.drabetor.zone.core.data.response.user.UserNoticeResponse
import cn.drabetor.zone.ui.R
import cn.drabetor.zone.ui.common.widget.compose.Empty
import cn.drabetor.zone.ui.common.widget.view.addSpaceItemDecoration
import cn.drabetor.zone.ui.databinding.NoticeListLayoutBinding
import cn.drabetor.zone.ui.ext.toast
import cn.drabetor.zone.ui.page.login.LoginActivity
import cn.drabetor.zone.ui.page.mine.MineViewModel
import cn.drabetor.zone.ui.page.web.WebActivity

class NoticeSystemActivity : AppCompatActivity() {

    private lateinit var binding: NoticeListLayoutBinding

    private val mineVM by appViewModels<MineViewModel>()
    private val noticeVM by viewModels<NoticeSystemViewModel>()

    /**
     * Until the first result arrives, no content is set, so an empty list shows nothing.
     */
    private val emptyView by lazy {
        ComposeView(this)
    }

    private val adapter by lazy {
        NoticeSystemAdapter().apply {
            setEmptyView(emptyView)
            // Only taps on tv_more reach the listener below. The adapter hides tv_more when
            // relationUrl is blank, so a tap here comes from an item that has a link.
            addChildClickViewIds(R.id.tv_more)
            setOnItemChildClickListener { adapter, _, position ->
                val notice = adapter.getItem(position) as UserNoticeResponse
                WebActivity.start(this@NoticeSystemActivity, notice.title, notice.relationUrl)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.notice_list_layout)
        binding.topBar.setOnStartClick {
            finish()
        }
        binding.topBar.title = "站内信"
        // Every result, success or error, replaces the empty view's content.
        setupPaginationWithRefreshLayout(
            pagination = noticeVM.notices,
            refreshLayout = binding.refreshLayout,
            onSuccess = {
                emptyView.setContent {
                    Empty()
                }
                if (it.isFirstPage) {
                    // A first page, from the initial load or a refresh, replaces the whole list.
                    // This keeps refreshed data from stacking on top of stale rows.
                    adapter.setList(it.records)
                    // 刷新未读消息数
                    mineVM.refreshUnreadMsgCount()
                } else {
                    adapter.addData(it.records)
                }
            },
            onError = {
                it.toast()
                emptyView.setContent {
                    // Retrying calls autoRefresh, which goes back through this same pagination and
                    // reloads the first page.
                    Empty(it, onClick = {
                        binding.refreshLayout.autoRefresh()
                    })
                }
            }
        )
        binding.recyclerView.addSpaceItemDecoration(verticalSpaceDp = 15)
        binding.recyclerView.adapter = adapter
    }

    companion object {
        @JvmStatic
        fun start(context: Context) {
            // Login state is read once, when start is called.
            if (LoginManager.isLogin().value) {
                context.startActivity(Intent(context, NoticeSystemActivity::class.java))
            } else {
                LoginActivity.start(context)
            }
        }
    }

}
