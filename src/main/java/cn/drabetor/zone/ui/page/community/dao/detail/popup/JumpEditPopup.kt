/*
 * Shows a bottom sheet that asks the user to edit their DAO profile, with the DAO logo, a prompt,
 * a close icon and an edit button. The Compose content is set in onCreate and reads the view
 * model's dao state, so the logo updates whenever that state emits. The close icon only dismisses.
 * The edit button dismisses first and calls jumpToEdit once the dismiss completes. The companion
 * show builds a new instance, configures it through an XPopup builder and then displays it.
 */
package cn.drabetor.zone.ui.page.community.dao.detail.popup

import android.content.Context
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import cn.drabetor.common.data.dataOrNull
import cn.drabetor.common.thirdparty.popup.BaseComposeBottomPopup
import cn.drabetor.common.core.compose.debounceClickable
import cn.drabetor.zone.ui.R
import cn.drabetor.zone.ui.common.theme.ZoneTheme
import cn.drabetor.zone.ui.common.widget.compose.LargeTextZoneButton
import cn.drabetor.zone.ui.ext.toImageRequest
import cn.drabetor.zone.ui.page.community.dao.detail.DaoDetailViewModel
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import coil.compose.AsyncImage

/**
 * Bottom popup whose look comes from the DaoDetailViewModel passed in; jumpToEdit is never called
 * directly, only from the edit button's dismiss callback.
 */
class JumpEditPopup(
    context: Context,
    private val daoVM: DaoDetailViewModel,
    private val jumpToEdit: () -> Unit
) : BaseComposeBottomPopup(context) {
    override fun onCreate() {
        composeView.setContent {
            // Collecting the view model's dao state recomposes this content on every emission.
            val dao by daoVM.dao.collectAsState()
            // The logo is read only from loaded data; when there is no data or no logo, the empty
            // fallback string is what goes into the image request.
            val imgUrl by derivedStateOf { dao.dataOrNull?.daoLogo ?: "" }
            ZoneTheme {
                // The 25dp top padding sits outside the background, so it leaves a strip without
                // the surface color. The logo below is moved up by the same 25dp and overlaps that
                // strip.
                Column(
                    modifier = Modifier
                        .padding(top = 25.dp)
                        .background(MaterialTheme.colors.surface)
                        .padding(start = 15.dp, end = 15.dp, bottom = 15.dp)
                        .navigationBarsPadding(),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.TopStart) {
                        // The 75dp logo is centered and shifted up 25dp, so one third of it sits
                        // above the sheet's colored area.
                        AsyncImage(
                            model = imgUrl.toImageRequest(),
                            contentDescription = null,
                            modifier = Modifier
                                .align(Alignment.TopCenter)
                                .offset(y = (-25).dp)
                                .size(75.dp)
                                .border(2.dp, Color.White)
                                .background(MaterialTheme.colors.surface)
                        )
                        // The close icon sits at the top end, pushed down 15dp so it lines up
                        // below the raised logo.
                        Image(
                            painterResource(id = R.drawable.common_close_ic),
                            null,
                            Modifier
                                .align(Alignment.TopEnd)
                                .padding(top = 15.dp)
                                .size(16.dp)
                                .debounceClickable(remember { MutableInteractionSource() }) {
                                    // The qualified this refers to the popup itself, since this
                                    // code runs inside a Compose lambda.
                                    this@JumpEditPopup.dismiss()
                                })
                    }
                    Text(
                        text = "优化你的DAO资料，找到更多志同道合的builders，LFG ！",
                        modifier = Modifier.fillMaxWidth(),
                        color = Color.White,
                        fontSize = 16.sp,
                        letterSpacing = 0.5.sp,
                        textAlign = TextAlign.Center,
                        lineHeight = 24.sp
                    )
                    Spacer(modifier = Modifier.height(57.dp))
                    // The edit button is placed 57dp below the prompt text.
                    LargeTextZoneButton(
                        text = "去编辑",
                        modifier = Modifier.fillMaxWidth(),
                        onClick = {
                            dismissWith {
                                // jumpToEdit runs only after the dismiss animation has finished,
                                // never while the sheet is still showing.
                                jumpToEdit()
                            }
                        }
                    )
                }
            }
        }
    }

    companion object {
        /**
         * Creates a new popup on each call, so each time it reads the current state of the view
         * model passed in.
         */
        fun show(context: Context, daoVM: DaoDetailViewModel, jumpToEdit: () -> Unit) {
            val view: BasePopupView = JumpEditPopup(context, daoVM, jumpToEdit)
            // A newly built view has no popupInfo yet, so the builder setup and show run once for
            // this instance.
            if (view.popupInfo == null) {
                XPopup.Builder(view.context).apply {
                    isViewMode(true)
                    // Destroying on dismiss releases this instance, and the next show call builds
                    // a fresh one.
                    isDestroyOnDismiss(true)
                }.asCustom(view)
                view.show()
            }
        }
    }
}
