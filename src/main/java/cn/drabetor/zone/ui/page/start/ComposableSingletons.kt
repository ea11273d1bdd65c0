/*
 * Holds reusable composable lambdas for the start screen. One renders the policy dialog content
 * with an empty lambda, and the other two render the white "拒绝" and black "同意" texts.
 */
package cn.drabetor.zone.ui.page.start

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.sp

object ComposableSingletons {
    internal val `lambda-1`: @Composable () -> Unit = {
        PolicyDialogContent({})
    }

    /**
     * White, 16sp refuse label.
     */
    internal val `lambda-2`: @Composable () -> Unit = {
        Text(
            text = "拒绝",
            color = Color.Companion.White,
            fontSize = 16.sp,
        )
    }

    /**
     * Black, 16sp agree label.
     */
    internal val `lambda-3`: @Composable () -> Unit = {
        Text(
            text = "同意",
            color = Color.Companion.Black,
            fontSize = 16.sp,
        )
    }
}
