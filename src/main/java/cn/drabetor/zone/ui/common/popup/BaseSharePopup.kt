/*
 * Subclasses supply the middle of this full-screen share popup as Compose UI, and the base fills
 * both ComposeViews of the shared layout when the popup is created. The bottom sheet shows one
 * button per entry in genericShareTargets. Tapping one draws the center container to a bitmap and
 * hands it, with the chosen target, to share, which goes through ShareUtils. A close icon
 * dismisses the popup. Subclasses may replace BottomContent or share.
 */
package cn.drabetor.zone.ui.common.popup

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.core.view.drawToBitmap
import cn.drabetor.common.core.compose.debounceClickable
import cn.drabetor.common.share.ShareTarget
import cn.drabetor.common.share.ShareUtils
import cn.drabetor.zone.ui.R
import com.lxj.xpopup.impl.FullScreenPopupView

abstract class BaseSharePopup(context: Context) : FullScreenPopupView(context) {


    @Composable
    abstract fun CenterContent()

    override fun getImplLayoutId(): Int {
        return R.layout.common_share_popup
    }

    override fun onCreate() {
        super.onCreate()
        // Both ComposeViews are looked up in this popup's implementation layout, and each gets its
        // own composition.
        findViewById<ComposeView>(R.id.center_container).setContent {
            CenterContent()
        }
        findViewById<ComposeView>(R.id.bottom_container).setContent {
            BottomContent()
        }
    }

    @Composable
    open fun BottomContent() {

        Column(
            Modifier.background(color = Color(0xFF161616)),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Box(
                modifier = Modifier
                    .padding(vertical = 5.dp)
                    .size(60.dp, 4.dp)
                    .background(Color(0xFF343434))
            )

            Row(
                modifier = Modifier
                    .fillMaxWidth()
            ) {
                // Weight 1f on every button splits the row width equally, so four targets take a
                // quarter each.
                genericShareTargets.forEach { target ->
                    ShareButton(
                        target.title,
                        target.iconResId,
                        Modifier.weight(1f),
                        {
                            // Snapshot the center content and share it as an image
                            val bitmap = findViewById<ComposeView>(R.id.center_container).drawToBitmap()
                            share(bitmap, target)
                        }
                    )
                }
            }
            Image(
                painter = painterResource(id = R.drawable.common_close_ic),
                contentDescription = null,
                modifier = Modifier
                    .padding(vertical = 30.dp)
                    .size(24.dp)
                    .debounceClickable(
                        interactionSource = remember {
                            // remember keeps one interaction source across recompositions of
                            // BottomContent.
                            MutableInteractionSource()
                        },
                        onClick = {
                            dismiss()
                        }
                    )
            )
        }
    }


    open fun share(bitmap: Bitmap, target: ShareTarget) {
        // The context must be an Activity, or this cast throws ClassCastException. The same bitmap
        // is passed for both image arguments.
        val activity = context as Activity
        ShareUtils.shareImage(activity, target, bitmap, bitmap)
    }
}
