/*
 * Renders tappable rows for a settings screen, each a full-width 45dp bar on the theme's surface
 * colour with a bold 14sp title on the left and a forward arrow on the right. One overload shows
 * only the title; the other adds a subtitle just before the arrow. Both overloads share the same
 * row setup and the private arrow icon. The previews render sample rows.
 */
package cn.drabetor.zone.ui.page.mine.setting

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import cn.drabetor.common.core.compose.debounceClickable
import cn.drabetor.zone.ui.R

/**
 * The second String argument cannot match the Color parameter, so both calls here resolve to the
 * title-plus-subtitle overload.
 */
@Composable
@Preview
fun SettingGroupPreview() {
    Column {
        SettingItem("手机号码", "138****0000") {}
        SettingItem("实名认证", "未认证") {}
    }
}

@Composable
@Preview
fun SettingItemPreview() {
    SettingItem("手机号码", "138****0000") {}
}

/**
 * The back icon is rotated 180 degrees so it points forward; its null description leaves it
 * unannounced, since the row's text carries the meaning.
 */
@Composable
private fun Arrow() {
    Image(
        painter = painterResource(id = R.drawable.common_back_ic), contentDescription = null,
        modifier = Modifier
            .size(16.dp)
            .rotate(180f)
    )
}

/**
 * The title is full white here, while the subtitle overload dims its title to half alpha by
 * default.
 */
@Composable
fun SettingItem(title: String, titleColor: Color = Color.White, onClick: () -> Unit) {
    // Background and click handling come before padding, so they cover the whole row, while the
    // 10dp padding only insets the content.
    Row(
        Modifier
            .fillMaxWidth()
            .height(45.dp)
            .background(MaterialTheme.colors.surface)
            .debounceClickable(onClick = onClick)
            .padding(horizontal = 10.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = title,
            color = titleColor,
            fontSize = 14.sp,
            fontWeight = FontWeight.Bold
        )
        // The weighted spacer takes all leftover width, which pushes the arrow to the right edge
        // whatever the title's length.
        Spacer(modifier = Modifier.weight(1f))
        Arrow()
    }
}

@Composable
fun SettingItem(
    title: String,
    subtitle: String,
    titleColor: Color = Color.White.copy(alpha = 0.5f),
    subtitleColor: Color = Color.White,
    onClick: () -> Unit
) {
    Row(
        Modifier
            .fillMaxWidth()
            .height(45.dp)
            .background(MaterialTheme.colors.surface)
            .debounceClickable(onClick = onClick)
            .padding(horizontal = 10.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = title,
            color = titleColor,
            fontSize = 14.sp,
            fontWeight = FontWeight.Bold
        )
        // This pushes the subtitle and arrow together to the right edge.
        Spacer(modifier = Modifier.weight(1f))
        Text(
            text = subtitle,
            color = subtitleColor,
            fontSize = 14.sp,
            fontWeight = FontWeight.Bold
        )
        // Keeps the subtitle 5dp from the arrow.
        Spacer(modifier = Modifier.width(5.dp))
        Arrow()
    }
}
