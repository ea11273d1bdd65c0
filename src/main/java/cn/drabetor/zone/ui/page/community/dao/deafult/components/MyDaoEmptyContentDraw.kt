package cn.drabetor.zone.ui.page.community.dao.deafult.components

import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import cn.drabetor.zone.ui.common.theme.buttonBrush

// Tints the drawn content with the button brush, keeping only the content's opaque pixels.
internal object MyDaoEmptyContentDraw : (ContentDrawScope) -> Unit {
    override fun invoke(scope: ContentDrawScope) {
        // Content must be drawn first: SrcAtop paints the brush only over pixels already in the
        // layer, so the order sets the tint mask.
        scope.drawContent()
        scope.drawRect(
            brush = buttonBrush,
            blendMode = BlendMode.SrcAtop
        )
    }
}
