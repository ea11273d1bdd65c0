/*
 * Draws a small square badge for a collection product type. 2D and 3D become yellow text badges,
 * Video becomes an icon, and any other type draws nothing. All badges share one 16 dp size so they
 * line up in a row.
 */
package cn.drabetor.zone.ui.page.collection.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import cn.drabetor.zone.core.data.response.collection.ProductType
import cn.drabetor.zone.ui.R

/**
 * Used by both the text badge and the video icon, so every badge is the same square.
 */
private val ProductTypeLabelSize = 16.dp

@Preview
@Composable
fun ProductTypeLabelPreview() {
    Row(
        horizontalArrangement = Arrangement.spacedBy(space = 5.dp)
    ) {
        ProductTypeLabel(ProductType.SecondDimension)
        ProductTypeLabel(ProductType.ThirdDimension)
        ProductTypeLabel(ProductType.Video)
    }
}

@Composable
fun ProductTypeLabel(type: ProductType, modifier: Modifier = Modifier) {
    // Types not matched here fall to the empty else branch, which emits no UI and reserves no
    // space.
    when (type) {
        ProductType.SecondDimension -> ProductTypeText("2D", modifier)
        ProductType.ThirdDimension -> ProductTypeText("3D", modifier)
        // A null content description makes accessibility services treat the icon as decorative.
        ProductType.Video -> Image(
            painter = painterResource(R.drawable.product_type_video_ic),
            contentDescription = null,
            modifier = modifier.size(ProductTypeLabelSize)
        )

        else -> {}
    }
}

@Composable
fun ProductTypeText(type: String, modifier: Modifier = Modifier, color: Color = Color(0xFFF6F194)) {
    // The caller's modifier comes before size and background, so any padding passed in surrounds
    // the colored square rather than shrinking it.
    Box(
        modifier = modifier
            .size(ProductTypeLabelSize)
            .background(color = color, shape = RoundedCornerShape(5.dp)),
        contentAlignment = Alignment.Center
    ) {
        Text(text = type, color = Color(0xFF1D201E), fontSize = 10.sp)
    }
}
