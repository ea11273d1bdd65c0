/*
 * Shows a full-width banner inside a classic Android View hierarchy, drawn with Compose, that
 * prompts the user to finish real-name verification. The content reads MineViewModel from an
 * app-level ViewModelStoreOwner and collects its state. It renders only while that state marks the
 * user as not verified and audit mode is off. Its button opens RealNameActivity.
 */
package cn.drabetor.zone.ui.page.home.widget

import android.content.Context
import android.util.AttributeSet
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.AbstractComposeView
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import cn.drabetor.common.core.getAppVMStoreOwner
import cn.drabetor.zone.core.ZoneConst
import cn.drabetor.zone.ui.common.theme.buttonBrush
import cn.drabetor.zone.ui.common.widget.compose.ZoneCutColorButton
import cn.drabetor.zone.ui.page.mine.MineViewModel
import cn.drabetor.zone.ui.page.mine.account.realname.RealNameActivity

/**
 * JvmOverloads generates the one-, two- and three-argument constructors that layout inflation
 * needs, so this view can be declared in XML.
 */
class RealNameCertification @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : AbstractComposeView(context, attrs, defStyle) {

    @Composable
    override fun Content() {
        val context = LocalContext.current
        // Any caller that asks the same store owner for MineViewModel gets the same instance, so
        // verification changes made elsewhere reach this banner.
        val mineViewModel = viewModel<MineViewModel>(getAppVMStoreOwner(context))
        // collectAsState makes this content recompose whenever the view model's state flow emits.
        val state = mineViewModel.state.collectAsState()
        // Only an explicit false shows the banner: null (not yet known) and true both hide it, and
        // audit mode hides it in every case.
        if (state.value.isVerified == false && !ZoneConst.isAuditMode) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(50.dp)
                    .background(buttonBrush)
                    .padding(horizontal = 15.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = "完成实名认证更方便收藏藏品哦～",
                    color = Color.Black,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Bold
                )
                // The weighted spacer takes all leftover width, so the button sits at the right
                // edge even though the row arranges from the start.
                Spacer(modifier = Modifier.weight(1f))
                ZoneCutColorButton(
                    modifier = Modifier.size(72.dp, 28.dp),
                    color = Color.White,
                    onClick = {
                        RealNameActivity.start(this@RealNameCertification.context)
                    },
                    content = {
                        Text(text = "前往认证", fontSize = 13.sp)
                    }
                )
            }
        }
    }
}
