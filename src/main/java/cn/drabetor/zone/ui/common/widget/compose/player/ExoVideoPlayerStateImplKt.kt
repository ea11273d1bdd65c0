/*
 * Creates and remembers the player state for a composable, building a new ExoPlayer from the given
 * context on first composition. It also converts ExoPlayer video sizes into displayed pixel sizes.
 * By default the controls hide after 3000 ms and the position is polled every 500 ms.
 */
@file:JvmName("ExoVideoPlayerStateImplKt")

package cn.drabetor.zone.ui.common.widget.compose.player

import android.content.Context
import android.util.Size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.LocalContext
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.video.VideoSize
import kotlinx.coroutines.CoroutineScope

@Composable
fun rememberExoVideoPlayerState(
    hideControllerAfterMs: Long? = 3_000,
    videoPositionPollIntervalMs: Long = 500,
    scope: CoroutineScope = rememberCoroutineScope(),
    context: Context = LocalContext.current
): VideoPlayerState {
    // remember has no keys, so new argument values after the first composition do not rebuild the
    // player or the state.
    return remember {
        val player = ExoPlayer.Builder(context).build()
        ExoVideoPlayerStateImpl(
            player,
            scope,
            hideControllerAfterMs,
            videoPositionPollIntervalMs
        )
    }
}

/**
 * The width is scaled by the pixel aspect ratio. For example, 1000x500 with a ratio of 1.5 gives
 * 1500x500.
 */
internal fun VideoSize.toSize(): Size {
    // toInt drops any fractional width, so 1000 × 1.333 gives 1333.
    return Size(
        (width * pixelWidthHeightRatio).toInt(),
        height
    )
}
