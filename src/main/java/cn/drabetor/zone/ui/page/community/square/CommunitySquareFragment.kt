/*
 * Shows the community square screen: a two-page pager with the feed page first and the follow page
 * second, a page indicator attached to it, and an add button that opens the post-publishing popup.
 * The binding is created in onCreateView and must exist before onViewCreated wires up the adapter,
 * indicator and click listener. A coroutine tied to the view lifecycle collects the login state
 * and, on Logout, scrolls the pager back to the feed page.
 */
package cn.drabetor.zone.ui.page.community.square

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import cn.drabetor.zone.core.LoginManager
import cn.drabetor.zone.ui.databinding.CommunitySquareFragmentBinding
import cn.drabetor.zone.ui.ext.setOnDebounceClickListener
import cn.drabetor.zone.ui.page.community.post.publish.PostPublishPopup
import cn.drabetor.zone.ui.page.community.square.feed.CommunitySquareFeedFragment
import cn.drabetor.zone.ui.page.community.square.follow.CommunitySquareFollowFragment

/**
 * 广场首页
 */
class CommunitySquareFragment : Fragment() {

    /**
     * Assigned in onCreateView; reading it earlier throws because it is lateinit.
     */
    internal lateinit var binding: CommunitySquareFragmentBinding

    companion object {
        fun newInstance() = CommunitySquareFragment()
    }

    /**
     * Built on first access; the adapter reads only its size, so the pager has two pages.
     */
    private val fragments by lazy {
        listOf<Fragment>(CommunitySquareFeedFragment.newInstance(), CommunitySquareFollowFragment.newInstance())
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager adds the returned root to the
        // container itself.
        binding = CommunitySquareFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // 配置ViewPager2
        binding.pagerContent.adapter = object : FragmentStateAdapter(this) {
            override fun getItemCount(): Int = fragments.size
            // Builds a new instance for each position, following the page order of the lazy list.
            override fun createFragment(position: Int): Fragment = when (position) {
                // Position 0 is the feed page; any other position, here only 1, is the follow
                // page.
                0 -> CommunitySquareFeedFragment.newInstance()
                else -> CommunitySquareFollowFragment.newInstance()
            }
        }
        binding.indicator.setupWithViewPager2(binding.pagerContent)

        binding.ivAdd.setOnDebounceClickListener {
            // 发帖
            PostPublishPopup.show(it.context)
        }

        // 监听当前用户状态
        viewLifecycleOwner.lifecycleScope.launchWhenCreated {
            // Collection is cancelled when the view lifecycle drops below CREATED, so binding is
            // not touched after the view is destroyed.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.CREATED) {
                // States other than Logout leave the page alone; for example, logging out while on
                // page 1 animates the pager to page 0.
                LoginManager.state.collect { state ->
                    // 监听登录状态变化
                    if (state is LoginManager.State.Logout) {
                        // 当前为未登录状态时，回到Feed流
                        binding.pagerContent.setCurrentItem(0, true)
                    }
                }
            }
        }
    }
}
