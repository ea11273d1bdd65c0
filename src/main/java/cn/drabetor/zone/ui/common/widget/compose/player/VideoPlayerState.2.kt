package cn.drabetor.zone.ui.common.widget.compose.player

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
