/*
 * Shows the user's showroom: a looping background video behind a pull-to-refresh RecyclerView that
 * displays collections either as a two-column grid of groups or as a single-column list. Title,
 * counts and mode come from the activity-scoped ShowroomViewModel's state flow, and a mode change
 * swaps both the layout manager and the adapter on the same RecyclerView. Refresh and load-more
 * gestures call refresh() or next() on the pager for the current mode. Each pager's current flow
 * is collected separately and only updates its adapter and the refresh layout while its own mode
 * is active. Login state gates the screen: logging out clears both adapters and disables the
 * gestures, while logging in starts a refresh.
 */
package cn.drabetor.zone.ui.page.showroom

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import cn.drabetor.common.data.StateData
import cn.drabetor.zone.core.LoginManager
import cn.drabetor.zone.ui.R
import cn.drabetor.zone.ui.common.widget.view.addSpaceItemDecoration
import cn.drabetor.zone.ui.databinding.MainShowroomFragmentBinding
import cn.drabetor.zone.ui.ext.toast
import cn.drabetor.zone.ui.page.collection.mine.ShowcaseDetailContracts
import cn.drabetor.zone.ui.page.showroom.adapter.ShowroomAdapter
import cn.drabetor.zone.ui.page.showroom.adapter.ShowroomGroupAdapter
import cn.drabetor.zone.ui.page.showroom.group.ShowroomGroupActivity
import com.blankj.utilcode.util.DebouncingUtils
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player

class ShowroomFragment : Fragment() {

    companion object {
        /**
         * Builds the fragment with no arguments, so it reads nothing from a Bundle.
         */
        fun newInstance() = ShowroomFragment()
    }

    /**
     * Assigned in onCreateView, so every method below that touches the views must run after that.
     */
    private lateinit var binding: MainShowroomFragmentBinding

    /**
     * Comes from activityViewModels, so mode, filters and paged data belong to the host activity
     * and outlive this fragment's view.
     */
    private val showroomVM: ShowroomViewModel by activityViewModels()

    /**
     * Created lazily on first use in initVideoSurface and tied to the fragment rather than its
     * view; onDestroy releases it.
     */
    private val player: ExoPlayer by lazy {
        ExoPlayer.Builder(requireContext()).build()
    }

    /**
     * Placeholder shown while no list data exists: it starts with no error and an empty retry
     * action, and the pagination collectors replace its content once a page or an error arrives.
     */
    private val listEmpty: ComposeView by lazy {
        ComposeView(requireContext()).apply {
            setContent {
                ShowroomEmpty(
                    isNoData = false, null) { }
            }
        }
    }

    /**
     * Shows listEmpty in place of rows whenever its data is empty.
     */
    private val listAdapter: ShowroomAdapter by lazy {
        ShowroomAdapter().apply {
            animationEnable = true
            setEmptyView(listEmpty)
        }
    }

    private val listLayoutManager: LinearLayoutManager by lazy {
        LinearLayoutManager(requireContext())
    }

    private val groupEmpty: ComposeView by lazy {
        ComposeView(requireContext()).apply {
            setContent {
                ShowroomEmpty(
                    isNoData = false, null) {
                }
            }
        }
    }

    private val groupAdapter: ShowroomGroupAdapter by lazy {
        ShowroomGroupAdapter().apply {
            animationEnable = true
            setEmptyView(groupEmpty)
        }
    }

