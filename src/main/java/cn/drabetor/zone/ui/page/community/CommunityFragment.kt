/*
 * Shows three community pages (square, dao and calendar) in a swipeable pager whose top bar is
 * linked to it. onCreateView inflates the layout and stores the binding, and onViewCreated then
 * reads that binding, so the two must run in that order. The pager's adapter draws its page count
 * and pages from one lazily built list.
 */
package cn.drabetor.zone.ui.page.community

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import cn.drabetor.zone.ui.databinding.MainCommunityFragmentBinding
import cn.drabetor.zone.ui.page.community.calendar.CommunityCalendarFragment
import cn.drabetor.zone.ui.page.community.dao.CommunityDaoFragment
import cn.drabetor.zone.ui.page.community.square.CommunitySquareFragment

class CommunityFragment : Fragment() {

    /**
     * List order sets the page order, so position 0 is the square and 2 is the calendar; the list
     * is built on first use and then kept.
     */
    private val fragments by lazy {
        listOf(
            CommunitySquareFragment.newInstance(),
            CommunityDaoFragment.newInstance(),
            CommunityCalendarFragment.newInstance(),
        )
    }

    private lateinit var binding: MainCommunityFragmentBinding

    companion object {

        fun newInstance(): CommunityFragment = CommunityFragment()

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = MainCommunityFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.apply {
            // The adapter is tied to this fragment, so its pages live under this fragment's child
            // fragments and lifecycle.
            pagerContent.adapter = object : FragmentStateAdapter(this@CommunityFragment) {
                override fun getItemCount(): Int = fragments.size

                override fun createFragment(position: Int): Fragment = fragments[position]
            }

            // The top bar is linked only after the adapter is set, so the pager already holds its
            // pages.
            topBar.setupWithViewPager2(pagerContent)
        }
    }
}
