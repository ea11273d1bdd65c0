/*
 * Drives an ExoPlayer through the VideoPlayerControl calls, mostly by forwarding each one to the
 * player. setVideoUrl only sets the media item, so prepare or play must follow before anything
 * plays. play picks its action from the current playback state.
 */
package cn.drabetor.zone.ui.common.widget.compose.player

import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player

open class ExoVideoPlayerControlImpl(private val player: ExoPlayer) : VideoPlayerControl {

    override fun setVideoUrl(url: String) {
        player.setMediaItem(MediaItem.fromUri(url))
    }

    override fun prepare(playWhenReady: Boolean) {
        // This is set before prepare, so playback starts by itself once the player is ready.
        player.playWhenReady = playWhenReady
        player.prepare()
    }

    override fun play() {
        when (player.playbackState) {
            // An idle player has not been prepared yet, so it is prepared with autoplay on.
            Player.STATE_IDLE -> prepare(true)
            Player.STATE_ENDED -> {
                // An ended player is rewound to position 0 first, so play restarts from the
                // beginning.
                player.seekTo(0)
                player.play()
            }
            Player.STATE_READY, Player.STATE_BUFFERING -> player.play()
        }
    }

    override fun pause() {
        player.pause()
    }

    override fun release() {
        player.release()
    }

    override fun seekTo(positionMs: Long) {
        player.seekTo(positionMs)
    }
}
