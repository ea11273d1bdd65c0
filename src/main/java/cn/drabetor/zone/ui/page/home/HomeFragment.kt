/*
 * Builds the home screen from an optional Compose top bar, a banner pager and a content pager with
 * an indicator whose pages depend on audit mode and channel. Views are bound in onCreateView and
 * wired in onViewCreated, which relies on the lateinit fields set there. Banner data and the
 * selected banner position both arrive from HomeViewModel as collected streams, and each banner
 * swipe is sent back to the view model, which re-emits it to drive the pager. A market tap shows a
 * loading popup, asks the view model whether the market is visible, and opens MarketActivity only
 * on a true success.
 */
package cn.drabetor.zone.ui.page.home

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2

import cn.drabetor.common.core.util.isHuaweiChannel
import cn.drabetor.common.data.StateData
import cn.drabetor.zone.core.ZoneConst
import cn.drabetor.zone.core.data.response.app.AdResponse
import cn.drabetor.zone.ui.R
import cn.drabetor.zone.ui.common.popup.LoadingPopup
import cn.drabetor.zone.ui.common.theme.ZoneTheme
import cn.drabetor.zone.ui.ext.jump
import cn.drabetor.zone.ui.page.collection.market.MarketActivity
import cn.drabetor.zone.ui.page.home.adapter.BannerAdapter
import cn.drabetor.zone.ui.page.home.calendar.PreSaleCalendarFragment
import cn.drabetor.zone.ui.page.home.collection.DigitalCollectionFragment
import cn.drabetor.zone.ui.page.home.news.AuditModeNewsFragment
import cn.drabetor.zone.ui.page.home.widget.HomeContentIndicator

import com.blankj.utilcode.util.DebouncingUtils
import com.blankj.utilcode.util.ToastUtils

/**
 * 主页顶部栏（默认样式）
 */
@Composable
fun HomeTopContainerDefaultView(onMarketClick: () -> Unit = {}) {
    ZoneTheme { HomeTopBar(onMarketClick) }
}

/**
 * 主页
 */
class HomeFragment : Fragment() {

    /**
     * Assigned in onCreateView; reading any of these earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var topContainer: ComposeView
    private lateinit var pagerBanner: ViewPager2
    private lateinit var pagerContent: ViewPager2
    private lateinit var indicatorContent: HomeContentIndicator

    /**
     * Lazy so requireContext runs only at first use, when the fragment is attached.
     */
    private val loading: LoadingPopup by lazy {
        LoadingPopup.create(requireContext())
    }

    private val viewModel by viewModels<HomeViewModel>()

    /**
     * DebouncingUtils.isValid filters rapid repeat taps on the same view, so a double tap opens
     * one target; the target is the AdResponse at the tapped position.
     */
    private val bannerAdapter: BannerAdapter by lazy {
        BannerAdapter().apply {
            setOnItemClickListener { _, view, position ->
                if (DebouncingUtils.isValid(view)) {
                    getItem(position).jump(requireActivity())

                }
            }
        }
    }

    /**
     * Audit mode outside the Huawei channel gives a single news page, otherwise two pages; the
     * adapter reads only this list's size and element types.
     */
    private val fragments: List<HomeContentFragment> by lazy {
        if (ZoneConst.isAuditMode() && !isHuaweiChannel()) {
            listOf(
                AuditModeNewsFragment.newInstance()
            )
        } else {
            listOf(
                DigitalCollectionFragment.newInstance(),
                PreSaleCalendarFragment.newInstance()
            )
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.main_home_fragment, container, false).apply {
            topContainer = findViewById(R.id.top_container)
            pagerBanner = findViewById(R.id.pager_banner)
            pagerContent = findViewById(R.id.pager_content)
            indicatorContent = findViewById(R.id.indicator_content)
        }
    }

