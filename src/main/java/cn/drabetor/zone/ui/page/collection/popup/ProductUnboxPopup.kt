/*
 * Shows a full-screen celebration popup after a blind box purchase, an advanced collectible, or a
 * redemption. Each companion factory picks a title drawable, a message with the item name and
 * count in the primary colour, a button label and a click action, then hands the popup to
 * buildAndShow. onCreate hosts ProductUnboxContent in Compose, centred, with a close icon in the
 * top bar. Animations start once when each composable enters composition: the title and text fade
 * in, the star burst scales in and then fades, and the product image scales up.
 */
package cn.drabetor.zone.ui.page.collection.popup

import android.content.Context
import androidx.annotation.DrawableRes
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import cn.drabetor.common.thirdparty.popup.BaseComposeFullScreenPopup
import cn.drabetor.zone.ui.R
import cn.drabetor.zone.ui.common.theme.ZoneTheme
import cn.drabetor.zone.ui.common.widget.compose.TopBarBox
import cn.drabetor.zone.ui.common.widget.compose.TopBarIcon
import cn.drabetor.zone.ui.page.collection.mine.ShowcaseDetailContracts
import com.blankj.utilcode.util.ColorUtils
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.enums.PopupAnimation
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.scale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import cn.drabetor.zone.ui.common.widget.compose.ZoneCutButton
import cn.drabetor.zone.ui.common.widget.compose.ProductAsyncImage
import kotlinx.coroutines.delay

/**
 * The constructor is private, so popups are only built through the companion factories. btnOnClick
 * takes the popup as its receiver, so each factory's lambda can call dismiss or dismissWith on it
 * directly.
 */
class ProductUnboxPopup private constructor(
    context: Context,
    @DrawableRes private val title: Int,
    private val imgUrl: String,
    private val text: AnnotatedString,
    private val btnText: String,
    private val btnOnClick: ProductUnboxPopup.() -> Unit,
) : BaseComposeFullScreenPopup(context) {

    companion object {
        /**
         * Built once with the companion object and shared by every factory to colour the item name
         * and count.
         */
        private val primarySpanStyle = SpanStyle(Color(ColorUtils.getColor(R.color.primary)))

        /**
         * The message highlights the name and count together. For example, name "A" and number 3
         * give a highlighted "A x3". The button opens the purchased box identified by blindBoxId.
         */
        fun showForBlindBox(context: Context, blindBoxId: Long, blindBoxName: String, blindBoxNumber: Int, productName: String, productImgUrl: String) {
            buildAndShow(
                ProductUnboxPopup(
                    context,
                    R.drawable.collection_unbox_buy_title_img,
                    productImgUrl,
                    buildAnnotatedString {
                        append("恭喜成功购买盲盒 ")
                        withStyle(primarySpanStyle) {
                            append("$blindBoxName x$blindBoxNumber")
                        }
                    },
                    "开启盒子"
                ) {
                    // The navigation is passed to dismissWith, so it runs as the dismissal's
                    // follow-up instead of alongside the closing popup.
                    dismissWith { ShowcaseDetailContracts.startMyBlindBox(context, blindBoxId) }
                }
            )
        }

        /**
         * The count is fixed at x1, and the button only closes the popup.
         */
        fun showForAdvanced(context: Context, name: String, imgUrl: String) {
            buildAndShow(
                ProductUnboxPopup(
                    context,
                    R.drawable.collection_unbox_advanced_title_img,
                    imgUrl,
                    buildAnnotatedString {
                        append("恭喜成功获得进阶藏品 ")
                        withStyle(primarySpanStyle) {
                            append("$name x1")
                        }
                    },
                    "收下啦"
                ) {
                    dismiss()
                }
            )
        }

        /**
         * Uses the same redeem title image as showForRedeemBlindBox. Only the wording and the
         * button action differ.
         */
        fun showForRedeemCollection(context: Context, name: String, imgUrl: String) {
            buildAndShow(
                ProductUnboxPopup(
                    context,
                    R.drawable.collection_unbox_redeem_title_img,
                    imgUrl,
                    buildAnnotatedString {
                        append("恭喜您兑换成功，获得了藏品 ")
                        withStyle(primarySpanStyle) {
                            append("$name x1")
                        }
                    },
                    "收下啦"
                ) {
                    dismiss()
                }
            )
        }

        /**
         * Works like showForBlindBox, but the highlighted count is always x1. The box to open
         * comes from id.
         */
        fun showForRedeemBlindBox(context: Context, id: Long, name: String, imgUrl: String) {
            buildAndShow(
                ProductUnboxPopup(
                    context,
                    R.drawable.collection_unbox_redeem_title_img,
                    imgUrl,
                    buildAnnotatedString {
                        append("恭喜您兑换成功，获得了加密盒子 ")
                        withStyle(primarySpanStyle) {
                            append("$name x1")
                        }
                    },
                    "开启盒子"
                ) {
                    dismissWith { ShowcaseDetailContracts.startMyBlindBox(context, id) }
                }
            )
        }

        /**
         * Popup animation is turned off because the Compose content animates itself. The backdrop
         * colour has alpha 0xCC (204 of 255), so it is about 80% opaque black.
         */
        private fun buildAndShow(popup: ProductUnboxPopup) {
            XPopup.Builder(popup.context)
                .isViewMode(true)
                .popupAnimation(PopupAnimation.NoAnimation)
                .shadowBgColor(ColorUtils.string2Int("#CC000000"))
                .asCustom(popup)
                .show()
        }
    }

    override fun onCreate() {
        super.onCreate()
        composeView.setContent {
            ZoneTheme {
                // The Box fills the screen so the content can sit centred while the top bar stays
                // at the top edge.
                Box(Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
                    ProductUnboxContent(
                        title,
                        imgUrl,
                        text,
                        btnText,
                        { btnOnClick() },
                        Modifier.align(Alignment.Center)
                    )
                    // systemBarsPadding keeps the close icon clear of the status bar. The close
                    // icon only dismisses and never runs btnOnClick.
                    TopBarBox(Modifier.systemBarsPadding()) {
                        TopBarIcon(R.drawable.common_close_ic, Modifier.align(Alignment.CenterEnd)) { dismiss() }
                    }
                }
            }
        }
    }
}

