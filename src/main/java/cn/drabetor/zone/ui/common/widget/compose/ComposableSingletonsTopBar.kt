package cn.drabetor.zone.ui.common.widget.compose

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance

/**
 * Composable lambdas that are globally cached
 */
@Suppress("ClassName", "UNCHECKED_CAST")
object `ComposableSingletons$TopBarKt` {
    // Empty box content
    internal val `lambda-1`: @Composable BoxScope.() -> Unit =
        composableLambdaInstance(
            -829203060,
            false,
            @Composable fun BoxScope.() {}
        ) as @Composable BoxScope.() -> Unit

    // Empty box content
    internal val `lambda-2`: @Composable BoxScope.() -> Unit =
        composableLambdaInstance(
            1950805869,
            false,
            @Composable fun BoxScope.() {}
        ) as @Composable BoxScope.() -> Unit

    // Empty box content
    internal val `lambda-3`: @Composable BoxScope.() -> Unit =
        composableLambdaInstance(
            1495637043,
            false,
            @Composable fun BoxScope.() {}
        ) as @Composable BoxScope.() -> Unit
}
