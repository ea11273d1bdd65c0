/*
 * Lets the user edit a profile signature and save it. The text field writes straight into the view
 * model's signature, and the save button calls updating.refresh(). The screen watches the updating
 * state: a Success shows a toast and closes the screen, an Error toasts its exception, and Loading
 * shows a dialog whose callback cancels the task.
 */
package cn.drabetor.zone.ui.page.mine.profile.signature

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import cn.drabetor.common.data.StateData
import cn.drabetor.zone.ui.R
import cn.drabetor.zone.ui.common.popup.LoadingDialog
import cn.drabetor.zone.ui.common.theme.glowSansSCFontFamily
import cn.drabetor.zone.ui.common.widget.compose.LargeTextZoneButton
import cn.drabetor.zone.ui.common.widget.compose.TopBar
import cn.drabetor.zone.ui.common.widget.compose.zoneTextFieldCursorBrush
import cn.drabetor.zone.ui.ext.toast
import cn.drabetor.zone.ui.ext.tryFinish
import com.blankj.utilcode.util.ToastUtils

@Composable
fun SignatureScreen(viewModel: SignatureViewModel) {
    Column(
        modifier = Modifier
            .systemBarsPadding()
            .fillMaxSize()
    ) {
        val context = LocalContext.current

        val ui = viewModel.updating.collectAsState()
        
        // The effect is keyed on the state value, so it runs again only when a new state object
        // arrives. Each Success or Error is handled once, not on every recomposition.
        LaunchedEffect(ui.value) {
            when(val value = ui.value){
                is StateData.Success -> {
                    ToastUtils.showShort("编辑成功")
                    // The screen closes right after the success toast, so nothing else here runs
                    // after a successful save.
                    context.tryFinish()
                }
                is StateData.Error -> {
                    value.exception.toast()
                }
                else -> {
                    // do nothing
                }
            }
        }
    
        // The dialog stays up for as long as the state is Loading. Its callback cancels the update
        // that is running.
        if (ui.value is StateData.Loading){
            LoadingDialog {
                viewModel.updating.cancel()
            }
        }
    
        TopBar(
            title = "个性签名",
            startIconResId = R.drawable.common_back_ic,
            startOnClick = {
                context.tryFinish()
            }
        )
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f)
                .padding(15.dp)
        ) {
            val signature = viewModel.signature
            // onValueChange cuts input to 50 chars with take. For example, pasting 60 chars keeps
            // the first 50, which matches the limit in the hint text below.
            BasicTextField(
                value = signature,
                modifier = Modifier
                    .fillMaxWidth()
                    .aspectRatio(2.3f)
                    .background(Color(0xFF262829))
                    .padding(12.dp),
                onValueChange = {
                    viewModel.signature = it.take(50)
                },
                textStyle = TextStyle(
                    color = Color.White,
                    fontSize = 14.sp,
                    fontFamily = glowSansSCFontFamily,
                ),
                cursorBrush = zoneTextFieldCursorBrush
            )
            Text(
                text = "*个性签名最多可以输入50个字哦～",
                modifier = Modifier.padding(top = 10.dp),
                color = Color.White.copy(alpha = 0.5f)
            )
            // The free height is split 280:210 between this spacer and the one below the button.
            // The button therefore sits a little below the middle of the leftover space.
            Spacer(modifier = Modifier.weight(280f))
    
            // Only an empty string disables saving; text made only of spaces still enables the
            // button.
            val enableBtn = signature.isNotEmpty()
            LargeTextZoneButton(
                text = "保存",
                modifier = Modifier
                    .fillMaxWidth(),
                enabled = enableBtn
            ) {
                // The task lambda reads signature when it runs, so refresh sends the text as it is
                // at the moment of the click.
                viewModel.updating.refresh()
            }
    
            Spacer(modifier = Modifier.weight(210f))
        }
    }
    
}
