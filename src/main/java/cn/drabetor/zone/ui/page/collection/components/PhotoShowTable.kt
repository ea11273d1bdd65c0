/*
 * Shows a titled, tappable image card and opens it in a fullscreen dialog where it can be pinched,
 * panned and dismissed by tapping. The public PhotoShowTable turns an optional watermark into Coil
 * request settings and hands them to the private overload. That overload builds the request and an
 * animated-image loader, then shares them between the card and ImageDialog. A single showDialog
 * flag decides whether the dialog is shown: a click on the card or a fullscreen request sets it,
 * and dismissing clears it. Inside the dialog, detectGestures feeds scale and offset targets, and
 * animated copies of those targets drive the image's graphics layer.
 */
package cn.drabetor.zone.ui.page.collection.components

import android.os.Build
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.animateOffsetAsState
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.calculatePan
import androidx.compose.foundation.gestures.calculateZoom
import androidx.compose.foundation.gestures.forEachGesture
import androidx.compose.foundation.gestures.waitForUpOrCancellation
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import cn.drabetor.common.core.compose.debounceClickable
import cn.drabetor.zone.ui.R
import cn.drabetor.zone.ui.common.widget.compose.TextWatermarkTransformation
import cn.drabetor.zone.ui.ext.toImageRequest
import coil.ImageLoader
import coil.compose.AsyncImage
import coil.decode.GifDecoder
import coil.decode.ImageDecoderDecoder
import coil.request.ImageRequest
import coil.size.Size
import kotlinx.coroutines.coroutineScope

/**
 * Uses the public overload with no watermark and no fullscreen requester, so only the plain
 * request path is rendered.
 */
@Preview
@Composable
fun PhotoShowTablePreview() {
    PhotoShowTable(title = "图片展台", imgUrl = "")
}

@Composable
fun PhotoShowTable(
    title: String,
    imgUrl: String,
    modifier: Modifier = Modifier,
    watermark: TextWatermark? = null,
    fullscreenRequester: FullscreenRequester? = null,
) {
    PhotoShowTable(
        title = title,
        imgUrl = imgUrl,
        modifier = modifier,
        requestBuilder = {
            if (watermark != null) {
                // Both watermark steps run only when a watermark is given. Loading at the original
                // pixel size means the watermark transformation draws on the full-resolution
                // bitmap rather than on one already scaled to the view.
                size(Size.ORIGINAL)
            }
            if (watermark != null) {
                transformations(
                    TextWatermarkTransformation(
                        text = watermark.text,
                        textSize = watermark.textSize,
                        textColor = watermark.textColor,
                        x = watermark.x,
                        y = watermark.y,
                    )
                )
            }
        },
        fullscreenRequester = fullscreenRequester,
    )
}

@Composable
private fun PhotoShowTable(
    title: String,
    imgUrl: String,
    modifier: Modifier = Modifier,
    requestBuilder: ImageRequest.Builder.() -> Unit,
    fullscreenRequester: FullscreenRequester? = null,
) {
    // The builder lambda is the only channel through which the public overload's watermark
    // settings reach the request.
    val request = imgUrl.toImageRequest(requestBuilder)
    // The same request and loader are passed on to ImageDialog, so the enlarged image decodes
    // animated formats the same way as the card.
    val loader = with(LocalContext.current) {
        ImageLoader.Builder(this)
            .components {
                // Animated images: ImageDecoder on newer platforms, GifDecoder otherwise
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    add(ImageDecoderDecoder.Factory())
                } else {
                    add(GifDecoder.Factory())
                }
            }.build()
    }
    // The card click, a fullscreen request and the dialog's dismiss callback all share this one
    // flag; nothing else opens or closes the dialog.
    var showDialog by remember {
        mutableStateOf(false)
    }
    // Reading the value here makes it the effect key, so each change of the requester's state
    // restarts the effect below.
    val fromCenterTrigger = fullscreenRequester?.state?.value
    // Open the dialog when a fullscreen request arrives, then clear the request
    LaunchedEffect(fromCenterTrigger) {
        // The state is read again inside the effect. Because reset() changes the key, the effect
        // restarts, and that run only reopens the dialog if a value is present again.
        if (fullscreenRequester?.state?.value != null) {
            showDialog = true
            fullscreenRequester.reset()
        }
    }
    ShowTable(title = title, modifier = modifier) {
        // The image is laid out at full width inside a fixed 240dp box and sits at its bottom
        // edge.
        Box(modifier = Modifier.size(240.dp), contentAlignment = Alignment.BottomCenter) {
            val interactionSource = remember { MutableInteractionSource() }
            AsyncImage(
                model = request,
                contentDescription = null,
                imageLoader = loader,
                modifier = Modifier
                    .fillMaxWidth()
                    .debounceClickable(
                        interactionSource = interactionSource,
                    ) {
                        showDialog = true
                    },
                contentScale = ContentScale.Fit
            )
        }
    }
    if (showDialog) {
        ImageDialog(request, loader) {
            showDialog = false
        }
    }
}

