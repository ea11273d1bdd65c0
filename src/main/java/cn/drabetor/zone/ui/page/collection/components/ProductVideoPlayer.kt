/*
 * Shows a product video preview: a fixed 240dp area holding a cover image and a video surface with
 * a play/pause and progress overlay, and below it a round button that opens fullscreen. The
 * URL-based overload owns an ExoPlayer-backed player state, loads the URL into it, and launches
 * VideoActivity with the current position. The position that comes back as the activity result is
 * sought in the same inline player. Fullscreen starts either from the button or from an outside
 * FullscreenRequester whose state becomes non-null. The layout ratio starts square, switches to
 * the cover's ratio once it loads, then to the video's ratio once that is valid.
 */
package cn.drabetor.zone.ui.page.collection.components

import android.os.Build

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.ProgressIndicatorDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import cn.drabetor.common.core.compose.debounceClickable
import cn.drabetor.zone.ui.R
import cn.drabetor.zone.ui.common.widget.compose.player.VideoPlayer
import cn.drabetor.zone.ui.common.widget.compose.player.VideoPlayerState
import cn.drabetor.zone.ui.common.widget.compose.player.adaptiveLayout
import cn.drabetor.zone.ui.common.widget.compose.player.aspectRatio
import cn.drabetor.zone.ui.common.widget.compose.player.rememberExoVideoPlayerState
import cn.drabetor.zone.ui.common.widget.compose.player.simplePlayerGestures
import cn.drabetor.zone.ui.common.widget.compose.player.toggleVideoPlaying
import cn.drabetor.zone.ui.common.widget.compose.player.videoProgressPercentage
import cn.drabetor.zone.ui.ext.toImageRequest
import cn.drabetor.zone.ui.page.video.VideoActivity

import coil.ImageLoader
import coil.compose.AsyncImage
import coil.decode.GifDecoder
import coil.decode.ImageDecoderDecoder
import coil.request.ErrorResult
import coil.request.ImageRequest
import coil.request.SuccessResult

/**
 * remember keeps one requester for the life of this composition, with its state starting as null,
 * which the effect in ProductVideoPlayer treats as no pending request.
 */
@Composable
fun rememberFullscreenRequester(): FullscreenRequester {
    return remember {
        FullscreenRequester(
            _state = mutableStateOf(null)
        )
    }
}

@Composable
fun ProductVideoPlayer(coverUrl: String, videoUrl: String, requester: FullscreenRequester? = null) {
    val playerState = rememberExoVideoPlayerState(null)
    // The contract's result is a playback position, which is sought in the inline player when the
    // activity returns.
    val launcher = rememberLauncherForActivityResult(VideoActivity.Contract()) { position ->
        playerState.control.seekTo(position)
    }

    // Resets the requester before launching, and passes videoUrl with the player's current
    // videoPositionMs value.
    fun fullscreen() {
        requester?.reset()
        launcher.launch(VideoActivity.Video(videoUrl, playerState.videoPositionMs.value))
    }

    ProductVideoPlayer(coverUrl, playerState) {
        fullscreen()
    }
    // Keyed on videoUrl, so the URL is set on composition entry and a later change to videoUrl
    // reloads the player.
    LaunchedEffect(videoUrl) {
        playerState.control.setVideoUrl(videoUrl)
    }
    // The effect re-runs whenever the requester's state value changes, and only a non-null value
    // launches fullscreen. With no requester the key stays null and this never fires. Setting the
    // same non-null value twice in a row does not change the key, so it does not relaunch.
    LaunchedEffect(requester?.state?.value) {
        if (requester?.state?.value != null) {
            fullscreen()
        }
    }
}

/**
 * Stateless overload: the caller owns the player state and decides what a fullscreen tap does.
 */
