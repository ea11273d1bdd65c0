package cn.drabetor.zone.ui.page.community.dao.review.list

import androidx.compose.runtime.Composable
import cn.drabetor.zone.ui.common.widget.compose.Empty
import cn.drabetor.zone.ui.common.widget.compose.Loading

/**
 * Content slot for a review list while it loads.
 */
private val daoListLoading: @Composable () -> Unit =
    { Loading() }

/**
 * Content slot for a review list that has no items.
 */
private val daoListEmpty: @Composable () -> Unit =
    { Empty() }
