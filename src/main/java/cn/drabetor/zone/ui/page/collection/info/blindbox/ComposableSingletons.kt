/*
 * Keeps one shared composable lambda that renders a BlindBoxResponse through BlindBoxContent with
 * the flag true, reused rather than rebuilt on each composition.
 */
package cn.drabetor.zone.ui.page.collection.info.blindbox

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import cn.drabetor.zone.core.data.response.collection.BlindBoxResponse
import cn.drabetor.zone.ui.page.collection.blindbox.detail.BlindBoxContent

object ComposableSingletons {


    object BlindBoxBasicInfoScreenKt {
        @Suppress("UNCHECKED_CAST")
        internal var lambda_1 = composableLambdaInstance(
            key = 216050638,
            tracked = false,
        ) @Composable { blindBox: BlindBoxResponse ->
            BlindBoxContent(blindBox, true)
        } as (BlindBoxResponse, Composer, Int) -> Unit
    }
}
