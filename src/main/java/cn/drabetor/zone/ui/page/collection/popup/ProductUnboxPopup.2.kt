package cn.drabetor.zone.ui.page.collection.popup

import androidx.annotation.DrawableRes
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import cn.drabetor.zone.ui.R
import cn.drabetor.zone.ui.common.widget.compose.ZoneCutButton
import cn.drabetor.zone.ui.common.widget.compose.ProductAsyncImage
import kotlinx.coroutines.delay

@Composable
fun ProductUnboxContent(
    @DrawableRes titleResId: Int,
    imgUrl: String,
    text: AnnotatedString,
    primaryBtnText: String,
    primaryBtnOnClick: () -> Unit,
    modifier: Modifier
) {
    // One alpha drives both the title image and the description text, so the two always fade in
    // together over 1000 ms.
    val alpha = remember { Animatable(0f) }

    // A Unit key runs this once per entry into composition; later recompositions with new
    // arguments do not replay the animation.
    LaunchedEffect(Unit) {
        alpha.animateTo(1f, tween(1000))
    }

    Column(
        modifier = modifier,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Image(
            painter = painterResource(titleResId),
            contentDescription = null,
            modifier = Modifier
                .height(17.dp)
                .alpha(alpha.value)
        )

        Box(
            modifier = Modifier.padding(top = 29.dp, bottom = 5.dp),
            contentAlignment = Alignment.Center,
        ) {
            // Drawn before the product image inside the same Box, so the stars sit behind it.
            StarBackground(Modifier.size(width = 214.dp, height = 208.dp))

            ProductImage(
                imgUrl = imgUrl,
                modifier = Modifier.size(120.dp)
            )
        }

        Text(
            text = text,
            modifier = Modifier.alpha(alpha.value),
            color = Color.White.copy(0.6f),
            fontSize = 14.sp,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center,
        )

        Spacer(Modifier.height(50.dp))

        ZoneCutButton(
            modifier = Modifier.size(width = 133.dp, height = 38.dp),
            onClick = primaryBtnOnClick
        ) {
            Text(text = primaryBtnText, fontSize = 16.sp)
        }
    }
}

@Composable
private fun StarBackground(modifier: Modifier = Modifier) {
    val scale = remember { Animatable(0f) }
    val alpha = remember { Animatable(1f) }

    LaunchedEffect(Unit) {
        scale.animateTo(1f, tween(1000))
    }

    // Fade the stars out once the scale-in is nearly done
    LaunchedEffect(Unit) {
        // Starts at the same moment as the scale-in above, so the fade begins at 700 ms and
        // finishes exactly at 1000 ms, together with the scale reaching 1.
        delay(700)
        alpha.animateTo(0f, tween(300))
    }

    Image(
        painter = painterResource(R.drawable.collection_unbox_star_img),
        contentDescription = null,
        modifier = modifier
            .scale(scale.value)
            .alpha(alpha.value),
    )
}

@Composable
private fun ProductImage(
    imgUrl: String,
    modifier: Modifier = Modifier,
) {
    val scale = remember { Animatable(0f) }

    LaunchedEffect(Unit) {
        // At 500 ms this finishes in half the time of the star scale-in and the title/text
        // fade-in, so the product is at full size while the stars behind it are still growing.
        scale.animateTo(1f, tween(500))
    }

    // The modifier scale is applied before the background, so the dark fill grows with the image
    // instead of showing at full size while the image is still small.
    ProductAsyncImage(
        imgUrl = imgUrl,
        modifier = modifier
            .scale(scale.value)
            .background(Color(0xFF393C3A)),
    )
}
