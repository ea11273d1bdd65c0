/*
 * Builds Coil image loaders that can decode GIFs, and image requests with shared defaults: disk
 * cache on, an error drawable and crossfade. The Composable overloads take the context from
 * LocalContext and delegate to the Context versions, which all end in the one taking a builder
 * block.
 */
package cn.drabetor.zone.ui.ext

import android.content.Context
import android.os.Build

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext

import cn.drabetor.zone.ui.R

import coil.ComponentRegistry
import coil.ImageLoader
import coil.decode.GifDecoder
import coil.decode.ImageDecoderDecoder
import coil.request.CachePolicy
import coil.request.ImageRequest

fun ImageLoader.addGifSupport(): ImageLoader = newBuilder().components {
    // ImageDecoderDecoder relies on the platform ImageDecoder added in Android P (API 28); older
    // devices fall back to GifDecoder.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
        add(ImageDecoderDecoder.Factory())
    } else {
        add(GifDecoder.Factory())
    }
}.build()

/**
 * 添加 gif 支持
 */
val Context.gifImageLoader: ImageLoader
    get() {
        // A fresh ImageLoader is built on every read of this property.
        return coil.ImageLoader.Builder(this)
            .components {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    add(ImageDecoderDecoder.Factory())
                } else {
                    add(GifDecoder.Factory())
                }
            }
            .build()
    }

/**
 * 将 url 转换为缓存 gif 的 image request
 */
fun String.toImageRequest(context: Context, block: ImageRequest.Builder.() -> Unit): ImageRequest {
    return ImageRequest.Builder(context)
        .data(this)
        // 缓存策略
        .diskCachePolicy(CachePolicy.ENABLED)
        // load error 时的图片
        .error(R.drawable.common_photo_error_img)
        // 图像淡入
        .crossfade(true)
        .apply(block)
        .build()
}

fun String.toImageRequest(context: Context): ImageRequest {
    return toImageRequest(context) {
    }
}

/**
 * 将 url 转换为缓存 gif 的 image request
 */
@Composable
fun String.toImageRequest(): ImageRequest {
    return toImageRequest(context = LocalContext.current)
}

@Composable
fun String.toImageRequest(block: ImageRequest.Builder.() -> Unit): ImageRequest {
    return toImageRequest(context = LocalContext.current, block = block)
}
