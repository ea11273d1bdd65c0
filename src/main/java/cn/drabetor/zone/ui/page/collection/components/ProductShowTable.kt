package cn.drabetor.zone.ui.page.collection.components

import android.view.TextureView
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import cn.drabetor.common.data.StateData
import cn.drabetor.zone.core.data.response.collection.ProductType
import cn.drabetor.zone.ui.R
import cn.drabetor.zone.ui.common.widget.compose.AriaDownloading
import cn.drabetor.zone.ui.common.widget.compose.AriaState
import cn.drabetor.zone.ui.common.widget.compose.ProductAsyncImage

/**
 * 展台：展台背景上居中摆放展品，[title] 是展品的名称
 */
@Composable
fun ShowTable(title: String, modifier: Modifier = Modifier, content: @Composable BoxScope.() -> Unit) {
    Box(
        modifier = modifier
            .fillMaxWidth()
            .aspectRatio(1f)
            .semantics { contentDescription = title },
        contentAlignment = Alignment.Center
    ) {
        Image(
            painter = painterResource(R.drawable.collection_show_table_bg),
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Crop
        )
        content()
    }
}

/**
 * 藏品展台：按展示类型摆放图片（2D）、视频或 3D 模型
 *
 * @param imgUrl 图片，视频和 3D 藏品时是封面
 * @param url 视频或模型文件
 */
@Composable
fun ProductShowTable(
    imgUrl: String,
    url: String = "",
    productType: ProductType = ProductType.SecondDimension,
    modifier: Modifier = Modifier,
    watermark: TextWatermark? = null,
    fullscreenRequester: FullscreenRequester? = null,
) {
    when (productType) {
        ProductType.SecondDimension -> PhotoShowTable(
            title = "",
            imgUrl = imgUrl,
            modifier = modifier,
            watermark = watermark,
            fullscreenRequester = fullscreenRequester
        )

        ProductType.Video -> VideoShowTable(
            title = "",
            coverUrl = imgUrl,
            videoUrl = url,
            modifier = modifier,
            requester = fullscreenRequester
        )

        ProductType.ThirdDimension -> FilamentShowTable(
            title = "",
            videoCover = imgUrl,
            videoUrl = url,
            modifier = modifier
        )
    }
}

/**
 * 3D 展台：下载模型文件（[AriaState]），下载完成前显示封面和进度，完成后由 Filament 渲染
 *
 * @param videoCover 封面
 * @param videoUrl 模型文件（glb）
 */
@Composable
fun FilamentShowTable(
    title: String,
    videoCover: String,
    videoUrl: String,
    modifier: Modifier = Modifier,
) {
    val ariaState = remember { AriaState() }
    DisposableEffect(videoUrl) {
        ariaState.register()
        ariaState.start(videoUrl)
        onDispose { ariaState.unregister() }
    }
    ShowTable(title = title, modifier = modifier) {
        when (val file = ariaState.state.value) {
            is StateData.Success -> {
                val filamentState = remember(file) { FilamentState() }
                DisposableEffect(filamentState) {
                    onDispose { filamentState.choreographer.removeFrameCallback(filamentState.frameScheduler) }
                }
                AndroidView(
                    factory = { context ->
                        TextureView(context).also { view ->
                            filamentState.initTextureView(view, gesturesEnabled = true)
                        }
                    },
                    modifier = Modifier.size(240.dp)
                )
                LaunchedEffect(filamentState) {
                    filamentState.loadGlbFromFile(file.data)
                    filamentState.choreographer.postFrameCallback(filamentState.frameScheduler)
                }
            }

            else -> {
                ProductAsyncImage(videoCover, Modifier.size(240.dp))
                if (file is StateData.Loading) {
                    AriaDownloading(ariaState, Modifier.size(40.dp))
                }
            }
        }
    }
}
