/*
 * Supplies a lazy-list item lambda that renders only the Empty widget.
 */
package cn.drabetor.zone.ui.page.community.post.detail.popup

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import cn.drabetor.zone.ui.common.widget.compose.Empty

internal val lambda1: (@Composable LazyItemScope.() -> Unit) = { Empty() }
