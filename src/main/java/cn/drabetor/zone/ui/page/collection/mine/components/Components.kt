/*
 * Jetpack Compose pieces for a bottom action bar: BottomBar lays out a full-width row above the
 * system navigation bar, and BottomButton, usable only inside a RowScope such as that bar's
 * content, shows an icon and a label whose clicks go through debounceClickable.
 */
package cn.drabetor.zone.ui.page.collection.mine.components

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import cn.drabetor.common.core.compose.debounceClickable

@Composable
fun BottomBar(content: @Composable RowScope.() -> Unit) {
    // Because the navigation bar padding comes before the height, the row's inner area stays 48dp
    // tall and the inset is added on top of it.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .navigationBarsPadding()
            .height(48.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        content()
    }
}

@Preview
@Composable
fun BottomButtonPreview() {
    BottomBar { }
}

@Composable
fun RowScope.BottomButton(@DrawableRes iconResId: Int, title: String, modifier: Modifier = Modifier, onClick: () -> Unit) {
    // Each button takes weight 1f, so two buttons in the bar split its width evenly; a caller's
    // modifier is applied before the weight.
    Box(
        modifier = modifier
            .weight(1f)
            .fillMaxHeight()
            .debounceClickable(onClick = onClick),
        contentAlignment = Alignment.Center
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // The icon has no content description, so the label text is what names the button.
            Image(painter = painterResource(id = iconResId), contentDescription = null)
            Spacer(modifier = Modifier.width(4.dp))
            Text(text = title, color = Color.White, fontSize = 14.sp)
        }
    }
}
