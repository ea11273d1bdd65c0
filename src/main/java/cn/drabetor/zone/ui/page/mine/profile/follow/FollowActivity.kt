/*
 * Shows the signed-in user's follow lists in two swipeable tabs, the people they follow and their
 * fans, each with keyword search, paged loading and follow or unfollow buttons. The activity hosts
 * a ViewPager2 over two FollowFragment subclasses that differ only in which Pagination of their
 * FollowViewModel they read. Each fragment feeds pagination results into its list adapter through
 * a refresh layout, and reloads when started, when a search is submitted and when a follow change
 * succeeds. start opens the page only for a logged-in user, and the page closes itself when
 * LoginManager reports a logout.
 */
package cn.drabetor.zone.ui.page.mine.profile.follow

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Color.Companion.White
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.platform.ComposeView
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import cn.drabetor.common.core.compose.debounceClickable
import cn.drabetor.common.data.Pagination
import cn.drabetor.common.data.StateData
import cn.drabetor.common.thirdparty.setupPaginationWithRefreshLayout
import cn.drabetor.zone.core.LoginManager
import cn.drabetor.zone.core.data.response.user.FollowUserResponse
import cn.drabetor.zone.core.repository.UserRepository
import cn.drabetor.zone.ui.R
import cn.drabetor.zone.ui.common.popup.LoadingPopup
import cn.drabetor.zone.ui.common.popup.TextConfirmPopup
import cn.drabetor.zone.ui.common.theme.ZoneTheme
import cn.drabetor.zone.ui.common.widget.compose.Empty
import cn.drabetor.zone.ui.common.widget.compose.zoneTextFieldCursorBrush
import cn.drabetor.zone.ui.databinding.MineProfileFollowActivityBinding
import cn.drabetor.zone.ui.databinding.MineProfileFollowContentBinding
import cn.drabetor.zone.ui.ext.toast
import cn.drabetor.zone.ui.page.login.LoginActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.collect

/**
 * Hosts the two follow tabs and ties the top bar's tabs to the pager.
 */
class FollowActivity : AppCompatActivity() {

    private lateinit var binding: MineProfileFollowActivityBinding

