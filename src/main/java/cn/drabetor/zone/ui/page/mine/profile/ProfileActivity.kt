/*
 * Shows a user's profile screen: a Compose header, a background image, a collapsing top bar that
 * becomes opaque as it collapses, and a two-page pager with the user's posts and daos. The
 * activity sets up one ProfileViewModel with the user id from the launching intent. The nested
 * fragments get that same instance through activityViewModels, so the header, the background image
 * and both lists read shared state. Callers open the screen through start, which sends users who
 * are not logged in to the login screen instead. Pull-to-refresh in either tab reloads that tab's
 * list and also the profile.
 */
package cn.drabetor.zone.ui.page.mine.profile

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.ui.platform.ComposeView
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.adapter.FragmentStateAdapter
import cn.drabetor.common.data.StateData
import cn.drabetor.common.data.autoRefresh
import cn.drabetor.common.thirdparty.setupPaginationWithRefreshLayout
import cn.drabetor.zone.core.LoginManager
import cn.drabetor.zone.core.getCurrentUserId
import cn.drabetor.zone.ui.common.theme.ZoneTheme
import cn.drabetor.zone.ui.common.widget.compose.Empty
import cn.drabetor.zone.ui.common.widget.view.CollapsingTopBarLayout
import cn.drabetor.zone.ui.common.widget.view.TopBar
import cn.drabetor.zone.ui.common.widget.view.addSpaceItemDecoration
import cn.drabetor.zone.ui.databinding.ProfileActivityBinding
import cn.drabetor.zone.ui.ext.setAdapterWithLifecycleOwner
import cn.drabetor.zone.ui.ext.toast
import cn.drabetor.zone.ui.page.community.dao.DaoAdapter
import cn.drabetor.zone.ui.page.community.post.PostAdapter
import cn.drabetor.zone.ui.page.home.HomeContentFragment
import cn.drabetor.zone.ui.page.login.LoginActivity
import cn.drabetor.zone.ui.page.mine.profile.widget.ProfileHeader
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.SizeUtils
import coil.load
import kotlinx.coroutines.launch
import cn.drabetor.zone.ui.R

class ProfileActivity : AppCompatActivity() {

    private lateinit var binding: ProfileActivityBinding
    /**
     * Scoped to this activity and shared with both tab fragments; init runs right after the layout
     * is set, before the header and the fragments start reading from it.
     */
    private val profileVM: ProfileViewModel by viewModels()

