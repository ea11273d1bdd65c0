/*
 * Shows a community dao screen with a Compose header fed by the activity-scoped
 * CommunityDaoViewModel, above a ViewPager2 of two list pages linked to an indicator. Each
 * ListFragment reads a personal flag from its arguments and picks either the personal or the
 * public pagination from the same shared view model. Loaded pages go into a DaoAdapter: the first
 * page replaces its contents and later pages are appended. The adapter's empty view is a
 * ComposeView whose content becomes a plain empty state after a successful load, or an error state
 * with a retry action after a failure.
 */
package cn.drabetor.zone.ui.page.community.dao.deafult

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.viewpager2.adapter.FragmentStateAdapter

import cn.drabetor.common.thirdparty.setupPaginationWithRefreshLayout
import cn.drabetor.zone.ui.common.theme.ZoneTheme
import cn.drabetor.zone.ui.common.widget.view.addSpaceItemDecoration
import cn.drabetor.zone.ui.common.widget.compose.Empty
import cn.drabetor.zone.ui.databinding.CommunityDaoDefaultFragmentBinding
import cn.drabetor.zone.ui.ext.setAdapterWithLifecycleOwner
import cn.drabetor.zone.ui.ext.toast
import cn.drabetor.zone.ui.page.community.dao.CommunityDaoViewModel
import cn.drabetor.zone.ui.page.community.dao.DaoAdapter
import cn.drabetor.zone.ui.page.community.dao.deafult.components.MyDao
import cn.drabetor.zone.ui.page.home.HomeContentFragment

import com.blankj.utilcode.util.SizeUtils

class CommunityDaoDefaultFragment : Fragment() {

    private lateinit var binding: CommunityDaoDefaultFragmentBinding
    private val daoVM : CommunityDaoViewModel by activityViewModels()
    /**
     * Both pages are built once per outer fragment. Index 0 is the public list (false) and index 1
     * is the personal list (true), which is the order the pager shows them.
     */
    private val fragments by lazy {
        listOf(ListFragment.newInstance(false),ListFragment.newInstance(true))
    }

    class ListFragment: HomeContentFragment(){

        private val daoVM : CommunityDaoViewModel by activityViewModels()

        companion object{

            // Bundle key under which newInstance stores the flag that onViewCreated reads.
            private const val IsPersonalKey = "isPersonal"

            // Passing the flag through arguments lets it survive when the system recreates the
            // fragment.
            fun newInstance(isPersonal : Boolean) : ListFragment{
                return ListFragment().also {
                    it.arguments = Bundle().also{ bundle ->
                        bundle.putBoolean(IsPersonalKey, isPersonal)
                    }
                }
            }
        }

        /**
         * Created lazily because requireContext only works once the fragment is attached.
         */
        private val emptyView by lazy {
            ComposeView(requireContext())
        }

        private val adapter by lazy {
            DaoAdapter().apply {
                // The adapter shows this view when it has no items. Its content stays unset until
                // the first load succeeds or fails.
                setEmptyView(emptyView)
            }
        }

        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            super.onViewCreated(view, savedInstanceState)

            // 15dp, converted to pixels, pads the left, right and bottom; clipToPadding false lets
            // items scroll through that padding.
            SizeUtils.dp2px(15F).let { space ->
                recyclerView.setPadding(space,0,space,space)
                recyclerView.clipToPadding = false
                recyclerView.addSpaceItemDecoration(verticalSpaceDp = 15)
            }
            recyclerView.setAdapterWithLifecycleOwner(
                lifecycleOwner = viewLifecycleOwner,
                adapter = this.adapter
            )
            // A missing argument reads as false, so the public list is the fallback.
            val pagination = if(arguments?.getBoolean(IsPersonalKey) == true) daoVM.personalDaos else daoVM.publicDaos
            viewLifecycleOwner.setupPaginationWithRefreshLayout(
                true,
                pagination,
                refreshLayout,
                {page ->
                    if(page.isFirstPage){
                        adapter.setList(page.records)
                    }else{
                        adapter.addData(page.records)
                    }
                    emptyView.setContent {
                        Empty()
                    }
                },
                { exception ->
                    toast(exception)
                    emptyView.setContent {
                        // The retry action starts the refresh layout's refresh again.
                        Empty(exception = exception) {
                            refreshLayout.autoRefresh()
                        }
                    }
                }
            )
        }

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToParent is false because the fragment manager attaches the returned root itself.
        binding = CommunityDaoDefaultFragmentBinding.inflate(inflater,container,false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.composeTop.setContent {
            ZoneTheme {
                MyDao(daoVM)
            }
        }

        // Passing this fragment ties the page fragments to its child fragment manager and
        // lifecycle.
        binding.viewPager.setAdapter(object : FragmentStateAdapter(this){
            override fun getItemCount(): Int {
                return fragments.size
            }

            override fun createFragment(position: Int): Fragment {
                return fragments[position]
            }
        })
        // Binds the indicator to the pager so it follows page changes.
        binding.indicatorView.setupWithViewPager2(binding.viewPager)
    }

}
