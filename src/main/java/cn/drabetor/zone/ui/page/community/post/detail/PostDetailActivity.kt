/*
 * Shows one community post and its comments. onCreate binds the layout, calls initView and
 * initData, then starts postVM with the post and comment ids from the intent; it also closes the
 * screen when a PostEvent.Delete for the same post arrives on SharedFlowBus. initData collects
 * postVM.post, and each successful emission that carries data runs initContent and
 * updateIndicatorText. initContent swaps in a long or short content fragment and builds the
 * Compose description, bottom bar and empty-comment views. It also starts one collector on
 * postVM.comments.current, which fills the adapter and drives the load-more footer.
 */
package cn.drabetor.zone.ui.page.community.post.detail

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.core.view.isVisible
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import cn.drabetor.common.core.SharedFlowBus
import cn.drabetor.common.core.collect
import cn.drabetor.common.data.StateData
import cn.drabetor.common.data.dataOrNull
import cn.drabetor.common.data.isSuccess
import cn.drabetor.zone.core.PostEvent
import cn.drabetor.zone.core.data.response.community.PostResponse
import cn.drabetor.zone.ui.R
import cn.drabetor.zone.ui.common.theme.ZoneTheme
import cn.drabetor.zone.ui.common.widget.compose.Empty
import cn.drabetor.zone.ui.common.widget.compose.StateContainer
import cn.drabetor.zone.ui.common.widget.view.CollapsingTopBarLayout
import cn.drabetor.zone.ui.common.widget.view.TopBar
import cn.drabetor.zone.ui.databinding.CommunityPostDetailActivityBinding
import cn.drabetor.zone.ui.ext.attachNavBarToPadding
import cn.drabetor.zone.ui.ext.attachStatusBarToPadding
import cn.drabetor.zone.ui.ext.setAdapterWithLifecycleOwner
import cn.drabetor.zone.ui.ext.showMorePopup
import cn.drabetor.zone.ui.ext.showSharePopup
import cn.drabetor.zone.ui.ext.toast
import cn.drabetor.zone.ui.page.community.CommunityOneshot
import cn.drabetor.zone.ui.page.community.post.detail.components.PostActionType
import cn.drabetor.zone.ui.page.community.post.detail.components.PostCommentEmpty
import cn.drabetor.zone.ui.page.community.post.detail.components.PostDesc
import cn.drabetor.zone.ui.page.community.post.detail.components.PostDetailBottom
import cn.drabetor.zone.ui.page.community.post.detail.components.Reaction
import cn.drabetor.zone.ui.page.community.post.detail.content.LongPostContentFragment
import cn.drabetor.zone.ui.page.community.post.detail.content.ShortPostContentFragment
import cn.drabetor.zone.ui.page.community.post.detail.popup.PostReplyPopup
import cn.drabetor.zone.ui.page.community.post.detail.popup.ReactionAttachPopup
import com.blankj.utilcode.util.ColorUtils
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class PostDetailActivity : AppCompatActivity() {
    val postVM: PostDetailViewModel by viewModels()
    lateinit var binding: CommunityPostDetailActivityBinding

    /**
     * Matches the parent's width but wraps its height, so the empty-comment placeholder takes only
     * its own height inside the list; its content is first set in initContent, so it stays blank
     * until a post has loaded.
     */
    private val emptyView: ComposeView by lazy {
        ComposeView(this).apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }
    }

    /**
     * Holds the comments collector so that initContent, which runs again on every successful post
     * emission, starts a new collector only when none is active.
     */
    private var commentsJob: Job? = null

    /**
     * The first access to the adapter, from initView, attaches emptyView as the view the adapter
     * shows for an empty list.
     */
    val adapter by lazy {
        PostCommentAdapter().apply {
            setEmptyView(emptyView)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // binding is lateinit and must be assigned here, before initView and initData touch it.
        binding = DataBindingUtil.setContentView(this, R.layout.community_post_detail_activity)
        initView()
        initData()
        // Missing extras read as 0, which is also the commentId that start sends by default.
        postVM.init(intent.getLongExtra(PostIdKey, 0), intent.getLongExtra(CommentIdKey, 0))
        lifecycleScope.launchWhenCreated {
            SharedFlowBus.collect(PostEvent.Delete::class.java) {
                // Compares against postVM.postId, which the init call above has already set.
                if (it.postId == postVM.postId) finish()
            }
        }
    }

    private fun initView() {
        binding.apply {
            topBar.attachStatusBarToPadding()
            topBarPlaceholder.attachStatusBarToPadding()
            root.attachNavBarToPadding()
            topBar.setOnStartClick { finish() }
            topBar.setOnEndClick { showMenuPopup() }
            recyclerView.setAdapterWithLifecycleOwner(this@PostDetailActivity, adapter)
            collapsing.setOnTopBarOffsetChangedListener(object : CollapsingTopBarLayout.OnTopBarOffsetChangedListener {
                override fun onChanged(topBar: TopBar, offset: Int, maxOffset: Int) {
                    // The scroll fraction becomes the background alpha; for example, offset 60 of
                    // maxOffset 120 gives 0.5, a half-opaque background.
                    val percent = offset.toFloat() / maxOffset
                    topBar.setBackgroundColor(
                        ColorUtils.setAlphaComponent(ColorUtils.getColor(R.color.background), percent)
                    )
                }
            })
            // 使用带主题包装的ComposeView设置
            composeEmpty.setContent {
                ZoneTheme {
                    // composeEmpty is shown only while the post state is not a success (see
                    // initData), so this layer covers the page until the post loads; retry asks
                    // postVM.post to reload.
                    StateContainer(
                        data = postVM.post.collectAsState().value,
                        modifier = Modifier.fillMaxSize(),
                        retry = { postVM.post.refresh() }) {
                        PostDetailEmpty()
                    }
                }
            }
        }
    }

    private fun initData() {
        lifecycleScope.launch {
            // The collector stays active from CREATED until the activity is destroyed;
            // collectLatest drops the work for an older emission once a newer one arrives.
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                postVM.post.collectLatest { data: StateData<PostResponse?> ->
                    binding.composeEmpty.isVisible = data.isSuccess.not()
                    when (data) {
                        is StateData.Success -> {
                            data.data?.apply {
                                initContent()
                                updateIndicatorText()
                            }
                        }
                        else -> {}
                    }
                    Unit
                }
            }
        }
    }

    internal fun updateIndicatorText() {
        // In comment-exclusive mode the label is fixed; otherwise it shows the count, for example
        // commentNum 12 gives "评论（12条）", and with no post data it falls back to "评论".
        val content =
            if (postVM.isCommentExclusive()) "对应评论"
            else postVM.post.value.dataOrNull?.let { "评论（${it.commentNum}条）" } ?: "评论"
        binding.tvIndicator.text = content
    }

    internal fun initContent() {
        // Without loaded post data nothing is rebuilt, and the views keep what they showed before.
        val body = tryGetPost() ?: return
        binding.topBar.title = if (body.isLongType) "长文详情" else "主题详情"
        val fragment: Fragment =
            if (body.isLongType) LongPostContentFragment.newInstance()
            else ShortPostContentFragment.newInstance()
        // replace swaps out the fragment from an earlier emission instead of stacking another, and
        // commitNow applies the change at once instead of posting it.
        supportFragmentManager.beginTransaction()
            .replace(R.id.main_container, fragment)
            .commitNow()
        // Each call to setContent replaces the previous composition, so running initContent again
        // does not duplicate the UI.
        binding.descContainer.setContent {
            ZoneTheme {
                PostDesc(
                    postVM = postVM,
                    onAction = { type, reaction ->
                        when (type) {
                            PostActionType.Like -> {
                                val value = postVM.post.value
                                // Reads the post state at click time, not at composition time, and
                                // sends the opposite of isLiked keyed by themeId; the bottom-bar
                                // path goes through like(), which uses postVM.postId instead.
                                if (value is StateData.Success) {
                                    value.data?.apply {
                                        CommunityOneshot.silentLikePost(themeId, !isLiked)
                                    }
                                }
                            }
                            PostActionType.Reaction ->
                                this@PostDetailActivity.reaction(reaction)
                            PostActionType.Comment ->
                                showReplyPopup()
                            PostActionType.Share ->
                                showSharePopup()
                            else -> {}
                        }
                    })
            }
        }
        binding.bottomContainer.setContent {
            ZoneTheme {
                PostDetailBottom(
                    postVM = postVM,
                    onAction = {
                        when (it) {
                            PostActionType.Comment -> showReplyPopup()
                            PostActionType.Like -> tryGetPost()?.apply { like(!isLiked) }
                            PostActionType.Share -> showSharePopup()
                            else -> {}
                        }
                    }
                )
            }
        }
        emptyView.setContent {
            ZoneTheme {
                PostCommentEmpty(postVM)
            }
        }
        // Pull-to-refresh is off, and load-more starts enabled only outside comment-exclusive
        // mode; any successful comments page turns load-more back on.
        binding.refreshLayout.setEnableRefresh(false)
        binding.refreshLayout.setEnableLoadMore(postVM.isCommentExclusive().not())
        binding.refreshLayout.setOnLoadMoreListener { postVM.comments.next() }
        // `!= true` covers both a null job and one that has finished or been cancelled.
        if (commentsJob?.isActive != true) commentsJob = lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                // Registered inside initContent only once; later post emissions reuse the
                // existing collector on comments.current.
                postVM.comments.current.collect { data ->
                    if (data is StateData.Success) {
                        data.data?.apply {
                            adapter.postId = postVM.postId
                            updateIndicatorText()
                            binding.refreshLayout.setEnableLoadMore(true)
                            // The first page replaces the list and clears the no-more-data state,
                            // and later pages are appended; for pages 1, 2 and 3, page 1 calls
                            // setList, pages 2 and 3 call addData, and once isLastPage is true the
                            // footer reports no more data.
                            if (isFirstPage()) {
                                binding.refreshLayout.resetNoMoreData()
                                adapter.setList(records)
                            } else adapter.addData(records)
                            if (isLastPage()) {
                                binding.refreshLayout.finishRefreshWithNoMoreData()
                                binding.refreshLayout.finishLoadMoreWithNoMoreData()
                            } else {
                                binding.refreshLayout.finishRefresh()
                                binding.refreshLayout.finishLoadMore()
                            }
                        }
                    }
                    // Load errors are toasted and the footer is finished as failed; the list is
                    // left as it was.
                    if (data is StateData.Error) {
                        toast(data.exception)
                        binding.refreshLayout.finishLoadMore(false)
                    }
                }
            }
        }
    }

    /**
     * Returns null whenever the current post state holds no data, and each popup and action below
     * returns early in that case.
     */
    internal fun tryGetPost(): PostResponse? = postVM.post.value.dataOrNull

    internal fun like(liked: Boolean) {
        CommunityOneshot.silentLikePost(postVM.postId, liked)
    }

    internal fun reaction(reaction: Reaction?) {
        val body = tryGetPost() ?: return
        // Reloading the post after a reaction re-emits postVM.post, which runs initContent and
        // updateIndicatorText again through initData.
        val refresh = { postVM.post.refresh() }
        if (reaction != null)
            CommunityOneshot.silentReaction(body, reaction.code, false, refresh)
        else ReactionAttachPopup.show(binding.descContainer, body, refresh)
    }

    private fun showMenuPopup() {
        tryGetPost()?.let { showMorePopup(it) }
    }

    internal fun showSharePopup() {
        tryGetPost()?.let { showSharePopup(it) }
    }

    internal fun showReplyPopup() {
        // After a reply is sent, only the comments are reloaded, not the post.
        PostReplyPopup.replyPost(this, postVM.postId) { postVM.refreshComment() }
    }

    companion object {
        /**
         * These keys are shared by start, which writes the extras, and onCreate, which reads them.
         */
        private const val PostIdKey = "postId"

        private const val CommentIdKey = "commentId"

        @JvmStatic
        fun start(context: Context, postId: Long, commentId: Long = 0L){
            context.startActivity(Intent(context, PostDetailActivity::class.java).apply {
                putExtra(PostIdKey, postId)
                putExtra(CommentIdKey, commentId)
            })
        }
    }
}

/**
 * 帖子内容为空（已删除或不存在）
 */
@Composable
private fun PostDetailEmpty() {
    // Used only as the content slot of the StateContainer in initView.
    Empty(text = "内容不存在或已被删除")
}
