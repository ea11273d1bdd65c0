package cn.drabetor.zone.ui.common.widget.compose.player

import android.util.Size
import androidx.compose.runtime.State

/**
 * [State object][State] that provides the player state.
 *
 * Use the [rememberExoVideoPlayerState] function to remember and get an instance of [VideoPlayerState].
 *
 * The state is controlled with the [VideoPlayerControl] object provided by this state object.
 */
interface VideoPlayerState {
    /**
     * Read-only view of the state. Change it through the methods below, or through control.
     */
    val videoSize: State<Size> //视频大小
    val videoResizeMode: State<ResizeMode>
    /**
     * Updated only while the control UI is visible.
     */
    val videoPositionMs: State<Long>
    val videoBufferedMs: State<Long>
    /**
     * Stays at 0 until the player first reaches the ready state.
     */
    val videoDurationMs: State<Long>
    val isFullscreen: State<Boolean>
    val isPlaying: State<Boolean>
    val isControlUiVisible: State<Boolean>

    val control: VideoPlayerControl

    fun showControlUi()
    fun hideControlUi()

    fun setFullscreen(value: Boolean)
    fun setVideoResize(mode: ResizeMode)
}

fun VideoPlayerState.toggleVideoPlaying() {
    if (isPlaying.value) {
        control.pause()
    } else {
        control.play()
    }
}

fun VideoPlayerState.toggleControlUiVisible() {
    if (isControlUiVisible.value) {
        hideControlUi()
    } else {
        showControlUi()
    }
}

/**
 * A duration of zero or less (unknown or not loaded) gives 0 instead of dividing by zero.
 */
val VideoPlayerState.videoProgressPercentage: Float
    get() = if (videoDurationMs.value <= 0) 0f else videoPositionMs.value.toFloat() / videoDurationMs.value.toFloat()

val VideoPlayerState.videoBufferedPercentage: Float
    get() = if (videoDurationMs.value <= 0) 0f else videoBufferedMs.value.toFloat() / videoDurationMs.value.toFloat()

fun Long.toVideoTimeStr(): String {
    // 计算总秒数
    val totalSeconds: Long = this / 1000
    val seconds = totalSeconds % 60
    val minutes: Long = totalSeconds / 60 % 60
    val hours: Long = totalSeconds / 60 / 60
    // Fields are not zero-padded, so 3,725,000 ms gives "1:2:5"; hours are not wrapped at 24.
    return String.format("%d:%d:%d", hours,minutes, seconds)
}
