/*
 * Shows an amber screen with a Compose header and a two-page pager of prize lists, all backed by
 * one activity-scoped AmberViewModel. Each page is an AmberPrizeFragment that reads that same view
 * model and uses its boolean argument to pick between the general and personal award paginations.
 * The activity closes itself when login state turns to Logout and opens SignSuccessActivity when
 * signing succeeds. Info is refreshed on every resume, and start sends logged-out users to
 * LoginActivity instead of this screen.
 */
package cn.drabetor.zone.ui.page.community.amber

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.ui.platform.ComposeView
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.GridLayoutManager
import androidx.viewpager2.adapter.FragmentStateAdapter
import cn.drabetor.common.data.StateData
import cn.drabetor.common.thirdparty.setupPaginationWithRefreshLayout
import cn.drabetor.zone.core.LoginManager
import cn.drabetor.zone.ui.R
import cn.drabetor.zone.ui.common.theme.ZoneTheme
import cn.drabetor.zone.ui.common.widget.compose.Empty
import cn.drabetor.zone.ui.common.widget.view.addSpaceItemDecoration
import cn.drabetor.zone.ui.databinding.AmberActivityBinding
import cn.drabetor.zone.ui.ext.toast
import cn.drabetor.zone.ui.page.community.amber.components.AmberHeader
import cn.drabetor.zone.ui.page.community.amber.components.AmberPrizeAdapter
import cn.drabetor.zone.ui.page.community.amber.sign.SignSuccessActivity
import cn.drabetor.zone.ui.page.home.HomeContentFragment
import cn.drabetor.zone.ui.page.login.LoginActivity
import com.blankj.utilcode.util.SizeUtils

class AmberActivity : AppCompatActivity() {

    private lateinit var binding: AmberActivityBinding

    private val amberVM by viewModels<AmberViewModel>()

    /**
     * Built once, so the pager adapter hands back the same instances; position 0 lists all prizes
     * (false) and position 1 the user's own (true).
     */
    private val fragments: List<Fragment> by lazy {
        listOf(
            AmberPrizeFragment.newInstance(false),
            AmberPrizeFragment.newInstance(true)
        )
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.amber_activity)
        // Enabled from creation, so back always just finishes the activity.
        onBackPressedDispatcher.addCallback(object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                finish()
            }
        })

        binding.composeHeader.setContent {
            ZoneTheme {
                AmberHeader(amberVM)
            }
        }

        // createFragment returns the prebuilt list entries instead of creating new fragments.
        binding.pagerContent.adapter = object : FragmentStateAdapter(this) {
            override fun getItemCount() = fragments.size
            override fun createFragment(position: Int) = fragments[position]
        }
        binding.pagerIndicator.setupWithViewPager2(binding.pagerContent)

        binding.collapsing.setOnTopBarOffsetChangedListener(AmberTopBarOffsetListener)

        // Collects login state while the lifecycle is at least CREATED; only Logout reacts,
        // closing the screen, and other states are ignored.
        lifecycleScope.launchWhenCreated {
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                LoginManager.run {
                    state.collect { state ->
                        when (state) {
                            is LoginManager.State.Logout -> finish()
                            else -> {}
                        }
                    }
                }
            }
        }

        // Only a Success emission reacts, passing todayAmber and the large amber image view to
        // SignSuccessActivity.
        lifecycleScope.launchWhenCreated {
            amberVM.signing.collect {
                when (it) {
                    is StateData.Success -> {
                        SignSuccessActivity.start(this@AmberActivity, amberVM.todayAmber, binding.ivAmberLarge)
                    }

                    else -> {}
                }
            }
        }
    }

    /**
     * Runs on every return to the foreground, so info is reloaded again after coming back from
     * another activity.
     */
    override fun onResume() {
        super.onResume()
        amberVM.info.refresh()
    }


    /**
     * One page of the pager; both pages share the activity's AmberViewModel through
     * activityViewModels.
     */
    class AmberPrizeFragment : HomeContentFragment() {

        private val amberVM by activityViewModels<AmberViewModel>()

        /**
         * Created on first use, which happens inside onViewCreated, where requireContext is valid.
         */
        private val emptyView by lazy {
            ComposeView(requireContext())
        }

        /**
         * The adapter is shown the empty view whenever it has no records.
         */
        private val adapter by lazy {
            AmberPrizeAdapter(isMyPrize).apply {
                setEmptyView(emptyView)
            }
        }

        /**
         * Missing arguments fall back to false, the general prize list.
         */
        private val isMyPrize: Boolean by lazy { arguments?.getBoolean(IsMyPrizeKey) ?: false }

        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            super.onViewCreated(view, savedInstanceState)

            val normalSpace = SizeUtils.dp2px(15f)
            recyclerView.run {
                setPadding(normalSpace, 0, normalSpace, normalSpace)
                clipToPadding = false
                addSpaceItemDecoration(verticalSpaceDp = 15, horizontalSpaceDp = 15)
                layoutManager = GridLayoutManager(requireContext(), 2)
                adapter = this@AmberPrizeFragment.adapter
            }

            // The flag decides which of the view model's two paginations this page loads and
            // refreshes.
            val pagination = if (isMyPrize) amberVM.myAmberAwards else amberVM.amberAwards
            viewLifecycleOwner.setupPaginationWithRefreshLayout(
                true,
                pagination,
                refreshLayout,
                { page ->
                    emptyView.setContent {}
                    // Every successful page first clears the empty view; the first page replaces
                    // the list, so refreshing from 3 records to 2 shows 2, while later pages
                    // append.
                    if (page.isFirstPage) {
                        adapter.setList(page.records)
                    } else {
                        adapter.addData(page.records)
                    }
                },
                { error ->
                    toast(error)

                    // On failure the empty view shows the error, and tapping it refreshes the same
                    // pagination.
                    emptyView.setContent {
                        Empty(error,
                            onClick = {
                                pagination.refresh()
                            }
                        )
                    }
                }
            )

        }


        companion object {

            private const val IsMyPrizeKey = "isMyPrize"

            /**
             * Stores the flag under IsMyPrizeKey so isMyPrize can read it back later.
             */
            fun newInstance(isMyAward: Boolean): AmberPrizeFragment {
                return AmberPrizeFragment().apply {
                    arguments = Bundle().apply {
                        putBoolean(IsMyPrizeKey, isMyAward)
                    }
                }
            }
        }
    }

    companion object {

        @JvmStatic
        fun start(context: Context) {
            // Only a value equal to false redirects to LoginActivity; any other value opens this
            // activity.
            if (LoginManager.isLogin.value == false) {
                LoginActivity.start(context)
                return
            }
            Intent(context, AmberActivity::class.java).run {
                context.startActivity(this)
            }
        }
    }
}
