/*
 * Shows the followed-posts feed of the community square in the list and refresh layout inherited
 * from HomeContentFragment. onViewCreated styles the list, binds the adapter to the view
 * lifecycle, then links the activity-shared followedPosts pagination to the refresh layout. First
 * pages replace the list, later pages append, and errors show a retryable empty view. A collector
 * on LoginManager.isLogin refreshes the feed on login and clears it on logout.
 */
package cn.drabetor.zone.ui.page.community.square.follow

import android.os.Bundle
import android.view.View
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import cn.drabetor.common.thirdparty.setupPaginationWithRefreshLayout
import cn.drabetor.zone.core.LoginManager
import cn.drabetor.zone.ui.common.widget.compose.Empty
import cn.drabetor.zone.ui.common.widget.view.addSpaceItemDecoration
import cn.drabetor.zone.ui.ext.setAdapterWithLifecycleOwner
import cn.drabetor.zone.ui.ext.toast
import cn.drabetor.zone.ui.page.community.post.PostAdapter
import cn.drabetor.zone.ui.page.community.square.CommunitySquareViewModel
import cn.drabetor.zone.ui.page.home.HomeContentFragment
import com.blankj.utilcode.util.SizeUtils

class CommunitySquareFollowFragment : HomeContentFragment() {

    companion object {
        fun newInstance(): CommunitySquareFollowFragment {
            return CommunitySquareFollowFragment()
        }
    }

    /**
     * Scoped to the activity, so sibling fragments share the same followedPosts pagination.
     */
    val squareVM: CommunitySquareViewModel by activityViewModels()

    /**
     * 空视图
     */
    private val emptyView: ComposeView by lazy {
        ComposeView(requireContext())
    }

    /**
     * 适配器
     */
    private val adapter: PostAdapter by lazy {
        // The empty view is attached once here; the pagination callbacks only swap its content.
        PostAdapter().apply { setEmptyView(emptyView) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // 初始化视图
        recyclerView.run {
            SizeUtils.dp2px(15f).let {
                setPadding(it, it, it, it)
            }
            // Lets items scroll through the 15dp padding instead of being clipped at it.
            clipToPadding = false
            addSpaceItemDecoration(verticalSpaceDp = 10)
            setAdapterWithLifecycleOwner(viewLifecycleOwner, this@CommunitySquareFollowFragment.adapter)
        }

        viewLifecycleOwner.setupPaginationWithRefreshLayout(
            pagination = squareVM.followedPosts,
            refreshLayout = refreshLayout,
            onSuccess = {
                emptyView.setContent {
                    Empty()
                }
                if (it.isFirstPage) {
                    adapter.setList(it.records)
                } else {
                    adapter.addData(it.records)
                }

            },
            onError = {
                toast(it)
                emptyView.setContent {
                    Empty(
                        exception = it,
                    ) {
                        // Retry goes through the refresh layout, just like a pull-down.
                        refreshLayout.autoRefresh()
                    }
                }
            }
        )

        // 登录状态变化时，刷新页面
        viewLifecycleOwner.lifecycleScope.launchWhenCreated {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.CREATED) {
                LoginManager.isLogin.collect {
                    // The emitted value is ignored; the current state picks the branch.
                    val loginState = LoginManager.state.value
                    when (loginState) {
                        is LoginManager.State.Login -> {
                            refreshLayout.autoRefresh()
                        }

                        is LoginManager.State.Logout -> {
                            // Stops any running load and ends both refresh animations before
                            // emptying the list.
                            squareVM.followedPosts.cancel()
                            refreshLayout.finishRefresh()
                            refreshLayout.finishLoadMore()
                            adapter.setList(null)
                        }
                    }
                }
            }
        }

    }

}