@Composable
fun ProductVideoPlayer(coverUrl: String, playerState: VideoPlayerState, onFullscreenRequest: () -> Unit) {
    Column(horizontalAlignment = Alignment.CenterHorizontally) {
        Box(modifier = Modifier.size(240.dp)) {
            ProductVideoVision(coverUrl, playerState)
        }

        Spacer(modifier = Modifier.height(15.dp))

        // clip comes before debounceClickable so the touch feedback stays inside the circle.
        // padding comes after it so the padded area is clickable too.
        Row(
            modifier = Modifier
                .clip(CircleShape)
                .background(color = Color(0xFF4B4D4B), shape = CircleShape)
                .border(
                    width = 0.5.dp, color = Color(0x66FFFFFF), shape = CircleShape
                )
                .debounceClickable {
                    onFullscreenRequest()
                }
                .padding(horizontal = 10.dp, vertical = 5.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Image(
                painter = painterResource(R.drawable.product_video_full_screen_ic),
                contentDescription = null,
                modifier = Modifier.size(width = 16.dp, height = 12.dp)
            )

            Spacer(modifier = Modifier.width(5.dp))

            Text("全屏播放", color = Color.White, fontSize = 12.sp)
        }
    }
}

@Composable
private fun ProductVideoVision(coverUrl: String, state: VideoPlayerState) {

    // Starts at 1f so the area is square until a cover or video ratio is known.
    var aspectRatio by remember {
        mutableStateOf(1f)
    }

    // The ratio of an unknown video size can be 0 or non-finite, so only a positive finite value
    // replaces the current ratio. That keeps the cover's ratio in the meantime. For example, a
    // 1920x1080 video gives about 1.78.
    LaunchedEffect(state.videoSize.value) {
        val videoRatio = state.videoSize.value.aspectRatio
        if (videoRatio > 0f && videoRatio.isFinite()) {
            aspectRatio = videoRatio
        }
    }

    // Gestures are attached to the whole video area, cover included, and the area is sized by the
    // current ratio and the player's resize mode.
    Box(
        modifier = Modifier
            .adaptiveLayout(
                aspectRatio,
                state.videoResizeMode.value,
                Alignment.Center
            )
            .simplePlayerGestures(state),
        contentAlignment = Alignment.BottomCenter
    ) {

        // The cover shows only while the player reports a duration of 0L and fades out once a real
        // duration arrives.
        AnimatedVisibility(
            visible = state.videoDurationMs.value == 0L, enter = fadeIn(), exit = fadeOut()
        ) {
            val request = coverUrl.toImageRequest {
                listener(object : ImageRequest.Listener {
                    override fun onStart(request: ImageRequest) {}

                    // Until the video size is known, lay out with the cover's ratio
                    override fun onSuccess(request: ImageRequest, result: SuccessResult) {
                        // For example, an 800x600 cover sets the ratio to 1.33, but only while the
                        // video ratio is still exactly 0f.
                        if (state.videoSize.value.aspectRatio == 0f) {
                            aspectRatio =
                                result.drawable.intrinsicWidth.toFloat() / result.drawable.intrinsicHeight.toFloat()
                        }
                    }

                    override fun onError(request: ImageRequest, result: ErrorResult) {}

                    override fun onCancel(request: ImageRequest) {}

                })
            }

            val imageLoader = LocalContext.current.let { context ->
                ImageLoader.Builder(context).components {
                    // API 28 (P) and up use the platform ImageDecoder for animated covers; older
                    // versions fall back to Coil's GIF decoder.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        add(ImageDecoderDecoder.Factory())
                    } else {
                        add(GifDecoder.Factory())
                    }
                }.build()
            }

            // Fit with BottomCenter keeps the whole cover visible, aligned to the bottom like the
            // surrounding Box content.
            AsyncImage(
                request,
                contentDescription = null,
                imageLoader = imageLoader,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Fit,
                alignment = Alignment.BottomCenter
            )
        }

        VideoPlayer(
            state = state, modifier = Modifier.fillMaxSize()
        ) {
            // The icon follows isPlaying, so it flips after each toggle once the player reports
            // the new state.
            val icon = if (state.isPlaying.value) {
                R.drawable.product_video_pause_ic
            } else {
                R.drawable.product_video_play_ic
            }

            Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                // A dedicated interaction source with no indication means tapping the icon shows
                // no ripple.
                Image(painter = painterResource(icon),
                    contentDescription = null,
                    modifier = Modifier
                        .size(40.dp)
                        .debounceClickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = null
                        ) { state.toggleVideoPlaying() })

                // A 2dp bar pinned to the bottom edge of the overlay.
                VideoProgressIndicator(
                    state.videoProgressPercentage,
                    modifier = Modifier
                        .align(Alignment.BottomCenter)
                        .fillMaxWidth()
                        .height(2.dp)
                )
            }
        }
    }
}

/**
 * Draws a full-width track and then a filled segment whose length is the width times the animated
 * progress. For example, a 300px width at 0.25 ends the fill at 75px. Both lines run along the
 * vertical middle with a stroke equal to the height, so each fills the bar.
 */
@Composable
private fun VideoProgressIndicator(progress: Float, modifier: Modifier) {
    // Animating the target smooths the jumps between progress updates instead of snapping the
    // fill.
    val animatedProgress = animateFloatAsState(
        targetValue = progress, animationSpec = ProgressIndicatorDefaults.ProgressAnimationSpec
    )
    Canvas(modifier = modifier) {
        val y = size.height / 2
        drawLine(
            color = Color(0x99FFFFFF),
            start = Offset(x = 0f, y = y),
            end = Offset(x = size.width, y = y),
            strokeWidth = size.height
        )

        // Drawn after the track so the fill paints over it.
        drawLine(
            color = Color(0xFFBAEFB0),
            start = Offset(x = 0f, y = y),
            end = Offset(x = size.width * animatedProgress.value, y = y),
            strokeWidth = size.height,
        )
    }
}
