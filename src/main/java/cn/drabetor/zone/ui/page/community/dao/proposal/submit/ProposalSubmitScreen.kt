/*
 * Renders the screen for composing and submitting a community proposal, driven entirely by a
 * ProposalSubmitViewModel. The view model's precondition and submitting flows are collected as
 * Compose state. Precondition gates the submit button and fills the body. Submitting drives a
 * loading dialog, a toast, and closing the activity. Title and content text live on the view model
 * and are written back on every keystroke, so the button's enabled check and the placeholders
 * recompute from that same state. Submission starts from the top-bar button, and dismissing the
 * loading dialog routes to cancelSubmit.
 */
package cn.drabetor.zone.ui.page.community.dao.proposal.submit

import android.app.Activity
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Color.Companion.Black
import androidx.compose.ui.graphics.Color.Companion.White
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import cn.drabetor.common.data.StateData
import cn.drabetor.zone.core.data.response.community.ProposalPreconditionResponse
import cn.drabetor.zone.ui.R
import cn.drabetor.zone.ui.common.popup.LoadingDialog
import cn.drabetor.zone.ui.common.theme.glowSansSCFontFamily
import cn.drabetor.zone.ui.common.widget.compose.StateContainer
import cn.drabetor.zone.ui.common.widget.compose.TopBarBox
import cn.drabetor.zone.ui.common.widget.compose.TopBarIcon
import cn.drabetor.zone.ui.common.widget.compose.TopBarTitle
import cn.drabetor.zone.ui.common.widget.compose.ZoneCutButton
import cn.drabetor.zone.ui.common.widget.compose.zoneTextFieldCursorBrush
import cn.drabetor.zone.ui.ext.toast
import com.blankj.utilcode.util.ToastUtils
import kotlin.text.take

