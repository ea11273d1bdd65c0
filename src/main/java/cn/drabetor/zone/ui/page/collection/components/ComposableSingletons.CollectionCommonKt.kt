/*
 * Holds two fixed pieces of Compose content, each typed as a BoxScope extension so it can run
 * inside a box's content scope. The first stacks a title, a 15 dp gap and a dimmed sample line in
 * a full-width column. The second puts the same stack in a padded Box and adds four Dot markers
 * pinned to its corners.
 */
package cn.drabetor.zone.ui.page.collection.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

internal val lambda1: @Composable BoxScope.() -> Unit = {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        ContentBoxTitle("ContentBoxPreview")
        Spacer(modifier = Modifier.height(15.dp))
        // Alpha 0.6 renders the sample line at 60% opaque white.
        Text(
            text = "Preview Preview Preview Preview Preview",
            color = Color.White.copy(alpha = .6f),
            fontSize = 14.sp
        )
    }
}

internal val lambda2: @Composable BoxScope.() -> Unit = {
    Box(
        modifier = Modifier.padding(horizontal = 10.dp, vertical = 5.dp),
        contentAlignment = Alignment.TopStart,
    ) {
        // Box children are not laid out in sequence, so each aligned Dot sits in its corner
        // without moving the column.
        Dot(modifier = Modifier.align(Alignment.TopStart))
        Dot(modifier = Modifier.align(Alignment.TopEnd))
        Dot(modifier = Modifier.align(Alignment.BottomStart))
        Dot(modifier = Modifier.align(Alignment.BottomEnd))
        // Inner padding adds to the outer one, giving 10+5 = 15 dp sideways and 5+10 = 15 dp
        // vertically, which keeps the text clear of the dots.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 5.dp, vertical = 10.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            ContentBoxTitle("DotPreview")
            Spacer(modifier = Modifier.height(15.dp))
            Text(
                text = "Preview Preview Preview Preview Preview",
                color = Color.White.copy(alpha = .6f),
                fontSize = 14.sp
            )
        }
    }
}
