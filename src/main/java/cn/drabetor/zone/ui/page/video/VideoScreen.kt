/*
 * Shows a full-screen video player with an overlay: a top row with the clock and battery level, a
 * back bar, and a bottom row with play/pause, elapsed time, a progress bar, total duration and a
 * close icon. VideoScreen holds the player state from rememberExoVideoPlayerState. On first
 * composition it loads the URL, seeks to the given start position and prepares playback. The
 * system back button, the top-bar back icon and the close icon all call closeVideo, which hands
 * the current position to onClose. Clock and Battery keep their own state, and
 * VideoProgressIndicator animates the played and buffered fractions onto a Canvas.
 */
package cn.drabetor.zone.ui.page.video

import androidx.activity.OnBackPressedCallback
import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.ProgressIndicatorDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import cn.drabetor.common.core.compose.debounceClickable
import cn.drabetor.zone.ui.R
import cn.drabetor.zone.ui.common.widget.compose.TopBar
import cn.drabetor.zone.ui.common.widget.compose.player.VideoPlayer
import cn.drabetor.zone.ui.common.widget.compose.player.rememberExoVideoPlayerState
import cn.drabetor.zone.ui.common.widget.compose.player.simplePlayerGestures
import cn.drabetor.zone.ui.common.widget.compose.player.toVideoTimeStr
import cn.drabetor.zone.ui.common.widget.compose.player.toggleVideoPlaying
import cn.drabetor.zone.ui.common.widget.compose.player.videoBufferedPercentage
import cn.drabetor.zone.ui.common.widget.compose.player.videoProgressPercentage

import com.blankj.subutil.util.BatteryUtils
import com.blankj.utilcode.util.TimeUtils

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@Preview
@Composable
fun VideoScreenPreview() {
    VideoScreen("", 0L) {}
}

@Composable
fun VideoScreen(
    videoUrl: String,
    positionMs: Long,
    onClose: (positionMs: Long) -> Unit,
) {
    val videoPlayer = rememberExoVideoPlayerState()

    // The position is read when the lambda runs, not when it is built. So the remembered back
    // callback, which captures the first instance of this lambda, still reports the live position
    // from the remembered player state.
    val closeVideo = { onClose.invoke(videoPlayer.videoPositionMs.value) }
    val onBackPressedDispatcher = LocalOnBackPressedDispatcherOwner.current?.onBackPressedDispatcher
    // The callback is remembered so that the instance added in the DisposableEffect below is the
    // same one removed on dispose. It is created enabled, so while it is registered it takes over
    // back presses.
    val backCallback = remember {
        object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                closeVideo.invoke()
            }
        }
    }

    VideoPlayer(
        videoPlayer,
        modifier = Modifier
            .fillMaxSize()
            .simplePlayerGestures(videoPlayer),
    ) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = 35.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Clock and Battery are aligned individually inside this 20dp strip: the clock is
            // centred and the battery sits at the end.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(20.dp),
                contentAlignment = Alignment.TopStart
            ) {
                Clock(
                    modifier = Modifier.align(Alignment.Center)
                )
                Battery(
                    modifier = Modifier.align(Alignment.CenterEnd)
                )
            }

            TopBar(
                startIconResId = R.drawable.common_back_ic,
                startOnClick = { closeVideo() },
            )
            // The weighted spacer takes all free height, which pushes the control row to the
            // bottom of the screen.
            Spacer(modifier = Modifier.weight(1f))
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = 25.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The icon follows isPlaying, so it switches between pause and play whenever the
                // player reports a change. It does not change on the tap itself.
                Image(
                    painter = painterResource(
                        id = if (videoPlayer.isPlaying.value)
                            R.drawable.video_pause_ic else R.drawable.video_play_ic
                    ),
                    contentDescription = null,
                    modifier = Modifier
                        .padding(end = 20.dp)
                        .size(24.dp)
                        .debounceClickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = null
                        ) {
                            videoPlayer.toggleVideoPlaying()
                        }
                )

                Text(
                    text = videoPlayer.videoPositionMs.value.toVideoTimeStr(),
                    modifier = Modifier.padding(horizontal = 10.dp),
                    color = Color.White,
                    fontSize = 10.sp
                )

                // Weight 1 gives the bar whatever width is left between the two time labels.
                VideoProgressIndicator(
                    progressPrimary = videoPlayer.videoProgressPercentage,
                    progressSecondary = videoPlayer.videoBufferedPercentage,
                    modifier = Modifier.weight(1f)
                )


                Text(
                    text = videoPlayer.videoDurationMs.value.toVideoTimeStr(),
                    modifier = Modifier.padding(horizontal = 10.dp),
                    color = Color.White,
                    fontSize = 10.sp
                )

                Image(
                    painter = painterResource(id = R.drawable.video_off_screen_ic),
                    contentDescription = null,
                    modifier = Modifier
                        .padding(start = 20.dp)
                        .size(24.dp)
                        .debounceClickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = null
                        ) {
                            closeVideo()
                        }
                )
            }
        }

    }

    // Keyed on Unit, this runs once each time the screen enters composition. A later change to
    // videoUrl or positionMs does not reload the player. The source is set first so that the seek
    // and the prepare apply to that source.
    LaunchedEffect(Unit) {
        videoPlayer.control.setVideoUrl(url = videoUrl)
        videoPlayer.control.seekTo(positionMs)
        videoPlayer.control.prepare(true)
    }

    // Keyed on the dispatcher: if it changes, the callback is removed and added to the new one.
    // When there is no dispatcher, nothing is added, and back presses are not routed to
    // closeVideo.
    DisposableEffect(onBackPressedDispatcher) {
        onBackPressedDispatcher?.addCallback(backCallback)
        onDispose {
            backCallback.remove()
        }
    }
}

