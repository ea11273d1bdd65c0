/*
 * Shows up to three pinned posts from the dao detail view model as tappable rows, each a colored
 * badge followed by a one-line title. The composable collects the view model's sticky-post state
 * and draws rows only for a success state; a tap passes the post's theme id to
 * PostDetailActivity.start.
 */
package cn.drabetor.zone.ui.page.community.dao.detail.components

import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import cn.drabetor.common.core.compose.debounceClickable
import cn.drabetor.common.data.StateData
import cn.drabetor.zone.ui.page.community.dao.detail.DaoDetailViewModel
import cn.drabetor.zone.ui.page.community.post.detail.PostDetailActivity

/**
 * Badge backgrounds are picked by row position, so this list needs at least as many entries as
 * rows shown; the first gradient uses one color twice and so paints a solid fill.
 */
val BgBrushList:List<Brush> = listOf(Brush.horizontalGradient(listOf(Color(0xFF0BE795),Color(0xFF0BE795))),Brush.horizontalGradient(listOf(Color(0xFF50BBFF),Color(0xFF3FEAFF))),Brush.horizontalGradient(listOf(Color(0xFFF4D891),Color(0xFFFDF0B9))))

@Composable
fun DaoStickyPosts(daoVM: DaoDetailViewModel){
    val ctx = LocalContext.current
    // Collecting as state recomposes the column whenever the view model emits a new state.
    val stickyPosts = daoVM.stickyPosts.collectAsState()
    Column(modifier = Modifier.background(MaterialTheme.colors.surface).padding(12.dp),verticalArrangement = Arrangement.spacedBy(8.dp)) {
        val state = stickyPosts.value
        // Any state other than success leaves the column empty apart from its background and
        // padding.
        if (state is StateData.Success) {
            // Capping at three keeps index within 0..2, matching the three brushes; a null list
            // draws nothing.
            state.data?.take(3)?.forEachIndexed { index, postResponse ->
                val interactionSource = remember { MutableInteractionSource() }
                Row(modifier = Modifier.debounceClickable(interactionSource) {
                    //跳转帖子详情页面
                    PostDetailActivity.start(ctx,postResponse.themeId)
                },horizontalArrangement = Arrangement.spacedBy(5.dp),verticalAlignment = Alignment.CenterVertically){
                    Text("置顶", fontSize = 9.sp, color = Color.Black, modifier = Modifier.background(BgBrushList[index]).padding(horizontal = 4.dp,vertical = 0.dp)) // 添加文字组件
                    // Long titles are cut to one line and end with an ellipsis.
                    Text(postResponse.title, fontSize = 13.sp, color = Color.White, maxLines = 1, overflow = TextOverflow.Ellipsis)
                }

            }
        }
    }
}
