package cn.drabetor.zone.ui.page.collection.mine.model

import android.view.TextureView
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import cn.drabetor.common.data.StateData
import cn.drabetor.zone.ui.R
import cn.drabetor.zone.ui.common.widget.compose.AriaDownloading
import cn.drabetor.zone.ui.common.widget.compose.AriaState
import cn.drabetor.zone.ui.common.widget.compose.DefaultErrorEmpty
import cn.drabetor.zone.ui.common.widget.compose.TopBar
import cn.drabetor.zone.ui.ext.tryFinish
import cn.drabetor.zone.ui.page.collection.components.FilamentState

/**
 * Fullscreen 3D model: the .glb at [url] is downloaded (once, cached by AriaState) and shown in a
 * Filament view that the user can turn with gestures.
 */
@Composable
fun ModelDetailScreen(url: String) {
    val context = LocalContext.current
    val ariaState = remember { AriaState() }
    val filamentState = remember { FilamentState() }
    val state by ariaState.state

    DisposableEffect(url) {
        ariaState.register()
        ariaState.checkPermissionAndStart(url)
        onDispose {
            filamentState.choreographer.removeFrameCallback(filamentState.frameScheduler)
            ariaState.unregister()
        }
    }

    LaunchedEffect(state) {
        val file = (state as? StateData.Success)?.data ?: return@LaunchedEffect
        filamentState.loadGlbFromFile(file)
        filamentState.choreographer.postFrameCallback(filamentState.frameScheduler)
    }

    Box(modifier = Modifier.fillMaxSize().systemBarsPadding()) {
        AndroidView(
            factory = { TextureView(it).apply { filamentState.initTextureView(this, true) } },
            modifier = Modifier.fillMaxSize()
        )
        TopBar(startIconResId = R.drawable.common_back_ic, startOnClick = { context.tryFinish() })
        when (val s = state) {
            is StateData.Error -> DefaultErrorEmpty(s.exception, Modifier.align(Alignment.Center)) {
                ariaState.start(url)
            }
            StateData.Loading -> AriaDownloading(ariaState, Modifier.size(48.dp).align(Alignment.Center))
            else -> {}
        }
    }
}
