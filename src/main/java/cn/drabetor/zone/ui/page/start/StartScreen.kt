/*
 * Shows the app's start screen: a policy dialog until the user has agreed, then a full-screen ad
 * with a skip badge and a branded footer. StartScreen collects the view model's state and picks
 * which of the two to compose, and AdScreen only lays out what it is given. Navigation is left to
 * the caller's callbacks: tapping the ad passes the current AdResponse to jumpToAd, and tapping
 * the badge calls jumpToMain.
 */
package cn.drabetor.zone.ui.page.start

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel

import cn.drabetor.common.core.compose.debounceClickable
import cn.drabetor.zone.core.ZoneConst
import cn.drabetor.zone.core.data.response.app.AdResponse
import cn.drabetor.zone.ui.R
import cn.drabetor.zone.ui.ext.toImageRequest

import coil.compose.AsyncImage

@Composable
fun StartScreen(
    model: StartViewModel = viewModel(),
    jumpToMain: () -> Unit,
    jumpToAd: (AdResponse) -> Unit,
    agreePolicy: () -> Unit
) {
    // collectAsState subscribes to the state flow, so each new ad or duration value recomposes
    // this function and the countdown text below.
    val state = model.state.collectAsState()
    // The policy check runs on every recomposition. While it returns false, only the dialog is
    // composed, whatever ad the state holds.
    if (ZoneConst.isAgreePolicy()) {
        // While ad is null, nothing is composed and the screen stays blank; no ad and no skip
        // button appear until the view model supplies an ad.
        state.value.ad?.let { ad ->
            AdScreen(
                imgUrl = ad.advertUrl,
                duration = state.value.duration,
                onClickAd = { jumpToAd(ad) },
                onClickJump = jumpToMain
            )
        }
    } else {
        PolicyDialog(agreePolicy)
    }
}

@Composable
@Preview(showBackground = true)
fun AdScreenPreview() {
    // The empty URL and fixed duration of 3 let the preview render the layout without loading an
    // image or a view model.
    AdScreen(
        imgUrl = "",
        duration = 3,
        onClickAd = { },
        onClickJump = { }
    )
}

@Composable
private fun AdScreen(
    imgUrl: String,
    duration: Int,
    onClickAd: () -> Unit,
    onClickJump: () -> Unit
) {
    // The weighted image box takes all height left over after the fixed 212dp footer. On an 800dp
    // screen that gives it 588dp.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(Color(0xFF1D201E))
    ) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f)
        ) {
            // Crop scaling fills the whole box with the ad image, and a debounced tap on it opens
            // the ad.
            AsyncImage(
                model = imgUrl.toImageRequest(),
                contentDescription = null,
                modifier = Modifier
                    .fillMaxSize()
                    .debounceClickable {
                        onClickAd()
                    },
                contentScale = ContentScale.Crop
            )
            // Padding is applied before size, so the 67x27dp pill sits below the status bar and
            // inset from the top-right corner. Clipping comes before the background, so the tint
            // is drawn in the CircleShape outline.
            Box(
                modifier = Modifier
                    .statusBarsPadding()
                    .padding(
                        top = dimensionResource(R.dimen.activity_vertical_margin),
                        end = dimensionResource(R.dimen.activity_horizontal_margin)
                    )
                    .size(width = 67.dp, height = 27.dp)
                    .clip(CircleShape)
                    .background(Color(0x66000000))
                    .align(Alignment.TopEnd)
                    .debounceClickable {
                        onClickJump()
                    },
                contentAlignment = Alignment.Center
            ) {
                // The number is shown exactly as passed in; the countdown only moves when the
                // caller supplies a new duration.
                Text(text = "跳过 ${duration}s", color = Color.White, fontSize = 12.sp)
            }
        }
        // The footer has a fixed height, and its icon, app name and tagline are centred both ways
        // inside it.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .height(212.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Image(
                painter = painterResource(id = R.drawable.start_app_ic),
                contentDescription = null,
                modifier = Modifier.size(62.dp)
            )
            Text(
                text = stringResource(id = R.string.app_name),
                modifier = Modifier.padding(top = 15.dp, bottom = 10.dp),
                color = Color.White,
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold
            )
            // The tagline is drawn in white at half opacity with extra letter spacing, so it reads
            // as secondary to the bold app name above.
            Text(text = "有趣元宇宙收藏，无尽Web3创新", color = Color.White.copy(0.5f), fontSize = 12.sp, letterSpacing = 2.sp)
        }
    }
}
