/*
 * Shows one DAO's detail screen: a header, a two-page pager of posts and proposals, a floating
 * publish button and a top-bar menu. The activity owns a DaoDetailViewModel and sets it up with
 * the daoId from the launching intent. Both nested fragments get that same instance through
 * activityViewModels and read its dao, posts and proposals flows. The menu, share and edit actions
 * read the current dao value when they run, and they do nothing until it holds data.
 */
package cn.drabetor.zone.ui.page.community.dao.detail

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.ui.platform.ComposeView
import androidx.core.view.isVisible
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import cn.drabetor.common.core.SharedFlowBus
import cn.drabetor.common.core.collect
import cn.drabetor.common.data.StateData
import cn.drabetor.common.data.dataOrNull
import cn.drabetor.common.thirdparty.setupPaginationWithRefreshLayout
import cn.drabetor.zone.core.PostEvent
import cn.drabetor.zone.core.domain.NetworkConst
import cn.drabetor.zone.ui.R
import cn.drabetor.zone.ui.common.widget.view.CollapsingTopBarLayout
import cn.drabetor.zone.ui.common.widget.view.TopBar
import cn.drabetor.zone.ui.common.popup.BottomMenuItem
import cn.drabetor.zone.ui.common.popup.add
import cn.drabetor.zone.ui.common.popup.genericShareTargets
import cn.drabetor.zone.ui.common.popup.showBottomMenu
import cn.drabetor.zone.ui.common.popup.showLinkShareMenu
import cn.drabetor.zone.ui.common.theme.ZoneTheme
import cn.drabetor.zone.ui.common.widget.compose.Empty
import cn.drabetor.zone.ui.common.widget.view.addSpaceItemDecoration
import cn.drabetor.zone.ui.databinding.CommunityDaoDetailActivityBinding
import cn.drabetor.zone.ui.ext.leaveDao
import cn.drabetor.zone.ui.ext.setAdapterWithLifecycleOwner
import cn.drabetor.zone.ui.ext.setOnDebounceClickListener
import cn.drabetor.zone.ui.ext.toast
import cn.drabetor.zone.ui.page.community.dao.detail.components.DaoDetailHeader
import cn.drabetor.zone.ui.page.community.dao.detail.components.DaoProposalAdapter
import cn.drabetor.zone.ui.page.community.dao.detail.components.DaoProposalHeader
import cn.drabetor.zone.ui.page.community.dao.detail.components.DaoStickyPosts
import cn.drabetor.zone.ui.page.community.dao.detail.popup.JumpEditPopup
import cn.drabetor.zone.ui.page.community.dao.edit.DaoEditActivity
import cn.drabetor.zone.ui.page.community.dao.proposal.submit.ProposalSubmitActivity
import cn.drabetor.zone.ui.page.community.post.PostAdapter
import cn.drabetor.zone.ui.page.community.post.publish.PostPublishPopup
import cn.drabetor.zone.ui.page.home.HomeContentFragment
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.ToastUtils
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class DaoDetailActivity : AppCompatActivity() {

    companion object {
        /**
         * Keys for the intent extras. start writes them and onCreate reads them back with defaults
         * of 0 and false.
         */
        private const val DaoIdKey = "daoId"
        private const val PristineKey = "pristine"//原始状态

        @JvmStatic
        fun start(context: Context, daoId: Long, pristine: Boolean = false) {
            val intent = Intent(context, DaoDetailActivity::class.java)
                .putExtra(DaoIdKey, daoId)
                .putExtra(PristineKey, pristine)
            context.startActivity(intent)
        }
    }

    /**
     * First pager page: a paginated post list whose header shows the DAO's sticky posts.
     */
    class PostFragment : HomeContentFragment() {
        private val daoVM by activityViewModels<DaoDetailViewModel>()

        /**
         * These views are lazy because requireContext only works once the fragment is attached,
         * which is true by onViewCreated.
         */
        private val headerView by lazy { ComposeView(requireContext()) }
        private val emptyView by lazy { ComposeView(requireContext()) }
        private val adapter by lazy { PostAdapter() }

        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            super.onViewCreated(view, savedInstanceState)

            headerView.setContent {
                ZoneTheme {
                    DaoStickyPosts(daoVM)
                }
            }
            adapter.apply {
                // Keeps the sticky-posts header shown together with the empty view, so an empty
                // list still shows the header.
                headerWithEmptyEnable = true
                setEmptyView(emptyView)
                setHeaderView(headerView)
            }
            val padding = SizeUtils.dp2px(15f)
            // The padding covers the sides and bottom but not the top. Turning off clipToPadding
            // lets items scroll through the padded area instead of being cut off at it.
            recyclerView.setPadding(padding, 0, padding, padding)
            recyclerView.clipToPadding = false
            recyclerView.addSpaceItemDecoration(verticalSpaceDp = 15)
            recyclerView.setAdapterWithLifecycleOwner(this, adapter)

            // Listens for post-publish events for as long as the view lifecycle scope lives, and
            // runs a refresh after a 300 ms delay so the new post is loaded.
            viewLifecycleOwner.lifecycleScope.launch {
                SharedFlowBus.collect(PostEvent.Publish.javaClass) {
                    refreshLayout.autoRefresh(300)
                }
            }

            viewLifecycleOwner.lifecycleScope.launch {
                // Only Success values reach the adapter. Loading or failure states leave the last
                // loaded dao in place, and collectLatest drops unfinished handling when a newer
                // value arrives.
                viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.CREATED) {
                    daoVM.dao.collectLatest {
                        if (it is StateData.Success) {
                            adapter.dao = it.data
                        }
                    }
                }
            }
            // The first page replaces the list and later pages append to it. After a success the
            // empty view goes back to plain Empty, so an earlier error message does not stay on
            // screen.
            viewLifecycleOwner.setupPaginationWithRefreshLayout(true,
                daoVM.posts,
                refreshLayout,
                onSuccess = { page ->
                    if (page.isFirstPage) {
                        adapter.setList(page.records)
                    } else {
                        adapter.addData(page.records)
                    }
                    emptyView.setContent { Empty() }
                },
                onError = {
                    it.toast()
                    emptyView.setContent {
                        // The error view's retry action starts a refresh, which reloads from the
                        // first page.
                        Empty(it) { refreshLayout.autoRefresh() }
                    }
                })
        }

    }

    /**
     * Second pager page: a paginated list of the DAO's proposals, headed by a control for
     * submitting a new proposal.
     */
    class ProposalFragment : HomeContentFragment() {
        private val daoVM by activityViewModels<DaoDetailViewModel>()

        private val headerView by lazy { ComposeView(requireContext()) }
        private val emptyView by lazy { ComposeView(requireContext()) }
        private val adapter by lazy { DaoProposalAdapter() }

        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            super.onViewCreated(view, savedInstanceState)

            headerView.setContent {
                ZoneTheme {
                    // The dao value is read at click time, not when the header is composed, so the
                    // check uses the latest loaded state.
                    DaoProposalHeader {
                        val dao = daoVM.dao.value

                        if (dao is StateData.Success) {
                            // If the data or isJoined is null, the click does nothing. States
                            // other than Success are ignored in the same way.
                            val isJoined = dao.data?.isJoined ?: return@DaoProposalHeader
                            if (isJoined) {
                                requireContext().let { ProposalSubmitActivity.start(it, daoVM.daoId) }
                            } else {
                                ToastUtils.showShort("您尚未加入DAO，请先加入")
                            }
                        }
                    }
                }
            }
            adapter.apply {
                headerWithEmptyEnable = true
                setEmptyView(emptyView)
                setHeaderView(headerView)
            }
            val padding = SizeUtils.dp2px(15f)
            recyclerView.setPadding(padding, 0, padding, padding)
            recyclerView.clipToPadding = false
            recyclerView.addSpaceItemDecoration(verticalSpaceDp = 15)
            // Unlike PostFragment, the adapter is assigned directly rather than through
            // setAdapterWithLifecycleOwner.
            recyclerView.adapter = adapter

            viewLifecycleOwner.setupPaginationWithRefreshLayout(true,
                daoVM.proposals,
                refreshLayout,
                onSuccess = { page ->
                    if (page.isFirstPage) {
                        // total is taken only from the first page, so it stays fixed while later
                        // pages are appended.
                        adapter.total = page.total
                        adapter.setList(page.records)
                    } else {
                        adapter.addData(page.records)
                    }
                    emptyView.setContent { Empty() }
                },
                onError = {
                    it.toast()
                    emptyView.setContent {
                        Empty(it) { refreshLayout.autoRefresh() }
                    }
                })
        }

    }

    private lateinit var binding: CommunityDaoDetailActivityBinding
    private val daoVM by viewModels<DaoDetailViewModel>()

    /**
     * Built once per activity instance. Index 0 is posts and index 1 is proposals, and the pager
     * callbacks below depend on that order.
     */
    private val fragments by lazy { listOf(PostFragment(), ProposalFragment()) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = DataBindingUtil.setContentView(this, R.layout.community_dao_detail_activity)

        // Falls back to 0 when the extra is missing.
        daoVM.init(intent.getLongExtra(DaoIdKey, 0))

        // pristine is true only when the caller passes it to start, and only then is the edit
        // prompt shown.
        if (intent.getBooleanExtra(PristineKey, false)) {//提示前往编辑DAO
            JumpEditPopup.show(this, daoVM) { jumpToEdit() }
        }

        binding.topBar.setOnStartClick { finish() }
        binding.topBar.setOnEndClick { showMorePopup() }

        binding.composeHeader.setContent {
            ZoneTheme {
                DaoDetailHeader(daoVM)
            }
        }
        // createFragment returns the same instances held in the fragments list rather than new
        // ones.
        binding.pagerContent.adapter = object : FragmentStateAdapter(this) {
            override fun getItemCount(): Int {
                return fragments.size
            }

            override fun createFragment(position: Int): Fragment {
                return fragments[position]
            }
        }

        binding.indicatorView.setupWithViewPager2(binding.pagerContent)
        binding.collapsing.setOnTopBarOffsetChangedListener(object :
            CollapsingTopBarLayout.OnTopBarOffsetChangedListener {
            override fun onChanged(topBar: TopBar, scroll: Int, maxScroll: Int) {
                topBar.setBackgroundColor(
                    ColorUtils.setAlphaComponent(
                        ColorUtils.getColor(R.color.background),
                        scroll.toFloat() / maxScroll
                    )
                )
            }
        })
        // The add button opens the publish popup for this DAO; PostFragment refreshes itself when
        // a publish event arrives.
        binding.ivAdd.setOnDebounceClickListener {
            PostPublishPopup.show(this, daoVM.daoId)
        }

        binding.pagerContent.registerOnPageChangeCallback(object :
            ViewPager2.OnPageChangeCallback() {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                // position plus positionOffset runs from 0 to 1 while swiping from posts to
                // proposals, so the button fades out. Halfway through gives an alpha of 0.5, and
                // resting on page 1 gives 0.
                binding.ivAdd.alpha = 1f - (position + positionOffset)
            }

            override fun onPageSelected(position: Int) {
                // The button is visible only on the posts page.
                binding.ivAdd.isVisible = position == 0
            }

        })
    }

    private fun showMorePopup() {
        // No menu appears until dao data has loaded.
        val dao = daoVM.dao.value.dataOrNull ?: return
        val actions = mutableListOf<BottomMenuItem>()
        actions.add(R.drawable.common_share_ic, "分享") { showSharePopup() }
        // An owner sees Edit and never Leave, even when also joined. A member who is not the owner
        // sees Leave. Anyone else sees only Share.
        if (dao.isOwned) {//创建者可以修改dao信息，
            actions.add(R.drawable.community_dao_edit_ic, "编辑DAO") { jumpToEdit() }
        } else if (dao.isJoined) {//成员可以退出dao
            actions.add(R.drawable.community_dao_leave_ic, "退出DAO") { leaveDao(dao.validId) }
        }
        showBottomMenu(actions)
    }

    /**
     * Called both from the pristine prompt and from the menu. It does nothing if dao data has not
     * loaded yet.
     */
    private fun jumpToEdit() {
        val dao = daoVM.dao.value.dataOrNull ?: return
        DaoEditActivity.start(this, dao.validId)
    }

    private fun showSharePopup() {
        val dao = daoVM.dao.value.dataOrNull ?: return
        // The share link and thumbnail come from the loaded DAO's validId and daoLogo, and the
        // title includes its daoName.
        showLinkShareMenu(
            title = "您的好友邀请您加入【${dao.daoName}】DAO！",
            desc = "享受更去中心化与透明的社区，领取你的限量数字藏品，决定社区的走向",
            linkUrl = NetworkConst.WebLink.getShareDaoUrl(dao.validId),
            thumbnail = dao.daoLogo,
            targets = genericShareTargets
        ) { target -> }
    }

}
