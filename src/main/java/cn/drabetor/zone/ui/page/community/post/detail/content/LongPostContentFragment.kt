/*
 * Shows the body of a long post by hosting Compose inside one ComposeView. The post and follow
 * flag come from a view model shared with the activity. Once the post state is a success with
 * non-null data, the fragment draws a cropped banner, a dark header with title and author, and
 * then a read-only EditorView embedded through AndroidView. The editor reports its content height
 * through a listener, which resizes the embedded view to fit. The listener is attached once the
 * EditorView exists and is removed when that view changes or the composable leaves.
 */
package cn.drabetor.zone.ui.page.community.post.detail.content

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalDensity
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
import cn.drabetor.zone.ui.ext.toImageRequest
import cn.drabetor.zone.ui.page.community.post.detail.PostDetailViewModel
import cn.drabetor.zone.ui.page.community.post.detail.components.UserHeader
import cn.drabetor.zone.ui.page.community.post.publish.editor.widgets.EditorContent
import cn.drabetor.zone.ui.page.community.post.publish.editor.widgets.EditorEventListener
import cn.drabetor.zone.ui.page.community.post.publish.editor.widgets.EditorView
import coil.compose.AsyncImage

/**
 * Description : long post content fragment
 */
class LongPostContentFragment : Fragment() {

    companion object {
        /**
         * Takes no arguments; the post to show is read from the shared view model rather than from
         * fragment arguments.
         */
        fun newInstance() : LongPostContentFragment {
            return LongPostContentFragment()
        }
    }

    /**
     * Scoped to the activity, so this fragment reads the same post and followed state as the rest
     * of the detail screen.
     */
    internal val postVM by activityViewModels<PostDetailViewModel>()

    /**
     * Built on first access in onCreateView, when requireContext can succeed; later calls return
     * the same view.
     */
    private val composeView by lazy {
        ComposeView(requireContext())
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return composeView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        composeView.setContent{
            ZoneTheme {
                val post = produceUpdateState(postVM.post).value
                // Any other state, or a success whose data is null, leaves the view empty.
                if (post is StateData.Success<PostResponse?>) {
                    post.data?.let { Content(post = it) }
                }
            }
        }
    }

    @Composable
    internal fun Content(post: PostResponse) {
        Column (
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Fills the width at a 23:14 ratio, so a 360dp-wide screen gives a banner about 219dp
            // tall. The same default drawable shows while the image loads and when it fails.
            AsyncImage(
                model = post.imageUrl.toImageRequest {
                    placeholder(R.drawable.editor_banner_default_img)
                    error(R.drawable.editor_banner_default_img)
                },
                contentDescription = null,
                modifier = Modifier
                    .fillMaxWidth()
                    .aspectRatio(ratio = 23f / 14f),
                contentScale = ContentScale.Crop
            )
            Column (
                modifier = Modifier
                    .fillMaxWidth()
                    .background(color = Color(0xff27282a))
                    .padding(horizontal = 15.dp, vertical = 20.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = post.title,
                    color = Color.White,
                    fontSize = 18.sp,
                    fontWeight = FontWeight.Bold
                )
                Spacer(modifier = Modifier.height(10.dp))
                // The follow flag is read from the view model during composition.
                UserHeader(
                    avatarUrl = post.authorAvatar,
                    userId = post.userId,
                    nickname = post.authorName,
                    isCreator = post.isCreator,
                    isFollowed = postVM.followed.value,
                    timeMillis = post.timeMillis
                )
            }
            Spacer(modifier = Modifier.height(20.dp))
            PostPreview(post)
        }
    }

    @Composable
    private fun PostPreview(post: PostResponse) {
        // Starts as null, so the first run of the effect attaches nothing. The factory then stores
        // the real view, which changes the effect key and re-runs the effect with it.
        val editorView = remember {
            mutableStateOf<EditorView?>(null)
        }

        val density = LocalDensity.current
        DisposableEffect(key1 = editorView.value, effect = {
            val editorEventListener = object : EditorEventListener {
                // The reported height is treated as dp and converted with the current density; for
                // example, 500 at density 2.0 becomes 1000 px. Assigning layoutParams back asks
                // the view for a new layout.
                override fun onHeightChanged(height: Int) {
                    editorView.value?.apply {
                        val params = layoutParams
                        params.height = with(density) {
                            height.dp.roundToPx()
                        }
                        layoutParams = params
                    }
                }
            }
            editorView.value?.addEventListener(editorEventListener)
            onDispose {
                // Removes the same listener instance this run added, so a replaced editor keeps no
                // stale callback.
                editorView.value?.removeEventListener(editorEventListener)
            }
        })

        // The factory runs once to create the view. The update block runs after creation and again
        // when the post changes, building a fresh EditorContent from the title and content each
        // time.
        AndroidView(
            factory = { context ->
                EditorView(context).apply {
                    editorView.value = this
                    // Starts at MATCH_PARENT until the editor's first height report replaces the
                    // height.
                    layoutParams = ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                    )
                    // Loaded once, in read-only mode, when the view is created.
                    load(isOnlyRead = true)
                }
            },
            modifier = Modifier
                .fillMaxWidth(),
            update = { editor ->
                val newContent = EditorContent(post.title, post.content)
                editor.setContent(content = newContent)
            }
        )
    }
}
