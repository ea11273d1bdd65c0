/*
 * Keeps one shared composable lambda with no parameters that shows the DefaultEmpty placeholder,
 * so the market screen code can reuse one instance as empty-state content.
 */
package cn.drabetor.zone.ui.page.collection.market

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import cn.drabetor.zone.ui.common.widget.compose.DefaultEmpty

object ComposableSingletons {


    object MarketScreenKt {
        @Suppress("UNCHECKED_CAST")
        internal var lambda_1 = composableLambdaInstance(
            key = -648704711,
            tracked = false,
        ) @Composable {
            DefaultEmpty()
        } as (Composer, Int) -> Unit
    }
}