    @SuppressLint("WrongConstant")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Passing null hides the banner until the first successful load.
        updateBannerUi(null)
        // With no arguments bundle the bar shows; a bundle without the key makes getBoolean return
        // false and hides it.
        topContainer.visibility =
            if (arguments?.getBoolean(TopBarVisibleKey) ?: true) View.VISIBLE else View.GONE
        // Content is set only for a visible bar, so a hidden bar never composes anything.
        if (topContainer.visibility == View.VISIBLE) {
            topContainer.setContent {
                HomeTopContainerDefaultView(onMarketClick = ::tryJumpMarket)
            }
        }
        pagerBanner.adapter = bannerAdapter
        // Scoped to this fragment, so the pages are child fragments tied to its lifecycle.
        pagerContent.adapter = object : FragmentStateAdapter(this@HomeFragment) {
            override fun getItemCount(): Int = fragments.size
            // Returns a new instance of the type held at that position in the lazy list, so each
            // position always maps to the same kind of fragment for this HomeFragment.
            override fun createFragment(position: Int): Fragment = when (fragments[position]) {
                is AuditModeNewsFragment -> AuditModeNewsFragment.newInstance()
                is DigitalCollectionFragment -> DigitalCollectionFragment.newInstance()
                else -> PreSaleCalendarFragment.newInstance()
            }
        }
        // Bound after the adapter is set so the indicator sees the page count.
        indicatorContent.setupWithViewPager2(pagerContent)


        // Position round trip: a swipe reports the page to the view model, whose bannerPosition
        // stream then scrolls the pager in the second collector below.
        pagerBanner.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                viewModel.updateBannerPosition(position)
            }
        })

        // Success replaces the list and recomputes visibility, Error toasts the exception message,
        // and any other state is ignored.
        viewLifecycleOwner.lifecycleScope.launchWhenCreated {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.CREATED) {
                viewModel.banners.collect {
                    if (it is StateData.Success) {
                        updateBannerUi(it.data)
                    }
                    if (it is StateData.Error) {
                        ToastUtils.showShort(it.exception.message)
                    }
                }
            }
        }

        viewLifecycleOwner.lifecycleScope.launchWhenCreated {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.CREATED) {
                viewModel.bannerPosition.collect {
                    // True animates the scroll instead of jumping.
                    pagerBanner.setCurrentItem(it, true)
                }
            }
        }
    }

    @SuppressLint("WrongConstant")
    private fun updateBannerUi(banners: List<AdResponse>?) {
        // Examples: audit mode off with three banners shows the pager; audit mode on outside
        // Huawei hides it whatever the list; a null or empty list hides it in any mode.
        bannerAdapter.setList(banners)
        // 审核模式下（华为渠道除外）不显示。
        pagerBanner.visibility =
            if (ZoneConst.isAuditMode().and(isHuaweiChannel().not())
                    .or(banners.isNullOrEmpty())
            ) View.GONE else View.VISIBLE
    }

    private fun tryJumpMarket() {
        // The popup is dismissed only on Success or Error; any other state leaves it showing.
        loading.show()
        viewModel.refreshMarketVisible {
            if (it is StateData.Success) {
                val result = it.data
                loading.smartDismiss()
                // Compared with true because the returned value may be null; context?.let skips
                // the launch if the fragment has detached.
                if (result == true) {
                    context?.let { ctx -> MarketActivity.start(ctx) }
                }
            }
            if (it is StateData.Error) {
                loading.smartDismiss()
            }
        }
    }


    companion object {

        /**
         * Shared by newInstance and onViewCreated, so both must use this same key.
         */
        private const val TopBarVisibleKey = "TopBarVisibleKey"

        /***
         * @param isTopBarVisible topBar是否可见
         * */
        fun newInstance(isTopBarVisible: Boolean = true): HomeFragment {
            // Keeping the flag in arguments lets it survive fragment recreation.
            return HomeFragment().apply {
                arguments = Bundle().apply {
                    putBoolean(TopBarVisibleKey, isTopBarVisible)
                }
            }
        }
    }
}
