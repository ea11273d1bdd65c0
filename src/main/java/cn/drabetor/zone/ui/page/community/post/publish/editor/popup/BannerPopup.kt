/*
 * Shows a full-screen Compose popup where the user picks, uploads and previews a banner image for
 * a long post, then publishes it. All state lives in editorVM. The screen collects editorVM.banner
 * and reacts to it: a loading value shows a LoadingDialog, an error value shows a toast, and a
 * success value draws the image behind the prompt. Tapping the frame hands a picked picture's path
 * to banner's uploadImage. The publish button calls redo on editorVM.publish. Callers get the
 * popup from create, which registers it with an XPopup builder in view mode.
 */
package cn.drabetor.zone.ui.page.community.post.publish.editor.popup

import android.content.Context
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import cn.drabetor.common.core.compose.debounceClickable
import cn.drabetor.common.data.StateData
import cn.drabetor.common.data.isLoading
import cn.drabetor.common.data.isSuccess
import cn.drabetor.common.data.redo
import cn.drabetor.common.thirdparty.takeSinglePicture
import cn.drabetor.zone.core.usecase.uploadImage
import cn.drabetor.zone.ui.R
import cn.drabetor.zone.ui.common.modifier.navBarHeight
import cn.drabetor.zone.ui.common.modifier.statusBarHeight
import cn.drabetor.zone.ui.common.popup.LoadingDialog
import cn.drabetor.zone.ui.common.theme.ZoneTheme
import cn.drabetor.zone.ui.common.widget.compose.LargeTextZoneButton
import cn.drabetor.zone.ui.common.widget.compose.TopBar
import cn.drabetor.zone.ui.ext.toImageRequest
import cn.drabetor.zone.ui.ext.toast
import cn.drabetor.zone.ui.page.community.post.publish.editor.EditorViewModel
import coil.compose.AsyncImage
import com.lxj.xpopup.XPopup
import cn.drabetor.common.thirdparty.popup.BaseComposeFullScreenPopup

class BannerPopup(ctx: Context, private val editorVM: EditorViewModel) :
    BaseComposeFullScreenPopup(ctx) {

    companion object {

        /**
         * The builder's result is discarded and nothing here calls show, so the caller decides
         * when the returned popup appears.
         */
        fun create(ctx: Context, editorVM: EditorViewModel): BannerPopup {
            val view = BannerPopup(ctx, editorVM)
            XPopup.Builder(view.context).isViewMode(true).asCustom(view)
            return view
        }
    }


    override fun onCreate() {
        super.onCreate()
        // collectAsState makes the whole screen recompose whenever the banner state changes.
        composeView.setContent {
            val banner = editorVM.banner.collectAsState()
            // The dialog's callback calls cancel on the banner state, so leaving the dialog stops
            // waiting on the upload instead of only hiding it.
            if (banner.value.isLoading) {
                LoadingDialog { editorVM.banner.cancel() }
            }
            // Report upload failures of the banner image
            LaunchedEffect(banner.value) {
                val data = banner.value
                if (data is StateData.Error) {
                    toast(data.exception)
                }
            }
            ZoneTheme {
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(MaterialTheme.colors.background)
                        .padding(top = statusBarHeight, bottom = navBarHeight)
                ) {
                    TopBar(
                        startIconResId = R.drawable.common_back_ic,
                        title = "发布长文",
                        startOnClick = { dismiss() }
                    )
                    // The frame is the full width minus 15dp on each side, and its height follows
                    // from the ratio: a 330dp-wide frame is 330 / 1.6428572 ≈ 200.9dp tall. The
                    // same value is passed to takeSinglePicture, so the frame and the picker use
                    // one ratio.
                    Box(
                        modifier = Modifier
                            .padding(start = 15.dp, top = 20.dp, end = 15.dp)
                            .fillMaxWidth()
                            .aspectRatio(1.6428572f)
                            .border(3.dp, Color.White)
                            .debounceClickable {
                                // The path from the picker goes straight to uploadImage on the
                                // banner state, and this screen reads the outcome back from that
                                // same state.
                                takeSinglePicture(context, true, 1.6428572f) { path ->
                                    editorVM.banner.uploadImage(path)
                                }
                            }
                    ) {
                        (banner.value as? StateData.Success)?.data?.let {
                            // Only a Success value with non-null data draws the image. The prompt
                            // column is declared after it, so the icon and text stay on top of the
                            // picture.
                            AsyncImage(
                                model = it.toImageRequest(),
                                contentDescription = null,
                                modifier = Modifier.fillMaxSize()
                            )
                        }
                        Column(
                            modifier = Modifier.fillMaxSize(),
                            horizontalAlignment = Alignment.CenterHorizontally,
                            verticalArrangement = Arrangement.spacedBy(10.dp, Alignment.CenterVertically)
                        ) {
                            Image(
                                painter = painterResource(R.drawable.editor_banner_ic),
                                contentDescription = null,
                                modifier = Modifier.size(24.dp)
                            )
                            // The prompt switches from adding to changing the banner once the
                            // state is Success.
                            Text(
                                text = if (banner.value.isSuccess) "请点击更换头图" else "请点击添加头图",
                                color = Color.White.copy(0.5f),
                                fontSize = 14.sp
                            )
                        }
                    }
                    // The note says the post is published in the official image style if no banner
                    // is added. The 140dp bottom padding pushes the publish button down.
                    Text(
                        text = "* 若未添加则以官方图样式发布",
                        modifier = Modifier.padding(start = 15.dp, top = 10.dp, end = 15.dp, bottom = 140.dp),
                        color = Color.White.copy(0.5f),
                        fontSize = 12.sp,
                    )
                    Box(
                        modifier = Modifier.padding(horizontal = 15.dp)
                    ) {
                        // Publishing does not check the banner state, so it can run with no
                        // banner, loading or failed.
                        LargeTextZoneButton(text = "发布长文", modifier = Modifier.fillMaxWidth()) {
                            editorVM.publish.redo()
                        }
                    }
                }
            }
        }
    }
}
