package cn.drabetor.zone.ui.page.mine.profile.dialog

import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import cn.drabetor.common.core.compose.debounceClickable
import cn.drabetor.zone.ui.R

/**
 * Selector row for picking an item; name is the current choice, and an empty string means nothing
 * is chosen yet.
 */
@Composable
private fun NftField(name: String, modifier: Modifier = Modifier, onClick: () -> Unit) {
    // The click modifier comes before border and padding, so the whole padded, bordered row is the
    // tap target.
    Row(
        modifier = modifier
            .debounceClickable(onClick = onClick)
            .border(0.5.dp, Color.White.copy(alpha = 0.2f))
            .padding(horizontal = 10.dp, vertical = 15.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The icon is decorative, so it has no content description and accessibility services skip
        // it.
        Image(
            painter = painterResource(R.drawable.common_search_ic),
            contentDescription = null,
            modifier = Modifier.size(16.dp)
        )
        // An empty name shows a dimmed placeholder prompt instead
        Text(
            text = if (name.isEmpty()) "点击选择藏品" else name,
            color = Color.White.copy(alpha = if (name.isEmpty()) 0.5f else 1f),
            fontSize = 14.sp,
            overflow = TextOverflow.Ellipsis,
            softWrap = false,
            maxLines = 1
        )
    }
}