    /**
     * Page order matters: index 0 is the followed list and index 1 is the fans list, which the
     * fans extra relies on when it selects item 1.
     */
    private val fragments: List<FollowFragment> by lazy {
        listOf(IdolsFragment(), FansFragment())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(
            this,
            R.layout.mine_profile_follow_activity
        )

        // With only two pages, a limit of 1 keeps the page next to the visible one alive, so both
        // tabs stay loaded while the user swipes.
        binding.viewPager.offscreenPageLimit = 1
        binding.viewPager.adapter = object : FragmentStateAdapter(this) {
            override fun getItemCount(): Int = fragments.size

            // Returns the instances held in the lazy list rather than new fragments, so each
            // position always maps to the same fragment object.
            override fun createFragment(position: Int): Fragment =
                fragments[position]
        }
        binding.topBar.setupWithViewPager2(binding.viewPager)

        // When opened with fans = true, the pager moves to index 1, the fans tab; otherwise it
        // stays on the followed tab.
        if (intent.getBooleanExtra(FansKey, false)) {
            binding.viewPager.setCurrentItem(1, true)
        }

        // Close the page once the user logs out
        lifecycleScope.launchWhenCreated {
            // Collects the login state for as long as the activity is at least CREATED, so a
            // logout that happens while the page is in the background still finishes it.
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                LoginManager.state.collect {
                    if (it is LoginManager.State.Logout) {
                        finish()
                    }
                }
            }
        }
    }

    companion object {

        /**
         * Intent extra key carrying the boolean that picks the starting tab.
         */
        private const val FansKey = "fans"

        /**
         * Entry point for this page: a logged-in user gets the follow page with the requested tab,
         * while anyone else is sent to the login page instead.
         */
        @JvmStatic
        fun start(context: Context, fans: Boolean) {
            if (LoginManager.isLogin.value) {
                val intent = Intent(context, FollowActivity::class.java)
                intent.putExtra(FansKey, fans)
                context.startActivity(intent)
            } else {
                LoginActivity.start(context)
            }
        }
    }

    /**
     * Followed-users tab: reads the idols pagination of its own FollowViewModel.
     */
    class IdolsFragment : FollowFragment() {

        override fun getPagination(): Pagination<FollowUserResponse> {
            return followVM.idols
        }
    }

    /**
     * Fans tab: reads the fans pagination of its own FollowViewModel.
     */
    class FansFragment : FollowFragment() {

        override fun getPagination(): Pagination<FollowUserResponse> {
            return followVM.fans
        }
    }

    /**
     * Shared list screen for both tabs; subclasses supply only the Pagination, and this class
     * wires it to the refresh layout, adapter, empty view and search bar.
     */
    abstract class FollowFragment : Fragment() {

        private lateinit var binding: MineProfileFollowContentBinding

        /**
         * viewModels() scopes the model to this fragment, so each tab keeps its own keyword and
         * pagination.
         */
        protected val followVM by viewModels<FollowViewModel>()

        /**
         * Created on first use with requireContext(), so it must not be touched before the
         * fragment is attached; its content is swapped between a plain and a retryable empty
         * state.
         */
        private val emptyView: ComposeView by lazy {
            ComposeView(requireContext())
        }

        private val adapter: FollowUserAdapter by lazy {
            // The callback gets the user id and the state to set: following goes straight to the
            // request, while unfollowing first asks for confirmation.
            FollowUserAdapter { userId, followed ->
                if (followed) {
                    followUser(userId, followed)
                } else {
                    // Ask for confirmation before unfollowing
                    TextConfirmPopup.show(
                        requireContext(),
                        "是否取消关注？",
                        1,
                        onDismissClick = { it.dismiss() }
                    ) {
                        // dismissWith runs the request only after the popup has closed, so the
                        // loading popup does not overlap the confirm dialog.
                        it.dismissWith { followUser(userId, followed) }
                    }
                }
            }.apply {
                setEmptyView(emptyView)
            }
        }

        override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
        ): View {
            binding = MineProfileFollowContentBinding.inflate(inflater, container, false)
            return binding.root
        }

        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            super.onViewCreated(view, savedInstanceState)

            binding.composeView.setContent {
                ZoneTheme {
                    SearchBar()
                }
            }
            binding.recyclerView.adapter = adapter

            // Connects the pagination to the refresh layout; the first lambda handles loaded pages
            // and the second handles load errors.
            viewLifecycleOwner.setupPaginationWithRefreshLayout(
                true,
                getPagination(),
                binding.refreshLayout,
                {
                    // Any successful load resets the empty view to the plain state, clearing a
                    // retry view left by an earlier error.
                    emptyView.setContent { Empty() }
                    // A first page replaces the whole list, for example after a refresh or a new
                    // keyword; later pages are appended.
                    if (it.isFirstPage) {
                        adapter.setList(it.records)
                    } else {
                        adapter.addData(it.records)
                    }
                },
                {
                    it.toast()
                    // On failure the error is shown as a toast and the empty view offers a retry
                    // that runs autoRefresh.
                    emptyView.setContent {
                        Empty(it, onClick = ::autoRefresh)
                    }
                }
            )
        }

        override fun onStart() {
            super.onStart()
            // Reloads every time the fragment starts, so returning to the page shows current
            // follow data.
            autoRefresh()
        }

        abstract fun getPagination(): Pagination<FollowUserResponse>

        /**
         * Sends the follow or unfollow request on the IO dispatcher while a loading popup is
         * shown, then reloads the list on success so button states match the server; on error it
         * only shows a toast and the list is left as it was.
         */
        private fun followUser(userId: Long, followed: Boolean) {
            LoadingPopup.oneshot(requireContext()) {
                val data =
                    withContext(Dispatchers.IO) {
                        UserRepository.followUser(userId, followed)
                    }
                if (data is StateData.Success) {
                    autoRefresh()
                }
                if (data is StateData.Error) {
                    data.exception.toast()
                }
            }
        }

        /**
         * When the layout is already refreshing, this calls the pagination directly instead of
         * asking the layout to begin another refresh; otherwise the layout's autoRefresh starts
         * the refresh and its indicator.
         */
        private fun autoRefresh() {
            if (binding.refreshLayout.isRefreshing) {
                getPagination().refresh()
            } else {
                binding.refreshLayout.autoRefresh()
            }
        }

        @Composable
        private fun SearchBar() {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(65.dp)
                    .padding(15.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                BasicTextField(
                    value = followVM.keyword,
                    onValueChange = { followVM.keyword = it },
                    modifier = Modifier.weight(1F),
                    textStyle = TextStyle(
                        color = White,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Bold
                    ),
                    keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
                    keyboardActions = KeyboardActions(
                        onSearch = {
                            autoRefresh()
                        }
                    ),
                    singleLine = true,
                    cursorBrush = zoneTextFieldCursorBrush,
                    decorationBox = { innerTextField ->
                        Row(
                            modifier = Modifier
                                .height(36.dp)
                                .background(Color(0xFF262829), CircleShape),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Image(
                                painter = painterResource(id = R.drawable.community_dao_search_ic),
                                contentDescription = null,
                                modifier = Modifier
                                    .padding(start = 10.dp, end = 6.dp)
                                    .size(24.dp)
                            )
                            // The weighted Box overlays the hint under the text field, so the hint
                            // shows only while the keyword is empty and the field stays on top for
                            // input.
                            Box(modifier = Modifier.weight(1F)) {
                                if (followVM.keyword.isEmpty()) {
                                    Text(
                                        text = "搜你想搜的人...",
                                        color = White.copy(alpha = .5F),
                                        fontSize = 14.sp,
                                        letterSpacing = 1.sp
                                    )
                                }
                                innerTextField()
                            }
                            // The clear button fades in only while there is text to clear.
                            AnimatedVisibility(
                                visible = followVM.keyword.isNotEmpty(),
                                enter = fadeIn(),
                                exit = fadeOut()
                            ) {
                                Image(
                                    painter = painterResource(id = R.drawable.common_close_ic),
                                    contentDescription = null,
                                    modifier = Modifier
                                        .size(36.dp)
                                        .padding(10.dp)
                                        .debounceClickable {
                                            // Clearing only empties the keyword; the list is not
                                            // reloaded until the next search or refresh.
                                            followVM.keyword = ""
                                        }
                                )
                            }
                        }
                    }
                )
            }
        }
    }
}
