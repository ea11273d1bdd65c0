package cn.drabetor.zone.ui.page.home

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import cn.drabetor.common.core.compose.debounceClickable
import cn.drabetor.common.core.getAppVMStoreOwner
import cn.drabetor.zone.ui.R
import cn.drabetor.zone.ui.common.widget.compose.MessageBadge
import cn.drabetor.zone.ui.common.widget.compose.TopBarBox
import cn.drabetor.zone.ui.page.mine.MineViewModel
import cn.drabetor.zone.ui.page.mine.notice.NoticeActivity

/**
 * 首页顶部栏：标语在左，通知在右，市场开放时通知左侧是市场入口（后加入的子项画在上层）
 */
@Composable
fun HomeTopBar(onMarketClick: () -> Unit = {}) {
    val isMarketVisible by viewModel<HomeViewModel>().isMarketVisible.collectAsState()
    TopBarBox(modifier = Modifier.statusBarsPadding()) {
        TopBarSlogan()
        if (isMarketVisible) TopBarMarket(onMarketClick)
        TopBarNotice()
    }
}

/**
 * 顶部栏的市场入口
 */
@Composable
fun BoxScope.TopBarMarket(onClick: () -> Unit) {
    Text(
        "市场",
        color = Color.White,
        fontSize = 14.sp,
        fontWeight = FontWeight.Bold,
        modifier = Modifier
            .align(Alignment.CenterEnd)
            .padding(end = 60.dp)
            .debounceClickable(onClick = onClick)
    )
}

/**
 * 顶部栏左侧的标语
 */
@Composable
fun BoxScope.TopBarSlogan() {
    Row(
        modifier = Modifier
            .align(Alignment.CenterStart)
            .padding(start = 20.dp),
        horizontalArrangement = Arrangement.spacedBy(5.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Image(
            painterResource(R.drawable.main_top_bar_star_ic),
            contentDescription = null,
            modifier = Modifier.size(18.dp)
        )
        Text("有趣元宇宙收藏，无尽Web3创新", color = Color.White, fontSize = 12.sp, fontWeight = FontWeight.Bold)
    }
}

/**
 * 顶部栏右侧的通知入口，角标为未读消息数
 */
@Composable
fun BoxScope.TopBarNotice() {
    val context = LocalContext.current
    val mineVM = viewModel<MineViewModel>(getAppVMStoreOwner(context))
    val state by mineVM.state.collectAsState()
    Box(
        modifier = Modifier
            .align(Alignment.CenterEnd)
            .padding(end = 15.dp)
            .debounceClickable { NoticeActivity.start(context) }
    ) {
        Image(
            painterResource(R.drawable.main_home_notice_ic),
            contentDescription = "通知",
            modifier = Modifier.padding(5.dp).size(24.dp)
        )
        MessageBadge(state.unreadMsgCount, Modifier.align(Alignment.TopEnd))
    }
}
