/*
 * Playback commands exposed by a player state: load a URL, play, pause, seek, prepare, release.
 */
package cn.drabetor.zone.ui.common.widget.compose.player

interface VideoPlayerControl {
    fun setVideoUrl(url: String)
    fun play()
    fun pause()
    fun seekTo(positionMs: Long)
    fun prepare(playWhenReady: Boolean)

    fun release()
}
