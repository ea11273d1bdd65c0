/*
 * Mirrors an ExoPlayer into Compose state values and runs a control overlay that can hide itself.
 * Registering as a listener in init keeps isPlaying, duration and video size current through
 * player callbacks. Playback and buffered positions change only inside a polling coroutine, which
 * runs while the controls are shown. showControlUi restarts that loop. With a hide timeout, each
 * tick adds the poll interval to an elapsed counter, and the UI hides once the counter reaches the
 * timeout.
 */
package cn.drabetor.zone.ui.common.widget.compose.player

import android.util.Size
import android.view.SurfaceView
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.video.VideoSize
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

open class ExoVideoPlayerStateImpl(
    private val player: ExoPlayer,
    private val coroutineScope: CoroutineScope,
    private val hideControllerAfterMs: Long?, //控制器显示后多长时间自动隐藏
    private val videoPositionPollIntervalMs: Long
) : VideoPlayerState, Player.Listener {

    /**
     * Starts from the player's current size; onVideoSizeChanged replaces it later.
     */
    override val videoSize: MutableState<Size> = mutableStateOf(player.videoSize.toSize())

    override val videoResizeMode: MutableState<ResizeMode> = mutableStateOf(ResizeMode.Fit)

    /**
     * 当前播放进度和缓冲进度，用于 UI 显示
     */
    override val videoPositionMs: MutableState<Long> = mutableStateOf(0)

    /**
     * Buffered，可以显示在播放进度条上
     */
    override val videoBufferedMs: MutableState<Long> = mutableStateOf(0)

    override val videoDurationMs: MutableState<Long> = mutableStateOf(0)

    override val isFullscreen: MutableState<Boolean> = mutableStateOf(false)

    override val isPlaying: MutableState<Boolean> = mutableStateOf(player.isPlaying)

    override val isControlUiVisible: MutableState<Boolean> = mutableStateOf(false)

    override val control: VideoPlayerControl = ExoVideoPlayerControlImpl(player)

    private var pollVideoPositionJob: Job? = null
    /**
     * Time since the controls were shown, counted in whole poll intervals rather than by the
     * clock; hideControlUi sets it back to zero.
     */
    private var controlUiLastInteractionMs = 0L

    init {
        player.addListener(this)
    }

    override fun hideControlUi() {
        isControlUiVisible.value = false
        controlUiLastInteractionMs = 0
        // Stops the polling loop, so position and buffered values stay frozen while the controls
        // are hidden.
        pollVideoPositionJob?.cancel()
        pollVideoPositionJob = null
    }

    override fun showControlUi() {
        isControlUiVisible.value = true

        // Cancels any earlier loop, so only one coroutine writes the position state at a time.
        pollVideoPositionJob?.cancel()

        pollVideoPositionJob = coroutineScope.launch {
            if (hideControllerAfterMs == null) {
                // With no timeout, this loop runs until hideControlUi or the scope cancels it.
                while (true) {
                    videoPositionMs.value = player.currentPosition
                    videoBufferedMs.value = player.bufferedPosition
                    delay(videoPositionPollIntervalMs)
                }
            } else {
                do {
                    videoPositionMs.value = player.currentPosition
                    videoBufferedMs.value = player.bufferedPosition
                    delay(videoPositionPollIntervalMs)
                    // For example, a 3000 ms timeout with a 500 ms interval ends the loop after
                    // six ticks, about three seconds.
                    controlUiLastInteractionMs += videoPositionPollIntervalMs
                } while (controlUiLastInteractionMs < hideControllerAfterMs)

                // Cancels the job this coroutine runs in; it is the last statement, so nothing
                // runs after the cancel.
                hideControlUi()
            }
        }
    }

    override fun setFullscreen(value: Boolean) {
        isFullscreen.value = value
    }

    override fun setVideoResize(mode: ResizeMode) {
        videoResizeMode.value = mode
    }

    override fun onIsPlayingChanged(isPlaying: Boolean) {
        this.isPlaying.value = isPlaying
    }

    override fun onPlaybackStateChanged(playbackState: Int) {
        if (playbackState == Player.STATE_READY) {
            // Duration is read only once the player reports it is ready.
            videoDurationMs.value = player.duration
        }
    }

    override fun onVideoSizeChanged(videoSize: VideoSize) {
        this.videoSize.value = videoSize.toSize()
    }

    fun setVideoSurfaceView(surfaceView: SurfaceView) {
        player.setVideoSurfaceView(surfaceView)
    }
}