    /**
     * Built once for each activity instance; the list order is the tab order, so posts are at
     * position 0 and daos at position 1.
     */
    private val fragments: List<ProfileFragment> by lazy {
        listOf(
            ProfilePostFragment(),
            ProfileDaoFragment()
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.profile_activity)
        // If the intent has no uid extra, 0 is passed to init.
        profileVM.init(intent.getLongExtra(UserIdKey, 0))
        // Pads the placeholder by the status bar height so the content below it starts under the
        // status bar.
        binding.topBarPlaceholder.setPadding(0, BarUtils.getStatusBarHeight(), 0, 0)
        binding.composeHeader.setContent {
            ZoneTheme {
                ProfileHeader(profileVM = profileVM)
            }
        }
        binding.pagerContent.adapter = object : FragmentStateAdapter(this) {
            override fun getItemCount() = fragments.size

            override fun createFragment(position: Int): Fragment {
                return fragments[position]
            }
        }
        // Binds the indicator to the pager so the selected tab follows the current page.
        binding.pagerIndicator.setupWithViewPager2(binding.pagerContent)
        binding.collapsing.setOnTopBarOffsetChangedListener(object :
            CollapsingTopBarLayout.OnTopBarOffsetChangedListener {
            override fun onChanged(topBar: TopBar, offset: Int, scrollRange: Int) {
                val colorBackground: Int = ColorUtils.getColor(R.color.background)
                // The offset as a fraction of scrollRange; for example, offset 150 with
                // scrollRange 300 gives 0.5, which just meets the threshold for showing the top
                // bar info and sets the background to alpha 0.5.
                val percent = offset.toFloat() / scrollRange.toFloat()
                binding.topBar.infoVisible = percent >= 0.5f
                topBar.setBackgroundColor(
                    ColorUtils.setAlphaComponent(colorBackground, percent)
                )
            }
        })
        // Collects the profile while the activity's lifecycle scope is alive; only a Success with
        // non-null data reloads the background, so other states keep the current image.
        lifecycleScope.launch {
            profileVM.profile.collect {
                if (it is StateData.Success) {
                    it.data?.let { userProfile ->
                        binding.ivBackground.load(userProfile.backgroundImg) {
                            placeholder(R.drawable.profile_banner_bg)
                            error(R.drawable.profile_banner_bg)
                            crossfade(true)
                        }
                    }
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Refreshes the profile each time the screen returns to the foreground, but only while the
        // user is logged in.
        if (LoginManager.isLogin.value) {
            profileVM.profile.autoRefresh()
        }
    }

    /**
     * Base for both tabs; it provides the shared view model and a lazily created ComposeView that
     * each subclass's adapter uses as its empty view.
     */
    abstract class ProfileFragment : HomeContentFragment() {
        protected val profileVM: ProfileViewModel by activityViewModels()

        protected val emptyView: ComposeView by lazy {
            ComposeView(requireContext())
        }

        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            super.onViewCreated(view, savedInstanceState)
            recyclerView.setPadding(
                SizeUtils.dp2px(15f),
                0,
                SizeUtils.dp2px(15f),
                SizeUtils.dp2px(15f)
            )
            // With padding of 15dp on the left, right and bottom, turning off clipping lets items
            // scroll through the padded area instead of being cut off at it.
            recyclerView.clipToPadding = false
        }
    }

    class ProfilePostFragment : ProfileFragment() {

        /**
         * One adapter per fragment instance, created on first use with the shared empty view
         * attached.
         */
        private val adapter: PostAdapter by lazy {
            PostAdapter().apply {
                setEmptyView(emptyView)
            }
        }

        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            super.onViewCreated(view, savedInstanceState)
            recyclerView.addSpaceItemDecoration(verticalSpaceDp = 10)
            recyclerView.setAdapterWithLifecycleOwner(viewLifecycleOwner, adapter)
            // On success, the empty view's content is cleared; the first page replaces the list
            // and later pages are appended. On error, a toast is shown and the empty view shows
            // the exception with a retry action.
            viewLifecycleOwner.setupPaginationWithRefreshLayout(
                false,
                profileVM.posts,
                refreshLayout = refreshLayout,
                onSuccess = {
                    emptyView.setContent {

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
                        Empty(exception = it) {
                            // Retry reloads the posts list from its start.
                            profileVM.posts.refresh()
                        }
                    }
                }
            )

            // Pull-to-refresh reloads the posts and also the profile, so the header updates
            // together with the list.
            refreshLayout.setOnRefreshListener {
                profileVM.posts.refresh()
                profileVM.profile.autoRefresh()
            }
        }
    }

    /**
     * Same flow as the posts tab, but fed from daos and with 15dp spacing between items.
     */
    class ProfileDaoFragment : ProfileFragment() {

        private val adapter: DaoAdapter by lazy {
            DaoAdapter().apply {
                setEmptyView(emptyView)
            }
        }

        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            super.onViewCreated(view, savedInstanceState)
            recyclerView.addSpaceItemDecoration(verticalSpaceDp = 15)
            recyclerView.setAdapterWithLifecycleOwner(viewLifecycleOwner, adapter)
            viewLifecycleOwner.setupPaginationWithRefreshLayout(
                false,
                profileVM.daos,
                refreshLayout = refreshLayout,
                onSuccess = {
                    emptyView.setContent {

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
                        Empty(exception = it) {
                            profileVM.daos.refresh()
                        }
                    }
                }
            )
            refreshLayout.setOnRefreshListener {
                // Reloads the daos list and the profile together, as the posts tab does.
                profileVM.daos.refresh()
                profileVM.profile.autoRefresh()
            }
        }
    }

    companion object {

        /**
         * Key for the user id extra: start writes it and onCreate reads it.
         */
        private const val UserIdKey = "uid"

        /**
         * With only a context, uid defaults to LoginManager's current-user id, which opens the
         * user's own profile.
         */
        @JvmStatic
        fun start(
            context: Context,
            uid: Long = LoginManager.state.value.getCurrentUserId(),
        ) {
            if (LoginManager.isLogin.value) {
                context.startActivity(
                    Intent(context, ProfileActivity::class.java)
                        .putExtra(UserIdKey, uid)
                )
            } else {
                // A user who is not logged in is sent to the login screen, and the profile is not
                // opened.
                LoginActivity.start(context)
            }
        }
    }
}
