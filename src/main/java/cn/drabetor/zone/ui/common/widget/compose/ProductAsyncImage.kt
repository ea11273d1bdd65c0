/*
 * Loads a product image from a URL string with Coil, building the request through toImageRequest,
 * cropping to fill the modifier's bounds, without a content description.
 */
package cn.drabetor.zone.ui.common.widget.compose

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale

import cn.drabetor.zone.ui.ext.toImageRequest

import coil.compose.AsyncImage

/**
 * product图片
 */
@Composable
fun ProductAsyncImage(
    imgUrl: String,
    modifier: Modifier
) {
    AsyncImage(
        model = imgUrl.toImageRequest(),
        modifier = modifier,
        contentDescription = null,
        contentScale = ContentScale.Crop
    )
}
