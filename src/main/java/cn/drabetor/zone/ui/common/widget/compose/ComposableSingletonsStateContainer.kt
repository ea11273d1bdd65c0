package cn.drabetor.zone.ui.common.widget.compose

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Modifier

/**
 * Composable lambdas that are globally cached
 */
@Suppress("ClassName", "UNCHECKED_CAST")
object `ComposableSingletons$StateContainerKt` {
    // Default loading content: a full-size Loading indicator
    internal val `lambda-1`: @Composable () -> Unit =
        composableLambdaInstance(
            397051234,
            false,
            @Composable {
                // Captures nothing, so one shared instance serves every caller; fillMaxSize makes
                // the indicator fill all space the container offers.
                Loading(Modifier.fillMaxSize())
            }
        ) as @Composable () -> Unit
}