    private val groupLayoutManager: GridLayoutManager by lazy {
        GridLayoutManager(requireContext(), 2).apply {
            // the empty view spans the whole row
            spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    // When there is no data, the only position is the empty view, so it takes both
                    // spans. Otherwise each card takes one span, so 5 groups lay out as rows of 2,
                    // 2 and 1.
                    return if (groupAdapter.data.isEmpty()) 2 else 1
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Passes false for attachToParent because the fragment manager adds the returned root to
        // the container itself.
        binding = MainShowroomFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Starts the looping video as soon as the surface view exists.
        initVideoSurface()

        // A true result from the detail screen triggers the refresh layout, which calls the
        // refresh listener set in setupRefreshLayout and reloads the current mode's first page.
        val showcaseDetailLauncher = registerForActivityResult(ShowcaseDetailContracts()) {
            if (it) {
                // 需要刷新数据
                binding.refreshLayout.autoRefresh()
            }
        }
        val showroomGroupLauncher = registerForActivityResult(ShowroomGroupActivity.Contract()) {
            if (it) {
                // 需要刷新数据
                binding.refreshLayout.autoRefresh()
            }
        }
        // Here p is the adapter position, and the item at that position becomes the input of the
        // detail contract.
        listAdapter.setOnItemClickListener { _, _, p ->
            showcaseDetailLauncher.launch(listAdapter.getItem(p))
        }
        groupAdapter.setOnItemClickListener { _, _, p ->
            showroomGroupLauncher.launch(groupAdapter.getItem(p))
        }

        // Added once and kept for both layout managers: 15 dp vertical and 10 dp horizontal
        // spacing.
        binding.recyclerView.addSpaceItemDecoration(verticalSpaceDp = 15, horizontalSpaceDp = 10)

        lifecycleScope.launchWhenCreated {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.CREATED) {
                // Each emission applies the mode again. The adapter is reassigned only when a
                // different one is attached, so an emission in the same mode does not reset the
                // adapter already shown.
                showroomVM.state.collect { state ->
                    binding.tvNumbers.text = state.numbers
                    binding.tvTitle.text = state.currentNumStr
                    when (state.mode) {
                        ShowroomViewModel.Mode.Group -> {
                            binding.ivMode.setImageResource(R.drawable.main_showroom_mode_group_ic)
                            binding.recyclerView.layoutManager = groupLayoutManager
                            if (binding.recyclerView.adapter != groupAdapter) {
                                binding.recyclerView.adapter = groupAdapter
                            }
                        }
                        ShowroomViewModel.Mode.List -> {
                            binding.ivMode.setImageResource(R.drawable.main_showroom_mode_list_ic)
                            binding.recyclerView.layoutManager = listLayoutManager
                            if (binding.recyclerView.adapter != listAdapter) {
                                binding.recyclerView.adapter = listAdapter
                            }
                        }
                    }
                }
            }
        }
        binding.tvTitle.setOnClickListener {
            // Read at click time. The filter popup opens only if at least one item exists, and at
            // most once per 1000 ms on this view.
            val totalNum = showroomVM.state.value.totalNum
            if (DebouncingUtils.isValid(it, 1000) && totalNum > 0) {
                it.showFilterPopup(showroomVM.state.value, object : SelectedListener {
                    override fun onSelected(visibleCollection: Boolean, visibleBlindBox: Boolean) {
                        // The new visibility flags are stored first, so the refresh that follows
                        // loads the first page with them.
                        showroomVM.switchDataVisible(visibleCollection, visibleBlindBox)
                        binding.refreshLayout.autoRefresh()
                    }
                })
            }
        }
        binding.ivMode.setOnClickListener {
            if (DebouncingUtils.isValid(it, 1000)) {
                // Flips the mode, and the state collector above swaps the adapter. The reload runs
                // 300 ms later. A load-more in progress is finished first and then a refresh
                // starts. If a refresh is already showing, the fragment's own autoRefresh() calls
                // the pagers directly instead of asking the refresh layout to start another
                // refresh.
                showroomVM.switchMode()

                it.postDelayed({
                    if (!binding.refreshLayout.isLoading) {
                        if (binding.refreshLayout.isRefreshing) {
                            autoRefresh()
                        } else {
                            binding.refreshLayout.autoRefresh()
                        }
                    } else {
                        binding.refreshLayout.finishLoadMore()
                        binding.refreshLayout.autoRefresh()
                    }
                }, 300)
            }
        }

        setupPagination()
        setupRefreshLayout()

        lifecycleScope.launchWhenCreated {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.CREATED) {
                // The emitted value is ignored, and the current state is read from
                // LoginManager.state. Any state other than Login or Logout only hides ivMode.
                LoginManager.isLogin().collect {
                    val state = LoginManager.state.value
                    binding.ivMode.isVisible = state is LoginManager.State.Login
                    if (state is LoginManager.State.Login) {
                        binding.tvTitle.isVisible = true
                        binding.refreshLayout.setEnableRefresh(true)
                        binding.refreshLayout.autoRefresh()
                    } else if (state is LoginManager.State.Logout) {
                        binding.tvTitle.isGone = true
                        binding.refreshLayout.setEnableRefresh(false)
                        binding.refreshLayout.setEnableLoadMore(false)
                        // Setting null empties both adapters, so their empty views show.
                        groupAdapter.setList(null)
                        listAdapter.setList(null)
                        // Clears the view model's showroom data, so nothing from the previous
                        // account remains in state.
                        showroomVM.clearShowroomWithCollectionInfo()
                    }
                }
            }
        }
    }

    /**
     * Covers show and hide transactions, which do not stop the fragment: playback restarts when
     * the fragment becomes visible again.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            player.playWhenReady = true
            player.prepare()
        }
    }

    override fun onStart() {
        super.onStart()
        // Resumes playback paused in onStop.
        player.playWhenReady = true
    }

    override fun onStop() {
        player.pause()
        super.onStop()
    }

    override fun onDestroy() {
        // Released in onDestroy rather than onDestroyView, matching the player's fragment-long
        // lifetime.
        player.release()
        super.onDestroy()
    }

    /**
     * 初始化视频相关组件
     */
    private fun initVideoSurface() {
        // Renders the player's output into the layout's surface view.
        player.setVideoSurfaceView(binding.videoSurfaceView)

        // Loops the single bundled asset endlessly as a background.
        player.repeatMode = Player.REPEAT_MODE_ALL
        player.setMediaItem(MediaItem.fromUri("asset:///showroom_video.mp4"))
        player.playWhenReady = true
        player.prepare()
    }

    /**
     * 刷新我的收藏数据
     */
    private fun autoRefresh() {
        // Refreshes the summary first, then reloads only the pager for the current mode; the other
        // pager keeps its data.
        showroomVM.refreshMyShowroomInfo()
        val mode = showroomVM.state.value.mode
        when (mode) {
            ShowroomViewModel.Mode.Group -> {
                showroomVM.myCollectionGroup.refresh()
            }
            ShowroomViewModel.Mode.List -> {
                showroomVM.myCollectionList.refresh()
            }
        }
    }

    /**
     * 初始化下拉刷新组件
     */
    private fun setupRefreshLayout() {
        binding.refreshLayout.setOnRefreshListener {
            autoRefresh()
        }

        // Requests the next page for the current mode. The result arrives through the matching
        // collector in setupPagination, which finishes the load-more.
        binding.refreshLayout.setOnLoadMoreListener {
            val mode = showroomVM.state.value.mode
            when (mode) {
                ShowroomViewModel.Mode.Group -> {
                    showroomVM.myCollectionGroup.next()
                }
                ShowroomViewModel.Mode.List -> {
                    showroomVM.myCollectionList.next()
                }
            }
        }
    }

    /**
     * 统一处理分页数据
     */
    private fun setupPagination() {
        // 我的collection group
        lifecycleScope.launchWhenCreated {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.CREATED) {
                // Emissions that arrive while the mode is List are dropped, so a late group page
                // changes neither the group adapter nor the refresh layout.
                showroomVM.myCollectionGroup.current.collect { stateData ->
                    val mode = showroomVM.state.value.mode
                    if (mode != ShowroomViewModel.Mode.Group) return@collect
                    if (stateData is StateData.Success && stateData.data != null) {
                        val page = stateData.data
                        if (page.isFirstPage) {
                            // A first page clears any earlier no-more-data state, so load-more
                            // works again for the new data set.
                            binding.refreshLayout.resetNoMoreData()
                        }
                        binding.refreshLayout.setEnableLoadMore(true)
                        // Rebuilt for every page. isNoData is true only when total <= 0, for
                        // example total 0 shows the no-data message, and the retry triggers a
                        // refresh.
                        groupEmpty.setContent {
                            val isEmpty = page.total <= 0
                            ShowroomEmpty(
                                isNoData = isEmpty) {
                                binding.refreshLayout.autoRefresh()
                            }
                        }
                        // A first page replaces the data, and later pages append.
                        if (page.isFirstPage) {
                            groupAdapter.setList(page.records)
                        } else {
                            groupAdapter.addData(page.records)
                        }
                        if (page.isLastPage) {
                            // On the last page, both gestures are finished with no-more-data,
                            // which blocks further load-more until a new first page resets it.
                            // Only the gesture in progress is actually affected.
                            binding.refreshLayout.finishRefreshWithNoMoreData()
                            binding.refreshLayout.finishLoadMoreWithNoMoreData()
                        } else {
                            binding.refreshLayout.finishRefresh()
                            binding.refreshLayout.finishLoadMore()
                        }
                    } else if (stateData is StateData.Error) {
                        // An error keeps the adapter's existing items and shows the exception in
                        // the empty view with a retry action.
                        groupEmpty.setContent {
                            ShowroomEmpty(
                                isNoData = false,
                                stateData.exception) {
                                binding.refreshLayout.autoRefresh()
                            }
                        }
                        val error = stateData.exception
                        toast(error)
                        // Only the gesture in progress is finished, and false marks it as failed.
                        if (binding.refreshLayout.isRefreshing) {
                            binding.refreshLayout.finishRefresh(false)
                        }
                        if (binding.refreshLayout.isLoading) {
                            binding.refreshLayout.finishLoadMore(false)
                        }
                    }
                }
            }
        }
        // 我的collection list
        lifecycleScope.launchWhenCreated {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.CREATED) {
                // Same flow as the group collector, but for list mode and listAdapter.
                showroomVM.myCollectionList.current.collect { stateData ->
                    val mode = showroomVM.state.value.mode
                    // Emissions that arrive while the mode is Group are dropped.
                    if (mode != ShowroomViewModel.Mode.List) return@collect
                    if (stateData is StateData.Success && stateData.data != null) {
                        val page = stateData.data
                        if (page.isFirstPage) {
                            binding.refreshLayout.resetNoMoreData()
                        }
                        binding.refreshLayout.setEnableLoadMore(true)
                        listEmpty.setContent {
                            val isEmpty = page.total <= 0
                            ShowroomEmpty(
                                isNoData = isEmpty) {
                                binding.refreshLayout.autoRefresh()
                            }
                        }
                        if (page.isFirstPage) {
                            listAdapter.setList(page.records)
                        } else {
                            // The last row's position is captured before appending, and that row
                            // is rebound after the new rows are added. For example, with 10 rows,
                            // position 9 is rebound.
                            val position = listAdapter.itemCount - 1
                            listAdapter.addData(page.records)
                            listAdapter.notifyItemChanged(position)
                        }
                        if (page.isLastPage) {
                            binding.refreshLayout.finishRefreshWithNoMoreData()
                            binding.refreshLayout.finishLoadMoreWithNoMoreData()
                        } else {
                            binding.refreshLayout.finishRefresh()
                            binding.refreshLayout.finishLoadMore()
                        }
                    } else if (stateData is StateData.Error) {
                        listEmpty.setContent {
                            ShowroomEmpty(
                                isNoData = false,
                                stateData.exception) {
                                binding.refreshLayout.autoRefresh()
                            }
                        }
                        val error = stateData.exception
                        toast(error)
                        if (binding.refreshLayout.isRefreshing) {
                            binding.refreshLayout.finishRefresh(false)
                        }
                        if (binding.refreshLayout.isLoading) {
                            binding.refreshLayout.finishLoadMore(false)
                        }
                    }
                }
            }
        }
    }

}
