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