@Composable
private fun Clock(modifier: Modifier = Modifier) {

    // The text stays empty until the loop below writes its first value.
    val clockTime = remember { mutableStateOf("") }
    LaunchedEffect(Unit) {
        // The loop runs inside the LaunchedEffect scope, so it is cancelled when Clock leaves
        // composition. The pattern gives 12-hour time with an AM/PM marker: for example, 14:05 is
        // shown as "02:05 PM". With a one-second refresh, the minute shown lags by at most about a
        // second.
        launch(Dispatchers.IO) {
            while (true) {
                val time =
                    TimeUtils.millis2String(System.currentTimeMillis(), "hh:mm a")
                clockTime.value = time
                delay(1000)
            }
        }
    }

    Text(
        text = clockTime.value,
        modifier = modifier,
        color = Color.White,
        fontSize = 12.sp
    )
}

@Composable
private fun Battery(modifier: Modifier = Modifier) {
    // Shows 100 until the listener delivers its first status.
    val batteryLevel = remember { mutableStateOf(100) }
    val listener = remember {
        BatteryUtils.OnBatteryStatusChangedListener {
            batteryLevel.value = it.level
        }
    }

    // The same remembered listener is registered on entry and unregistered on dispose. If a new
    // instance were passed, unregistering would not match the one that was added.
    DisposableEffect(Unit) {
        BatteryUtils.registerBatteryStatusChangedListener(listener)
        onDispose {
            BatteryUtils.unregisterBatteryStatusChangedListener(listener)
        }
    }

    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = "${batteryLevel.value}%",
            color = Color.White,
            fontSize = 12.sp
        )
        Image(
            painter = painterResource(id = R.drawable.video_battery_ic),
            contentDescription = null,
            modifier = Modifier.size(24.dp)
        )
    }
}

/**
 * Draws along the vertical centre of the canvas, in this order: a full-width track at 30% white,
 * the buffered fraction at 60% white, the played fraction in green, and a green 5dp-radius knob at
 * the played end. Each later draw covers the earlier ones. Fractions scale the width: on a 200px
 * canvas, played 0.25 and buffered 0.6 end the lines at x=50 and x=120.
 */
@Composable
private fun VideoProgressIndicator(
    progressPrimary: Float,
    progressSecondary: Float,
    modifier: Modifier
) {
    val lineWidth = 2.dp
    // Each fraction is animated with the standard progress-indicator spec, so jumps between player
    // updates slide instead of snapping.
    val animateProgressPrimary = animateFloatAsState(
        targetValue = progressPrimary,
        animationSpec = ProgressIndicatorDefaults.ProgressAnimationSpec
    )

    val animateProgressSecondary = animateFloatAsState(
        targetValue = progressSecondary,
        animationSpec = ProgressIndicatorDefaults.ProgressAnimationSpec
    )

    Canvas(modifier = modifier) {
        drawLine(
            color = Color.White.copy(alpha = 0.3f),
            start = Offset(0f, size.height / 2),
            end = Offset(size.width, size.height / 2),
            strokeWidth = lineWidth.toPx()
        )

        drawLine(
            color = Color.White.copy(alpha = 0.6f),
            start = Offset(0f, size.height / 2),
            end = Offset(size.width * animateProgressSecondary.value, size.height / 2),
            strokeWidth = lineWidth.toPx()
        )

        drawLine(
            color = Color(0xffbaefb0),
            start = Offset(0f, size.height / 2),
            end = Offset(size.width * animateProgressPrimary.value, size.height / 2),
            strokeWidth = lineWidth.toPx()
        )
        drawCircle(
            color = Color(0xffbaefb0),
            radius = 5.dp.toPx(),
            center = Offset(
                size.width * animateProgressPrimary.value,
                size.height / 2
            )
        )
    }
}
