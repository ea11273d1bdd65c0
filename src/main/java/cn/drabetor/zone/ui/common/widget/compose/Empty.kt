/*
 * Draws the loading spinner and the empty or error placeholder screens in Compose. The
 * exception-taking Empty takes its text from the exception's message and chooses a network or
 * default picture, then hands everything to the plain Empty. The plain Empty stacks the picture,
 * the dimmed text and an optional button in a centred column. The deprecated wrappers and the
 * previews all end in these two functions.
 */
package cn.drabetor.zone.ui.common.widget.compose

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import cn.drabetor.common.data.AppException
import cn.drabetor.common.data.isNetworkError
import cn.drabetor.zone.ui.R
import cn.drabetor.zone.ui.common.theme.ZoneTheme

@Composable
fun LoadingPreview() {
    Loading()
}

@Composable
fun Loading(modifier: Modifier = Modifier) {
    // The spinner sits inside ZoneTheme, so its theme-based defaults come from that theme.
    ZoneTheme {
        Box(modifier, contentAlignment = Alignment.Center) {
            CircularProgressIndicator()
        }
    }
}

@Preview
@Composable
fun EmptyPreview0() {
    Empty()
}

@Preview
@Composable
fun EmptyPreview1() {
    // A lambda that does nothing still counts as a non-null onClick, so this preview shows the
    // button.
    Empty(button = "点击重试") {

    }
}

@Deprecated("已弃用，请直接使用 Empty()", ReplaceWith("Empty()"))
@Composable
fun DefaultEmpty() {
    Empty()
}

@Deprecated("已弃用，请直接使用 Empty()", ReplaceWith("Empty()"))
@Composable
fun DefaultErrorEmpty(
    exception: AppException,
    modifier: Modifier = Modifier.fillMaxSize(),
    button: String = "重新加载",
    onClick: (() -> Unit)? = null
) {
    // Only button and onClick are passed on, so text and drawable fall back to the defaults that
    // come from the exception.
    Empty(exception, modifier, button = button, onClick = onClick)
}

private fun getDrawable(exception: AppException): Int {
    // Only a network error gets the network picture, and every other exception gets the default
    // one.
    return if (exception.isNetworkError()) {
        R.drawable.common_empty_network_img
    } else {
        R.drawable.common_empty_default_img
    }
}

@Composable
fun Empty(
    exception: AppException,
    modifier: Modifier = Modifier.fillMaxSize(),
    text: String = exception.message,
    @DrawableRes drawable: Int = getDrawable(exception),
    button: String = "重新加载",
    onClick: (() -> Unit)? = null
) {
    // The arguments are passed by position, in the same order as the plain Empty's parameters.
    Empty(modifier, text, drawable, button, onClick)
}

@Composable
fun Empty(
    modifier: Modifier = Modifier.fillMaxSize(),
    text: String = "空空如也，啥也没有",
    @DrawableRes drawable: Int = R.drawable.common_empty_default_img,
    button: String? = null,
    onClick: (() -> Unit)? = null
) {
    Column(
        modifier,
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // A null content description makes accessibility services treat the picture as decoration.
        Image(painterResource(drawable), null)

        Text(
            text,
            fontSize = 14.sp,
            color = Color.White.copy(alpha = 0.5f),
            textAlign = TextAlign.Center
        )

        // Both a non-blank label and a callback are needed here, so button = "点击重试" with no
        // onClick shows no button.
        if (!button.isNullOrBlank() && onClick != null) {
            Spacer(Modifier.height(110.dp))
            LargeTextZoneButton(
                button,
                Modifier.defaultMinSize(minWidth = 185.dp),
                onClick = onClick
            )
        }
    }
}
