/*
 * Shows a search bar above one of two child fragments and swaps between them as the
 * activity-scoped view model's search mode changes. The search view sends keywords and cancel
 * clicks to the view model, and its isSearchMode flow drives updateSearchMode. That method builds
 * and caches one child per mode, hides cached children, drops any others and shows the chosen one.
 */
package cn.drabetor.zone.ui.page.community.dao

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import cn.drabetor.zone.ui.R
import cn.drabetor.zone.ui.databinding.CommunityDaoFragmentBinding
import cn.drabetor.zone.ui.page.community.dao.deafult.CommunityDaoDefaultFragment
import cn.drabetor.zone.ui.page.community.dao.search.CommunityDaoSearchFragment
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class CommunityDaoFragment : Fragment() {

    lateinit var binding: CommunityDaoFragmentBinding
    /**
     * Activity-scoped, so the search mode and results outlive this fragment's view and are shared
     * with other fragments of the activity.
     */
    internal val daoVM: CommunityDaoViewModel by activityViewModels()

    // Child fragment cached per mode: true = search, false = default
    private val fragments: MutableMap<Boolean, Fragment> = mutableMapOf()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        binding = CommunityDaoFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.searchView.apply {
            onSearch = { keyword -> daoVM.search(keyword) }
            onCancelClick = { daoVM.setSearchMode(false) }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            // Collection stops when the view is destroyed and restarts with a new view, which
            // keeps binding current.
            viewLifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.CREATED) {
                daoVM.isSearchMode.collectLatest { binding.updateSearchMode(it) }
            }
        }
    }

    private fun CommunityDaoFragmentBinding.updateSearchMode(isSearchMode: Boolean) {
        searchView.isSearchMode = isSearchMode

        // The first true builds the search child and later trues reuse it, so each child keeps its
        // state across switches.
        val fragment = fragments[isSearchMode] ?: run {
            val newInstance: Fragment = if (isSearchMode) CommunityDaoSearchFragment()
                              else CommunityDaoDefaultFragment()
            fragments[isSearchMode] = newInstance
            newInstance
        }

        childFragmentManager.beginTransaction().apply {
            // Children not in the cache, such as ones the manager restored into a fresh instance,
            // are removed so only one child stays in the container.
            childFragmentManager.fragments.forEach { f ->
                if (f.isAdded) {
                    if (f in fragments.values) hide(f) else remove(f)
                }
            }

            // commitNow runs the transaction at once, so the next mode change sees the updated
            // isAdded state.
            if (fragment.isAdded) show(fragment) else add(R.id.main_container, fragment)
        }.commitNow()
    }

    companion object {
        fun newInstance() = CommunityDaoFragment()
    }
}
