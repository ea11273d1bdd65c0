/*
 * Places a button with the collection icon and the title 藏品 in the bottom bar; as a RowScope
 * extension it can only be called inside a Row.
 */
package cn.drabetor.zone.ui.page.collection.mine.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import cn.drabetor.zone.ui.R

@Composable
fun RowScope.BottomBarFavoriteButton() {
    // 藏品按钮
    BottomButton(R.drawable.collection_mine_info_ic, title = "藏品") {

    }
}