/**
 * Every animation here and in its children uses LaunchedEffect(Unit), so it plays once per entry
 * into composition. The Animatable values are remembered, so recomposition does not restart them.
 */
@Composable
fun ProductUnboxContent(
    @DrawableRes titleResId: Int,
    imgUrl: String,
    text: AnnotatedString,
    primaryBtnText: String,
    primaryBtnOnClick: () -> Unit,
    modifier: Modifier
) {
    // Starts at 0 and reaches 1 after 1000 ms. The title and the message share this one value, so
    // they fade in together. The image and the button are always fully opaque.
    val alpha = remember { Animatable(0f) }

    LaunchedEffect(Unit) {
        alpha.animateTo(1f, tween(1000))
    }

    Column(
        modifier = modifier,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The height is fixed at 17dp, and the width follows the drawable's aspect ratio.
        Image(
            painter = painterResource(titleResId),
            contentDescription = null,
            modifier = Modifier
                .height(17.dp)
                .alpha(alpha.value)
        )

        // The star is drawn first, so the product image sits on top of it, both centred.
        Box(
            modifier = Modifier.padding(top = 29.dp, bottom = 5.dp),
            contentAlignment = Alignment.Center,
        ) {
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

        // The button appears immediately, so it can be tapped before the fade-in finishes.
        ZoneCutButton(
            modifier = Modifier.size(width = 133.dp, height = 38.dp),
            onClick = primaryBtnOnClick
        ) {
            Text(text = primaryBtnText, fontSize = 16.sp)
        }
    }
}

/**
 * The two effects run at the same time. The scale goes from 0 to 1 over 0–1000 ms. The alpha stays
 * at 1 until 700 ms, then drops to 0 by 1000 ms. The star ends fully grown but invisible.
 */
@Composable
private fun StarBackground(modifier: Modifier = Modifier) {
    val scale = remember { Animatable(0f) }
    val alpha = remember { Animatable(1f) }

    LaunchedEffect(Unit) {
        scale.animateTo(1f, tween(1000))
    }

    // Fade the stars out once the scale-in is nearly done
    LaunchedEffect(Unit) {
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

/**
 * The scale-in takes 500 ms, so the product reaches full size halfway through the title fade. The
 * dark background fills the 120dp square behind the image and scales along with it.
 */
@Composable
private fun ProductImage(
    imgUrl: String,
    modifier: Modifier = Modifier,
) {
    val scale = remember { Animatable(0f) }

    LaunchedEffect(Unit) {
        scale.animateTo(1f, tween(500))
    }

    ProductAsyncImage(
        imgUrl = imgUrl,
        modifier = modifier
            .scale(scale.value)
            .background(Color(0xFF393C3A)),
    )
}
