/*
 * Adds tap handling to a player view: a double tap toggles playback and a single tap shows or
 * hides the controls. Because a double-tap handler is set, single taps fire only after the
 * double-tap timeout.
 */
@file:JvmName("VideoPlayerGesturesKt")

package cn.drabetor.zone.ui.common.widget.compose.player

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput

//通用电影播放
fun Modifier.simplePlayerGestures(playerState: VideoPlayerState): Modifier = pointerInput(Unit) {
    detectTapGestures(
        onDoubleTap = { playerState.toggleVideoPlaying() },
        onTap = { playerState.toggleControlUiVisible() }
    )
}
