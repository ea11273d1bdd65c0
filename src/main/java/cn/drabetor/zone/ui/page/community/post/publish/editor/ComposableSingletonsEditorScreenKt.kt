package cn.drabetor.zone.ui.page.community.post.publish.editor

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp

/**
 * Holds the composable lambda for the editor's "next step" button label.
 */
object ComposableSingletonsEditorScreenKt {

    // Label of the "next step" button on the editor screen
    internal val lambda_1: @Composable () -> Unit = {
        Text("下一步", fontSize = 12.sp)
    }
}
