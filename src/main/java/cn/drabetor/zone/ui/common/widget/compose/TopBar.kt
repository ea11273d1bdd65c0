/*
 * Composable pieces for a full-width top bar whose height comes from the top_bar_height dimension.
 * TopBarBox creates that sized Box, and both TopBar overloads draw into it. The parameterised
 * TopBar places an optional start icon, a centred title and an optional end icon, leaving out each
 * part whose input is empty. Icons and text buttons handle taps through debounceClickable with an
 * interaction source kept by remember.
 */
package cn.drabetor.zone.ui.common.widget.compose

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import cn.drabetor.common.core.compose.debounceClickable
import cn.drabetor.zone.ui.R

@Deprecated("请使用 TopBarBox")
@Composable
fun TopBar(
    modifier: Modifier = Modifier,
    start: @Composable BoxScope.() -> Unit = {},
    center: @Composable BoxScope.() -> Unit = {},
    end: @Composable BoxScope.() -> Unit = {}
) = TopBarBox(modifier) {
    // The slots are drawn in order into one Box aligned TopStart, so each slot must align itself,
    // and later slots paint over earlier ones where they overlap.
    start()
    center()
    end()
}

@Composable
fun TopBarBox(
    modifier: Modifier = Modifier,
    content: @Composable BoxScope.() -> Unit
) = Box(
    modifier = modifier.fillMaxWidth().height(dimensionResource(R.dimen.top_bar_height)),
    contentAlignment = Alignment.TopStart
) { content() }

@Composable
fun TopBar(
    modifier: Modifier = Modifier,
    @DrawableRes startIconResId: Int = 0,
    @DrawableRes endIconResId: Int = 0,
    title: String = "",
    startOnClick: () -> Unit = {},
    endOnClick: () -> Unit = {}
) = TopBarBox(modifier) {
    // A resource id of 0 is never a valid Android resource, so it means no icon here.
    if (startIconResId != 0) TopBarIcon(
        iconResId = startIconResId,
        modifier = Modifier.align(Alignment.CenterStart),
        onClick = startOnClick
    )
    if (!title.isBlank()) TopBarTitle(
        title = title,
        modifier = Modifier.align(Alignment.Center)
            .padding(horizontal = dimensionResource(R.dimen.top_bar_height))
    )
    if (endIconResId != 0) TopBarIcon(
        iconResId = endIconResId,
        modifier = Modifier.align(Alignment.CenterEnd),
        onClick = endOnClick
    )
}

@Composable
fun TopBarIcon(
    @DrawableRes iconResId: Int,
    modifier: Modifier = Modifier,
    onClick: () -> Unit = {}
) {
    // A square the height of the bar gives a tap area larger than the centred 24dp image.
    val size = dimensionResource(R.dimen.top_bar_height)
    // Keeping the source across recompositions keeps interaction state stable; indication null
    // shows no ripple.
    val interactionSource = remember { MutableInteractionSource() }
    Box(
        modifier = modifier.size(size).debounceClickable(
            interactionSource = interactionSource,
            indication = null,
            onClick = onClick
        ),
        contentAlignment = Alignment.Center
    ) { Image(painterResource(iconResId), null, Modifier.size(24.dp)) }
}

@Composable
fun TopBarTitle(
    title: String,
    modifier: Modifier = Modifier
) = Text(
    text = title,
    modifier = modifier,
    color = Color.White,
    fontSize = 18.sp,
    fontWeight = FontWeight.Bold,
    overflow = TextOverflow.Ellipsis,
    maxLines = 1
)

@Composable
fun TopBarTextButton(
    text: String,
    modifier: Modifier = Modifier,
    onClick: () -> Unit
) = Text(
    text = text,
    modifier = modifier.debounceClickable(
        interactionSource = remember { MutableInteractionSource() },
        onClick = onClick
    ).padding(horizontal = 15.dp),
    color = Color.White,
    fontSize = 15.sp
)
