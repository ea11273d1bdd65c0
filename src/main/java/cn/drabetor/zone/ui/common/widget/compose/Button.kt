/*
 * Draws tappable buttons whose background is clipped to a shape, dimmed when disabled, with a
 * black ripple and black text. ZoneCutColorButton and ZoneCutButton both pass into
 * ZoneCutButtonImpl, one with a solid color and one with a brush. LargeTextZoneButton wraps
 * ZoneCutButton around one line of text. The two deprecated buttons instead draw a rounded brush
 * background, and LargerZoneButton wraps ZoneButton.
 */
package cn.drabetor.zone.ui.common.widget.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.CutCornerShape
import androidx.compose.material.ProvideTextStyle
import androidx.compose.material.Text
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import cn.drabetor.common.core.compose.debounceClickable
import cn.drabetor.zone.ui.common.theme.buttonBrush

@Composable
fun ZoneCutColorButton(
    modifier: Modifier = Modifier,
    color: Color = Color(0xFF262829),
    enabled: Boolean = true,
    onClick: () -> Unit = { },
    content: @Composable () -> Unit,
) {
    // Passes null for the brush, so the solid color is always painted.
    ZoneCutButtonImpl(modifier, color, null, enabled, onClick, content)
}

@Composable
fun ZoneCutButton(
    modifier: Modifier = Modifier,
    brush: Brush = buttonBrush,
    enabled: Boolean = true,
    onClick: () -> Unit = { },
    content: @Composable () -> Unit,
) {
    ZoneCutButtonImpl(modifier, null, brush, enabled, onClick, content)
}

/**
 * The public wrappers each pass exactly one non-null background, so the require check below can
 * only fail if a new caller passes two nulls.
 */
@Composable
private fun ZoneCutButtonImpl(
    modifier: Modifier = Modifier,
    color: Color? = null,
    brush: Brush? = null,
    enabled: Boolean = true,
    onClick: () -> Unit = { },
    content: @Composable () -> Unit,
) {
    // Either a solid color or a brush must be supplied for the background
    require(color != null || brush != null)
    // When both values are given, the color wins and the brush is ignored.
    val background = if (color != null) {
        Modifier.background(color)
    } else {
        Modifier.background(brush!!)
    }
    // The alpha comes first, so when disabled the background and the content are both drawn at 40%
    // opacity. Only the top-end corner is cut, by 37% of the shorter side; a 44dp-tall button gets
    // a cut of about 16.3dp.
    val clip = Modifier
        .alpha(if (enabled) 1f else 0.4f)
        .clip(CutCornerShape(topEndPercent = 37))
        .then(background)
    val indication = ripple(color = Color.Black)
    val source = remember { MutableInteractionSource() }
    // The caller's modifier comes after the clip, background and click handling. Caller padding
    // therefore grows the coloured, clickable area instead of adding space around it.
    Box(modifier = clip
        .debounceClickable(source, indication, enabled, onClick = onClick)
        .then(modifier),
        contentAlignment = Alignment.Center) {
        // Gives any Text in content black bold text by default; a Text can still override single
        // fields, such as fontSize.
        ProvideTextStyle(value = TextStyle(color = Color.Black, fontWeight = FontWeight.Bold)) {
            content()
        }
    }
}

@Composable
fun LargeTextZoneButton(
    text: String,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    onClick: () -> Unit,
) {
    // The 44dp minimum height is added to the caller's modifier, so a larger height from the
    // caller still applies.
    ZoneCutButton(
        modifier.defaultMinSize(minHeight = 44.dp),
        enabled = enabled,
        onClick = onClick
    ) {
        Text(text = text, fontSize = 16.sp)
    }
}

@Deprecated("请使用 ZoneCutButton")
@Composable
fun ZoneButton(
    text: String,
    fontSize: TextUnit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    onClick: () -> Unit,
) {
    // Unlike ZoneCutButtonImpl, the caller's modifier comes first here, so caller padding falls
    // outside the background. The clip keeps the ripple inside the same round shape.
    val clip = modifier
        .alpha(if (enabled) 1f else 0.4f)
        .background(buttonBrush, CircleShape)
        .clip(CircleShape)
    val indication = ripple(color = Color.Black)
    val source = remember { MutableInteractionSource() }
    Box(modifier = clip.debounceClickable(source, indication, enabled, onClick = onClick),
        contentAlignment = Alignment.Center) {
        Text(text, color = Color.Black, fontSize = fontSize)
    }
}

@Deprecated("请使用 LargeTextZoneButton", ReplaceWith("LargeTextZoneButton(text,modifier,enabled,onClick)"))
@Composable
fun LargerZoneButton(
    text: String,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    onClick: () -> Unit,
) {
    // This fills the parent's width and fixes the height at 44dp. LargeTextZoneButton, in
    // contrast, only sets a 44dp minimum height.
    ZoneButton(
        text = text,
        fontSize = 16.sp,
        modifier = modifier
            .fillMaxWidth()
            .height(44.dp),
        enabled = enabled,
        onClick = onClick,
    )
}
