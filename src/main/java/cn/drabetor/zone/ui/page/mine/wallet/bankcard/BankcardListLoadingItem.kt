/*
 * Shows a loading indicator that fills the full size of the enclosing lazy list's viewport.
 */
package cn.drabetor.zone.ui.page.mine.wallet.bankcard

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import cn.drabetor.zone.ui.common.widget.compose.Loading

@Composable
fun LazyItemScope.BankcardListLoadingItem() {
    Loading(modifier = Modifier.fillParentMaxSize())
}
