/*
 * Shows a consent dialog for the user agreement and privacy terms that back presses and outside
 * taps cannot close. PolicyDialog puts PolicyDialogContent inside a Dialog. The content builds an
 * annotated text in which each agreement title carries a tag. When the text is tapped, the handler
 * reads the tag at that spot and opens the matching web page. The disagree button exits the app,
 * and the agree button passes control to the caller's onAgreeClick.
 */
package cn.drabetor.zone.ui.page.start

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import com.blankj.utilcode.util.AppUtils
import cn.drabetor.zone.core.domain.NetworkConst
import cn.drabetor.zone.ui.common.theme.ZoneTheme
import cn.drabetor.zone.ui.common.widget.compose.ZoneCutButton
import cn.drabetor.zone.ui.common.widget.compose.ZoneCutColorButton
import cn.drabetor.zone.ui.page.web.WebPureNativeActivity

/**
 * 隐私政策展示窗
 */
@Composable
fun PolicyDialog(onAgreeClick: () -> Unit) {
    // The empty dismiss callback ignores back presses and outside taps, so the dialog stays until
    // the caller stops composing it.
    Dialog({ /* 防止返回隐藏 */ }) {
        ZoneTheme {
            PolicyDialogContent(onAgreeClick)
        }
    }
}

/**
 * The preview passes a no-op callback, so tapping agree does nothing there.
 */
@Preview
@Composable
fun PolicyDialogContentPreview(){
    ZoneTheme {
        PolicyDialogContent(onAgreeClick = {})
    }
}

@Composable
internal fun PolicyDialogContent(onAgreeClick: () -> Unit) {
    val context = LocalContext.current
    Column(
        Modifier
            .fillMaxWidth()
            .background(MaterialTheme.colors.surface)
            .padding(20.dp)
            .padding(bottom = 10.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            "用户协议和隐私条款",
            color = Color.White,
            fontSize = 18.sp,
            fontWeight = FontWeight.Bold
        )

        // The click handler reads annotations from this same instance, so tap offsets always match
        // the text being drawn.
        val contentText = buildContentString()
        // Passing the tapped offset as both start and end returns only annotations whose range
        // covers that character. A tap on plain text matches no tag and does nothing. Each title
        // appears twice, and both copies open the same page.
        ClickableText(
            contentText,
            Modifier.padding(vertical = 20.dp),
            TextStyle(Color.White.copy(0.5f), 14.sp),
            onClick = { offset ->
                // 点击用户协议
                val userAgreement =
                    contentText.getStringAnnotations(UserAgreementTag, offset, offset).firstOrNull()
                if (userAgreement != null) {
                    // 用户协议链接
                    WebPureNativeActivity.start(context, "用户协议", NetworkConst.WebLink.userAgreementUrl)
                }
                // 点击隐私条款
                val privacyPolicy =
                    contentText.getStringAnnotations(PrivacyPolicyTag, offset, offset).firstOrNull()
                if (privacyPolicy != null) {
                    // 隐私条款链接
                    WebPureNativeActivity.start(context, "隐私条款", NetworkConst.WebLink.privacyPolicyUrl)
                }
            }
        )

        // 不同意/同意
        Row(
            Modifier.fillMaxWidth(),
            Arrangement.SpaceBetween,
            Alignment.Top
        ) {
            // Exits the whole app through AppUtils.exitApp and never reports the refusal to the
            // caller.
            ZoneCutColorButton(
                Modifier.size(105.dp, 38.dp),
                onClick = {
                    // 不同意并退出
                    AppUtils.exitApp()
                }
            ) {
                Text("不同意并退出")
            }

            // Only calls onAgreeClick; this code neither saves the consent nor hides the dialog.
            ZoneCutButton(
                Modifier.size(105.dp, 38.dp),
                onClick = onAgreeClick
            ) {
                Text("同意并进入")
            }
        }
    }
}

/**
 * Both the builder helpers and the click lookup use these tags, so renaming one side breaks the
 * links.
 */
private const val UserAgreementTag = "UserAgreement"
private const val PrivacyPolicyTag = "PrivacyPolicy"

@Composable
private fun buildContentString(): AnnotatedString {
    // Only the color changes, so the titles show full white against the half-transparent body text
    // style set on the ClickableText.
    val agreementStyle = SpanStyle(color = Color.White)
    return buildAnnotatedString {
        append("欢迎使用示例APP！\n\n")
        append("1.示例APP是由示例科技公司开发、拥有、运营的艺术品资讯交流类产品，我们非常重视用户隐私，将采用严格的数据安全措施保护您的个人信息安全。\n\n")
        append("2.为了您的浏览体验、缓存图片和视频，降低流量消耗，我们会申请存储权限，同时，为了账号安全，防止被盗，我们会申请系统权限收集设备信息。\n\n")
        append("3.请您阅读完整版")
        // Each title is pushed twice, which gives four tagged ranges in all, two for each tag.
        pushUserAgreement(agreementStyle)
        append("和")
        pushPrivacyPolicy(agreementStyle)
        append(",选择「同意并进入」表示已阅读、理解并接受")
        pushUserAgreement(agreementStyle)
        append("和")
        pushPrivacyPolicy(agreementStyle)
        append("。")
    }
}

private fun AnnotatedString.Builder.pushUserAgreement(style: SpanStyle) {
    pushTagString(UserAgreementTag, UserAgreementTag, "《用户协议》", style)
}

private fun AnnotatedString.Builder.pushPrivacyPolicy(style: SpanStyle) {
    pushTagString(PrivacyPolicyTag, PrivacyPolicyTag, "《隐私条款》", style)
}

private fun AnnotatedString.Builder.pushTagString(
    tag: String,
    annotation: String,
    text: String,
    style: SpanStyle
) {
    // The annotation starts at the builder's current length and stays open until the pop below.
    // For example, the six characters of "《用户协议》" get a range exactly six long.
    pushStringAnnotation(tag, annotation)
    // withStyle pushes the style and pops it itself, so the later pop closes the annotation and
    // not the style.
    withStyle(style) {
        append(text)
    }
    pop()
}
