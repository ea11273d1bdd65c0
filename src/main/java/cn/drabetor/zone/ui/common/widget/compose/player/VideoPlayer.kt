package cn.drabetor.zone.ui.common.widget.compose.player

import android.view.SurfaceView
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView

/**
 * 视频播放器：画面按视频宽高比与 [VideoPlayerState.videoResizeMode] 布局，
 * [content] 为控制层，仅在 [VideoPlayerState.isControlUiVisible] 时显示
 */
@Composable
fun VideoPlayer(
    state: VideoPlayerState,
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit = {},
) {
    Box(modifier = modifier, contentAlignment = Alignment.Center) {
        AndroidView(
            factory = { context ->
                SurfaceView(context).also { (state as? ExoVideoPlayerStateImpl)?.setVideoSurfaceView(it) }
            },
            modifier = Modifier.adaptiveLayout(state.videoSize.value.aspectRatio, state.videoResizeMode.value)
        )
        if (state.isControlUiVisible.value) {
            content()
        }
    }
}
