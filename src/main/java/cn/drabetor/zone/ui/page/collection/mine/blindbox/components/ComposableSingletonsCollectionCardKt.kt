/*
 * Keeps one shared composable lambda that draws the blind box card background image, stretched to
 * fill whatever bounds the caller gives it, with no content description.
 */
package cn.drabetor.zone.ui.page.collection.mine.blindbox.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import cn.drabetor.zone.ui.R

/**
 * The lambda sits in a mutable internal field, so code in this module can read or replace it.
 */
object `ComposableSingletons$CollectionCardKt` {

    // Full-size background image of the blind box card
    internal var `lambda-1`: @Composable () -> Unit = {
        Image(
            painter = painterResource(id = R.drawable.collection_unbox_blind_box_card_bg),
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
        )
    }
}
