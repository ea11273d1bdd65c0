package cn.drabetor.zone.ui.page.mine.notice

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import cn.drabetor.common.core.compose.debounceClickable
import cn.drabetor.common.data.getDataOrNull
import cn.drabetor.zone.ui.R
import cn.drabetor.zone.ui.common.widget.compose.MessageBadge
import cn.drabetor.zone.ui.common.widget.compose.TopBar
import cn.drabetor.zone.ui.ext.tryFinish
import cn.drabetor.zone.ui.page.mine.notice.community.NoticeCommunityActivity
import cn.drabetor.zone.ui.page.mine.notice.system.NoticeSystemActivity

/**
 * 通知中心：进入系统通知与社区通知列表
 */
@Composable
fun NoticeScreen(noticeVM: NoticeViewModel) {
    val context = LocalContext.current
    val unreadMsg by noticeVM.unreadMsg.collectAsState()
    val msgs = unreadMsg.getDataOrNull().orEmpty()
    Column(modifier = Modifier.fillMaxSize().systemBarsPadding()) {
        TopBar(
            startIconResId = R.drawable.common_back_ic,
            title = "通知",
            startOnClick = { context.tryFinish() }
        )
        NoticeEntry(R.drawable.notice_system_large_ic, "系统通知", msgs.find { it.type == 1 }?.num ?: 0,
            msgs.find { it.type == 1 }?.content) { NoticeSystemActivity.start(context) }
        NoticeEntry(R.drawable.notice_community_large_ic, "社区通知", msgs.find { it.type == 2 }?.num ?: 0,
            msgs.find { it.type == 2 }?.content) { NoticeCommunityActivity.start(context) }
    }
}

@Composable
private fun NoticeEntry(icon: Int, title: String, count: Int, content: String?, onClick: () -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .debounceClickable(onClick = onClick)
            .padding(horizontal = 15.dp, vertical = 12.dp)
            .background(MaterialTheme.colors.surface)
            .padding(15.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Box {
            Image(painterResource(icon), contentDescription = null, modifier = Modifier.size(44.dp))
            MessageBadge(count, Modifier.align(Alignment.TopEnd))
        }
        Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
            Text(title, color = Color.White, fontSize = 16.sp)
            if (!content.isNullOrBlank()) Text(
                content,
                color = Color.White.copy(alpha = 0.5f),
                fontSize = 12.sp,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
        }
    }
}
