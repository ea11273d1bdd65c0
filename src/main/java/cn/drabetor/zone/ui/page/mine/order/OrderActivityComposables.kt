package cn.drabetor.zone.ui.page.mine.order

import androidx.compose.runtime.Composable

import cn.drabetor.zone.ui.common.widget.compose.DefaultEmpty

// 空列表占位内容
internal val orderEmptyContent: @Composable () -> Unit = {
    DefaultEmpty()
}