@Composable
fun ProposalSubmitScreen(submitVM: ProposalSubmitViewModel) {
    val context = LocalContext.current

    val precondition by submitVM.precondition.collectAsState()
    val submitting by submitVM.submitting.collectAsState()

    // Keyed on submitting, so the effect reruns each time that state object changes. A Success
    // shows a short toast and closes the host activity, an Error toasts its exception, and any
    // other state does nothing here. If the context is not an Activity, the safe cast yields null
    // and the screen stays open.
    LaunchedEffect(submitting) {
        if (submitting is StateData.Success<*>){
            ToastUtils.showShort("提交成功")
            (context as? Activity)?.finish()
        }
        if (submitting is StateData.Error) {
            toast((submitting as StateData.Error).exception)
        }
    }
    // While a submit is loading, a dialog covers the screen, and dismissing it calls cancelSubmit
    // rather than only hiding the dialog.
    if (submitting is StateData.Loading) {
        LoadingDialog(
            onDismissRequest = {
                submitVM.cancelSubmit()
            }
        )
    }

    // systemBarsPadding keeps the top bar and fields clear of the status and navigation bars. The
    // StateContainer below takes weight(1f), so it fills whatever height is left under the top
    // bar.
    Column(
        modifier = Modifier.systemBarsPadding(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        TopBarBox {
            TopBarIcon(
                iconResId = R.drawable.common_back_ic,
                modifier = Modifier.align(Alignment.CenterStart),
                onClick = {
                    (context as? Activity)?.finish()
                }
            )
            TopBarTitle(
                title = "发起提案",
                modifier = Modifier.align(Alignment.Center)
            )
            (precondition as? StateData.Success<ProposalPreconditionResponse?>)
                ?.data?.let {
                    // Reached only when precondition is a Success whose data is non-null, so the
                    // submit button is absent while the precondition is loading, has failed or
                    // carries null data.
                    Box(modifier = Modifier
                        .align(Alignment.CenterEnd)
                        .padding(end = 15.dp)){
                        ZoneCutButton(
                            enabled = derivedStateOf {
                                // Enabled only when num is positive and both title and content are
                                // non-empty. For example, num = 0 keeps the button disabled even
                                // with both fields filled in, and num = 2 with an empty title also
                                // keeps it disabled.
                                it.num > 0 && submitVM.title.isNotEmpty() && submitVM.content.isNotEmpty()
                            }.value,
                            onClick = {
                                submitVM.submit()
                            },
                            modifier = Modifier
                                .defaultMinSize(52.dp, 24.dp),
                            content = {
                                Text(
                                    text = "提交",
                                    style = TextStyle(
                                        color = Black,
                                        fontSize = 10.sp,
                                        fontWeight = FontWeight.Bold,
                                        fontFamily = glowSansSCFontFamily
                                    )
                                )
                            }
                        )
                    }
                }
        }
        // StateContainer receives the raw precondition state and a retry that calls refresh on the
        // precondition flow. The body block reads nftName and num from it, the value
        // StateContainer passes in.
        StateContainer(
            data = precondition,
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f),
            retry = {
                submitVM.precondition.refresh()
            }
        ) {
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(15.dp),
            ) {
                // Builds two bullet lines, with nftName filling both %s slots and num the %d slot.
                // With nftName A and num 3, the first line names A and the second line ends with A
                // and 3. The \r\n splits the two lines.
                Text(
                    text = String.format(
                        "* 您至少持有 1 个【%s】才能提交提案\r\n* 您拥有的%s数量：%d",
                        it.nftName, it.nftName, it.num
                    ),
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(bottom = 20.dp)
                        .background(Color(0xFF262829))
                        .padding(horizontal = 15.dp, vertical = 10.dp),
                    color = White,
                    fontSize = 12.sp,
                    lineHeight = 22.sp
                )
                // Every edit is cut to its first 50 characters before being stored, so pasting 60
                // characters keeps only the first 50. maxLines = 1 holds the title to a single
                // line.
                BasicTextField(
                    value = submitVM.title,
                    onValueChange = {
                        submitVM.title = it.take(50)
                    },
                    modifier = Modifier
                        .fillMaxWidth(),
                    textStyle = TextStyle(
                        color = White,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Bold,
                        fontFamily = glowSansSCFontFamily
                    ),
                    maxLines = 1,
                    cursorBrush = zoneTextFieldCursorBrush,
                    decorationBox = { innerTextField ->
                        if (submitVM.title.isEmpty()) {
                            // Placeholder drawn only while title is empty. innerTextField is still
                            // called after it, so the cursor and typed text appear over the same
                            // spot.
                            Text(
                                text = "标题",
                                color = White.copy(alpha = .5f),
                                fontSize = 16.sp,
                                fontWeight = FontWeight.Bold,
                                fontFamily = glowSansSCFontFamily
                            )
                        }
                        innerTextField()
                    }
                )
                Divider(
                    color = White.copy(alpha = .2f),
                    modifier = Modifier
                        .padding(vertical = 20.dp)
                )
                // Content is capped at 1000 characters the same way as the title. With no maxLines
                // set, it wraps inside the fixed 120 dp height.
                BasicTextField(
                    value = submitVM.content,
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(120.dp),
                    onValueChange = {
                        submitVM.content = it.take(1000)
                    },
                    textStyle = TextStyle(
                        color = White.copy(alpha = .7f),
                        fontSize = 14.sp,
                        fontFamily = glowSansSCFontFamily
                    ),
                    cursorBrush = zoneTextFieldCursorBrush,
                    decorationBox = { innerTextField ->
                        if (submitVM.content.isEmpty()) {
                            // Content placeholder, shown only while content is empty, in the same
                            // color and size as typed content.
                            Text(
                                text = "发布最新观点…",
                                color = White.copy(alpha = .7f),
                                fontSize = 14.sp,
                                fontFamily = glowSansSCFontFamily
                            )
                        }
                        innerTextField()
                    }
                )
            }
        }
    }
}
