package cn.drabetor.zone.ui.page.home.news

import android.os.Bundle
import android.view.View
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.viewModels
import cn.drabetor.common.core.getAppVMStoreOwner
import cn.drabetor.common.thirdparty.setupPaginationWithRefreshLayout
import cn.drabetor.zone.core.LoginManager
import cn.drabetor.zone.ui.common.widget.compose.DefaultEmpty
import cn.drabetor.zone.ui.common.widget.compose.DefaultErrorEmpty
import cn.drabetor.zone.ui.page.home.HomeContentFragment
import cn.drabetor.zone.ui.page.home.HomeViewModel
import cn.drabetor.zone.ui.page.mine.MineViewModel
import com.blankj.utilcode.util.ToastUtils

class AuditModeNewsFragment : HomeContentFragment() {

    private val emptyView: ComposeView by lazy { ComposeView(requireContext()) }
    private val adapter by lazy {
        AuditModeNewsAdapter().apply {
            setEmptyView(emptyView)
        }
    }

    private val homeVM: HomeViewModel by viewModels(ownerProducer = { requireParentFragment() })
    private val mineVM: MineViewModel by viewModels(ownerProducer = { requireActivity().getAppVMStoreOwner() })
    private val newsVM: AuditModeNewsViewModel by viewModels()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupPaginationWithRefreshLayout(
            pagination = newsVM.news,
            refreshLayout = this@AuditModeNewsFragment.refreshLayout,
            onSuccess = {
                emptyView.setContent { DefaultEmpty() }
                if (it.isFirstPage) {
                    adapter.setList(it.records)
                } else {
                    adapter.addData(it.records)
                }
            },
            onError = {
                emptyView.setContent { DefaultErrorEmpty(exception = it) { refreshLayout.autoRefresh() } }
                ToastUtils.showShort(it.message)
            }
        )

        refreshLayout.setOnRefreshListener {
            newsVM.news.refresh()
            homeVM.refreshBanners()
            if (LoginManager.isLogin.value) mineVM.refreshUnreadMsgCount()
        }

        this@AuditModeNewsFragment.recyclerView.adapter = adapter
    }

    companion object {
        fun newInstance(): AuditModeNewsFragment {
            return AuditModeNewsFragment()
        }
    }
}
