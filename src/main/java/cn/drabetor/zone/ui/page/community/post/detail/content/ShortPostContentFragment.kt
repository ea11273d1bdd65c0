/*
 * Shows the detail content of a short post inside a fragment whose whole view is one ComposeView.
 * The post comes from PostDetailViewModel, which is shared with the host activity. Once the view
 * exists, the compose content reads that post's state and draws Content only when the state is a
 * Success with non-null data. Content stacks the author header, an optional title, optional body
 * text and an optional photo list in one column.
 */
package cn.drabetor.zone.ui.page.community.post.detail.content

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import cn.drabetor.common.data.StateData
import cn.drabetor.zone.core.data.response.community.PostResponse
import cn.drabetor.zone.ui.R
import cn.drabetor.zone.ui.common.theme.ZoneTheme
import cn.drabetor.zone.ui.ext.produceUpdateState
import cn.drabetor.zone.ui.page.community.post.detail.PostDetailViewModel
import cn.drabetor.zone.ui.page.community.post.detail.components.UserHeader
import cn.drabetor.zone.ui.page.community.widget.PostPhotoView

/**
 * 短文帖子详情内容区。
 *
 * 布局：
 * ┌─────────────────────────────┐
 * │ UserHeader (avatar+name+时间)│
 * │ title (bold)                │  ← 可选
 * │ content (灰色正文)           │  ← 可选
 * │ [PostPhotoView 图片列表]    │  ← 可选，有图片时展示
 * └─────────────────────────────┘
 */
class ShortPostContentFragment : Fragment() {

    companion object {
        /**
         * Takes no arguments, so all data comes from the activity-scoped view model rather than
         * fragment arguments.
         */
        fun newInstance() = ShortPostContentFragment()
    }

    /**
     * Scoped to the host activity, so this fragment reads the same post and follow state that the
     * activity and its other fragments hold.
     */
    private val postVM: PostDetailViewModel by activityViewModels()

    /**
     * Lazy makes this one ComposeView per fragment instance, created on first access. It needs
     * requireContext, so it must not be touched before the fragment is attached.
     */
    private val composeView by lazy { ComposeView(requireContext()) }

    /**
     * Returns the lazily built ComposeView; no layout is inflated.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View = composeView

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Content is set only after onCreateView has handed the ComposeView to the fragment.
        composeView.setContent {
            ZoneTheme {
                // For any state other than Success, or a Success whose data is null, nothing is
                // drawn inside the theme.
                val state = produceUpdateState(postVM.post).value
                (state as? StateData.Success<PostResponse?>)?.data?.let { response ->
                    Content(response = response)
                }
            }
        }
    }

    @Composable
    fun Content(response: PostResponse) {
        // The modifier order matters: the system bar insets come first, then the top bar height,
        // so the column starts below both. The 15.dp applies to the left and right sides only.
        Column(
            modifier = Modifier
                .systemBarsPadding()
                .padding(top = dimensionResource(id = R.dimen.top_bar_height))
                .padding(horizontal = 15.dp)
                .fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // ── 用户信息行（头像 + 昵称 + 关注 + 时间）─────────────────
            UserHeader(
                avatarUrl = response.authorAvatar,
                userId = response.userId,
                nickname = response.authorName,
                isCreator = response.isCreator,
                isFollowed = postVM.followed.value,
                timeMillis = response.timeMillis,
            )

            Spacer(Modifier.height(15.dp))

            // ── 标题（可选）──────────────────────────────────────────
            if (response.title.isNotBlank()) {
                // Drawn only when the title is not blank, so a title of only spaces is skipped
                // along with its 10.dp bottom gap.
                Text(
                    text = response.title,
                    modifier = Modifier.padding(bottom = 10.dp),
                    color = Color.White,
                    fontSize = 18.sp,
                    fontWeight = FontWeight.Bold,
                )
            }

            // ── 正文（可选）──────────────────────────────────────────
            if (response.content.isNotBlank()) {
                // The body is white at 70% alpha, dimmer than the title. Like the title, it is
                // skipped when blank.
                Text(
                    text = response.content,
                    modifier = Modifier.padding(bottom = 12.dp),
                    color = Color.White.copy(alpha = 0.7f),
                    fontSize = 15.sp,
                )
            }

            // ── 图片（可选）────────────────────────────────────────
            if (response.imgUrls.isNotEmpty()) {
                // The factory builds the PostPhotoView once. The update block reassigns photos on
                // later recompositions, so a changed imgUrls list reaches the existing view.
                AndroidView(
                    factory = { ctx ->
                        PostPhotoView(ctx).apply {
                            // Fills the column width and lets the photo view set its own height.
                            layoutParams = android.view.ViewGroup.LayoutParams(
                                android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                                android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
                            )
                            photos = response.imgUrls
                        }
                    },
                    update = { view -> view.photos = response.imgUrls },
                )
            }
        }
    }
}
