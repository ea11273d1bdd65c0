package cn.drabetor.zone.ui.page.mine.notice.community

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.ui.platform.ComposeView
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelLazy

import cn.drabetor.common.core.appVMStoreOwner
import cn.drabetor.common.thirdparty.setupPaginationWithRefreshLayout
import cn.drabetor.zone.core.LoginManager
import cn.drabetor.zone.core.data.response.user.UserNoticeCommunityResponse
import cn.drabetor.zone.ui.R
import cn.drabetor.zone.ui.common.widget.compose.Empty
import cn.drabetor.zone.ui.common.widget.view.addSpaceItemDecoration
import cn.drabetor.zone.ui.databinding.NoticeListLayoutBinding
import cn.drabetor.zone.ui.ext.toast
import cn.drabetor.zone.ui.page.login.LoginActivity
import cn.drabetor.zone.ui.page.mine.MineViewModel

/**
 * 社区通知
 *
 */
class NoticeCommunityActivity : AppCompatActivity() {

    // Shared with other pages through the application-wide view model store
    private val mineVM: MineViewModel by ViewModelLazy(
        MineViewModel::class,
        { appVMStoreOwner.viewModelStore },
        { defaultViewModelProviderFactory }
    )
    /**
     * Scoped to this activity, unlike mineVM, so the notice list is dropped when the page
     * finishes.
     */
    private val noticeVM by viewModels<NoticeCommunityViewModel>()

    companion object {
        @JvmStatic
        fun start(context: Context) {
            // Without a login the notice page is never opened; the login page is shown instead.
            if (LoginManager.isLogin.value) {
                context.startActivity(Intent(context, NoticeCommunityActivity::class.java))
            } else {
                LoginActivity.start(context)
            }
        }
    }

    lateinit var binding: NoticeListLayoutBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.notice_list_layout)
        binding.topBar.setOnStartClick { finish() }
        binding.topBar.title = "社区通知"

        this.setupPaginationWithRefreshLayout<UserNoticeCommunityResponse>(
            pagination = noticeVM.getNotices(),
            refreshLayout = binding.refreshLayout,
            onSuccess = {
                emptyView.setContent { }
                if (it.isFirstPage) {
                    // The first page replaces the list, so a refresh drops stale rows instead of
                    // appending duplicates.
                    adapter.setList(it.records)
                    // A first page means a fresh load or refresh, so the unread count is re-read
                    // here; later pages leave it alone.
                    mineVM.refreshUnreadMsgCount()
                } else {
                    adapter.addData(it.records)
                }
            }, onError = {
                toast(it)
                emptyView.setContent { Empty(exception = it, onClick = { binding.refreshLayout.autoRefresh() }) }
            }
        )
        binding.recyclerView.addSpaceItemDecoration(verticalSpaceDp = 15)
        // The adapter is created lazily here, after the pagination callbacks that use it have been
        // registered.
        binding.recyclerView.adapter = adapter
    }

    private val emptyView by lazy {
        ComposeView(this)
    }
    private val adapter by lazy {
        NoticeCommunityAdapter().apply {
            // The adapter shows this view when its list is empty; onReady clears it and onFail
            // fills it with an error and a retry action.
            setEmptyView(emptyView)
        }
    }

}
