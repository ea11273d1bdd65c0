/*
 * Draws a user's nickname as one bold white line that ends in an ellipsis when too long, followed
 * by an author badge image when the user is flagged as author. A second overload puts two such
 * nicknames side by side with an arrow glyph between them. All text shares the single style
 * defined at the top.
 */
package cn.drabetor.zone.ui.page.community.comment

import androidx.compose.foundation.Image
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
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import cn.drabetor.zone.ui.R

private val style = TextStyle(
    color = Color.White,
    fontSize = 14.sp,
    fontWeight = FontWeight.Bold
)

@Composable
fun Nickname(state: UserState, modifier: Modifier = Modifier) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(5.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = state.nickname,
            modifier = Modifier.weight(1f, fill = false),
            style = style,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
        if (state.isAuthor) Author()
    }
}

@Composable
fun Nickname(prefix: UserState, suffix: UserState, modifier: Modifier = Modifier) {
    Row(
        modifier = modifier,
        verticalAlignment = Alignment.Top
    ) {
        // Both sides get equal weight, so when space runs short each nickname is capped at half
        // the width left after the arrow.
        Nickname(prefix, Modifier.weight(1f, fill = false))
        Text(
            text = "▶",
            modifier = Modifier.padding(horizontal = 10.dp),
            style = style
        )
        Nickname(suffix, Modifier.weight(1f, fill = false))
    }
}

@Composable
private fun Author() {
    Image(
        painter = painterResource(R.drawable.community_comment_author_ic),
        contentDescription = null,
        modifier = Modifier.size(width = 24.dp, height = 14.dp)
    )
}