@Composable
fun ImageDialog(
    imageRequest: ImageRequest,
    imageLoader: ImageLoader,
    onDismissRequest: () -> Unit,
) {
    var scale by remember {
        mutableStateOf(1f)
    }
    // The gesture callbacks write to scale and offset, but only these animated values reach
    // graphicsLayer, so each jump, including the end-of-gesture clamp, is eased instead of applied
    // instantly.
    val scaleAnimate = animateFloatAsState(targetValue = scale)
    var offset by remember {
        mutableStateOf(Offset.Zero)
    }
    val offsetAnimate = animateOffsetAsState(targetValue = offset)
    // Holds the laid-out size of the 220dp image, reported before graphicsLayer, so it is the
    // unscaled size that the clamp in onGestureEnd multiplies by scale.
    var imageSize by remember {
        mutableStateOf(IntSize.Zero)
    }
    Dialog(
        onDismissRequest = onDismissRequest,
        properties = DialogProperties(usePlatformDefaultWidth = false),
    ) {
        Box(
            modifier = Modifier
                .pointerInput(Unit) {
                    // Scale is multiplied with no limit. The offset is limited only when a gesture
                    // ends: for example, width 600px at scale 2 gives maxX = 600 × 1 / 2 = 300, so
                    // an x offset of 450 becomes 300. At scale ≤ 1, maxX is coerced to 0, and the
                    // image snaps back to centre.
                    detectGestures(
                        onScale = { zoom ->
                            scale *= zoom
                        },
                        onMove = { moveOffset ->
                            offset += moveOffset
                        },
                        onGestureEnd = {
                            // Keep the scaled image within its own bounds
                            val maxX = (imageSize.width * (scale - 1f) / 2f).coerceAtLeast(0f)
                            val maxY = (imageSize.height * (scale - 1f) / 2f).coerceAtLeast(0f)
                            offset = Offset(
                                offset.x.coerceIn(-maxX, maxX),
                                offset.y.coerceIn(-maxY, maxY),
                            )
                        },
                    )
                }
                .pointerInput(Unit) {
                    // waitForUpOrCancellation returns null when the pointer's change was consumed,
                    // for example by the pan/zoom handler, or when it leaves the bounds. As a
                    // result, only a plain tap dismisses the dialog, not a drag or a pinch.
                    forEachGesture {
                        awaitPointerEventScope {
                            val down = awaitFirstDown()
                            down.consume()
                            val up = waitForUpOrCancellation()
                            if (up != null) {
                                up.consume()
                                // The view is reset to 1× and centred before the dismiss callback
                                // runs.
                                scale = 1f
                                offset = Offset.Zero
                                onDismissRequest()
                            }
                        }
                    }
                }
                .background(Color.Black)
                .fillMaxSize(),
            contentAlignment = Alignment.Center
        ) {
            // The background artwork and slogan are stacked in this column. The loaded image is
            // drawn over them as a later child of the same centred Box.
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Image(
                    painter = painterResource(id = R.drawable.collection_img_dialog_bg),
                    contentDescription = null,
                    modifier = Modifier
                        .fillMaxWidth(0.925f)
                        .aspectRatio(0.59621996f)
                )
                Spacer(modifier = Modifier.height(24.dp))
                Image(
                    painter = painterResource(id = R.drawable.collection_img_dialog_slogn),
                    contentDescription = null,
                )
            }
            AsyncImage(
                model = imageRequest,
                contentDescription = null,
                imageLoader = imageLoader,
                modifier = Modifier
                    .onSizeChanged {
                        imageSize = it
                    }
                    .graphicsLayer(
                        scaleX = scaleAnimate.value,
                        scaleY = scaleAnimate.value,
                        translationX = offsetAnimate.value.x,
                        translationY = offsetAnimate.value.y,
                    )
                    .size(220.dp),
                alignment = Alignment.Center,
                contentScale = ContentScale.Fit,
            )
            // The close icon has no click handler of its own; a tap on it dismisses the dialog
            // through the Box-wide tap handler above.
            Image(
                painter = painterResource(id = R.drawable.common_close_ic),
                contentDescription = null,
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .padding(15.dp)
                    .size(24.dp),
            )
        }
    }
}

/**
 * Runs one loop per gesture. It waits for a first down even if another handler has already
 * consumed it, so the tap handler's consumption does not block pinch or pan. It then reports zoom
 * and pan for each event until no pointer is pressed, and calls onGestureEnd exactly once per
 * gesture.
 */
private suspend fun PointerInputScope.detectGestures(
    onScale: (Float) -> Unit,
    onMove: (Offset) -> Unit,
    onGestureEnd: () -> Unit,
) {
    coroutineScope {
        forEachGesture {
            awaitPointerEventScope {
                awaitFirstDown(requireUnconsumed = false)
                do {
                    val event = awaitPointerEvent()
                    // The zoom is the ratio of pointer spread between events and stays 1 with a
                    // single finger. For example, two fingers moving from 100px to 150px apart
                    // give 1.5, so a scale of 1 becomes 1.5.
                    val zoom = event.calculateZoom()
                    if (zoom != 1f) {
                        onScale(zoom)
                        // Consuming the changes here is what makes the tap handler's
                        // waitForUpOrCancellation return null for this gesture.
                        event.changes.forEach { it.consume() }
                    }
                    // The pan is the movement of the pointers' centroid, so a one-finger drag
                    // moves the image without scaling it.
                    val pan = event.calculatePan()
                    if (pan != Offset.Zero) {
                        onMove(pan)
                        event.changes.forEach { it.consume() }
                    }
                } while (event.changes.any { it.pressed })
                onGestureEnd()
            }
        }
    }
}
