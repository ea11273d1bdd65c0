/*
 * Shows the community square feed: a strip of recommended posts on top and a paged list of posts
 * below, both fed from the activity-scoped CommunitySquareViewModel. Body pages arrive through
 * setupPaginationWithRefreshLayout, which is handed the refresh layout and the view model's posts.
 * Three triggers call autoRefresh on that layout: a publish event from SharedFlowBus, each value
 * from LoginManager.isLogin, and the retry action of the error view. All collection is tied to
 * viewLifecycleOwner.
 */
package cn.drabetor.zone.ui.page.community.square.feed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import cn.drabetor.common.core.SharedFlowBus
import cn.drabetor.common.core.collect
import cn.drabetor.common.data.StateData
import cn.drabetor.common.thirdparty.setupPaginationWithRefreshLayout
import cn.drabetor.zone.core.LoginManager
import cn.drabetor.zone.core.PostEvent
import cn.drabetor.zone.ui.common.widget.compose.Empty
import cn.drabetor.zone.ui.common.widget.view.addSpaceItemDecoration
import cn.drabetor.zone.ui.databinding.CommunitySquareFeedFragmentBinding
import cn.drabetor.zone.ui.ext.setAdapterWithLifecycleOwner
import cn.drabetor.zone.ui.ext.toast
import cn.drabetor.zone.ui.page.community.post.PostAdapter
import cn.drabetor.zone.ui.page.community.square.CommunitySquareViewModel
import cn.drabetor.zone.ui.page.community.square.feed.top.TopPostAdapter
import cn.drabetor.zone.ui.page.community.square.feed.top.TopPostLayoutManager
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class CommunitySquareFeedFragment : Fragment() {
    companion object {
        fun newInstance() = CommunitySquareFeedFragment()
    }

    lateinit var binding: CommunitySquareFeedFragmentBinding
    /**
     * Scoped to the activity, so the same recommendedPosts and posts instances outlive this
     * fragment's view.
     */
    val squareVM: CommunitySquareViewModel by activityViewModels()

    /**
     * A single ComposeView is reused for every empty state; it stays blank until the first page
     * succeeds or fails.
     */
    private val emptyView by lazy {
        return@lazy ComposeView(requireContext())
    }

    val topPostAdapter: TopPostAdapter by lazy {
        TopPostAdapter()
    }
    
    /**
     * Creating this adapter also creates emptyView, which calls requireContext, so it must first
     * be used while the fragment is attached.
     */
    private val bodyPostAdapter: PostAdapter by lazy {
        PostAdapter().apply { 
            setEmptyView(emptyView)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = CommunitySquareFeedFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.recyclerTop.addSpaceItemDecoration(horizontalSpaceDp = 10)
        binding.recyclerTop.layoutManager = TopPostLayoutManager(view.context)
        binding.recyclerTop.adapter = topPostAdapter

        binding.recyclerBody.addSpaceItemDecoration(verticalSpaceDp = 10)
        binding.recyclerBody.setAdapterWithLifecycleOwner(this, bodyPostAdapter)

        viewLifecycleOwner.lifecycleScope.launch {
            // Each publish event on the bus reloads the body list through the refresh layout.
            SharedFlowBus.collect(PostEvent.Publish.javaClass) {
                binding.refreshLayout.autoRefresh(300)
            }
        }

        viewLifecycleOwner.lifecycleScope.launchWhenCreated {
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                // Only a Success with non-null data replaces the top list, so loading or error
                // states keep the records already shown.
                squareVM.recommendedPosts.collectLatest {
                    if (it is StateData.Success) {
                        it.data?.apply {
                            topPostAdapter.setList(records)
                        }
                    }
                }
            }
        }

        // onSuccess first resets the empty view to the plain Empty content, so an earlier error
        // message does not stay visible.
        viewLifecycleOwner.setupPaginationWithRefreshLayout(
            false,
            squareVM.posts,
            binding.refreshLayout,
            onSuccess = {
                emptyView.setContent { Empty() }
                if (it.isFirstPage) {
                    // After a refresh, page one replaces everything: with three pages loaded, only
                    // the new first page remains.
                    bodyPostAdapter.setList(it.records)
                } else {
                    // Later pages are appended after the rows already loaded.
                    bodyPostAdapter.addData(it.records)
                }
            },
            onError = {
                toast(it)
                emptyView.setContent {
                    // Retry goes through the refresh layout rather than calling the view model
                    // directly.
                    Empty(it) {
                        binding.refreshLayout.autoRefresh()
                    }
                }
            },
        )

        viewLifecycleOwner.lifecycleScope.launchWhenCreated {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.CREATED) {
                LoginManager.isLogin.collect {
                    // Each login value, whether a login or a logout, reloads the feed.
                    binding.refreshLayout.autoRefresh()
                }
            }
        }
    }

}
