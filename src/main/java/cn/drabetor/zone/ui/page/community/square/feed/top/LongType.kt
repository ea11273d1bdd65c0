/*
 * Draws a post title with a small drawable badge in front of it by embedding the badge as Compose
 * inline text content. Text builds an annotated string that begins with a placeholder tagged
 * InlineTextId and then the title. It maps that tag to InlineContent, which sizes the placeholder
 * from IconSize and draws Icon inside it. Icon can also be used on its own.
 */
package cn.drabetor.zone.ui.page.community.square.feed.top

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.text.InlineTextContent
import androidx.compose.foundation.text.appendInlineContent
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.Placeholder
import androidx.compose.ui.text.PlaceholderVerticalAlign
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import cn.drabetor.zone.ui.R

internal object LongType {

    private const val InlineTextId = "LongTypeInlineTextId"
    /**
     * This single character is what the placeholder replaces in the annotated string.
     */
    private const val AlternateText = " "

    /**
     * The end padding is applied inside this size, so the image draws 24dp wide and leaves a 5dp
     * gap before the title.
     */
    private val IconSize = DpSize(29.dp, 14.dp)

    @Composable
    fun Icon() {
        Image(
            painter = painterResource(id = R.drawable.community_post_top_long_type_ic),
            contentDescription = null,
            modifier = Modifier
                .size(size = IconSize)
                .padding(end = 5.dp)
        )
    }

    @Composable
    private fun InlineContent(): InlineTextContent {
        val density = LocalDensity.current
        // Converts the size so the placeholder matches the icon under any font scale. At fontScale
        // 1.5, 29dp becomes about 19.3sp, which lays out back to 29dp.
        val contentWidth = with(density) { IconSize.width.toSp() }
        val contentHeight = with(density) { IconSize.height.toSp() }
        val placeHolder = Placeholder(
            width = contentWidth,
            height = contentHeight,
            placeholderVerticalAlign = PlaceholderVerticalAlign.Center,
        )
        // The lambda receives the alternate text and ignores it, drawing only the icon.
        return InlineTextContent(placeHolder) { Icon() }
    }

    @Composable
    fun Text(text: String, style: TextStyle, maxLines: Int, overflow: TextOverflow) {
        val inlineTextContent = InlineContent()
        // The same InlineTextId used by appendInlineContent below links the placeholder to this
        // content.
        val inlineContentMap = mapOf(InlineTextId to inlineTextContent)
        val annotationText = buildAnnotatedString {
            appendInlineContent(InlineTextId, AlternateText)
            append(text)
        }
        // This call resolves to the Compose material Text, not to this function, because it passes
        // an AnnotatedString and an inlineContent map.
        Text(
            text = annotationText,
            inlineContent = inlineContentMap,
            style = style,
            maxLines = maxLines,
            overflow = overflow
        )
    }
}
