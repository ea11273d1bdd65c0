/*
 * Holds two composable lambdas, each built once as a fixed value and reused, for a publish screen:
 * a small text label and a faint divider for grid items.
 */
package cn.drabetor.zone.ui.page.community.post.publish.post

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.sp

internal object ComposableSingletons {
    object PublishScreenKt {
        internal val lambda1: @Composable () -> Unit = @Composable {
            Text(text = "发布", fontSize = 12.sp)
        }

        internal val lambda2: @Composable LazyGridItemScope.() -> Unit = @Composable {
            // White at 20% alpha gives a faint line, and the LazyGridItemScope receiver lets this
            // lambda serve directly as a lazy grid item's content.
            Divider(color = Color.White.copy(alpha = 0.2f))
        }
    }
}
