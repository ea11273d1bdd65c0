package cn.drabetor.zone.ui.page.login

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import cn.drabetor.common.core.compose.debounceClickable
import cn.drabetor.zone.ui.R
import cn.drabetor.zone.ui.common.theme.dividerColor
import cn.drabetor.zone.ui.common.widget.compose.zoneTextFieldCursorBrush
import cn.drabetor.zone.ui.common.widget.compose.ZoneVisualTransformation

/** 输入框文字样式 */
val FieldValueTextStyle = TextStyle(color = Color.White, fontSize = 16.sp, fontWeight = FontWeight.Bold)

private val FieldHintTextStyle = TextStyle(color = Color.White.copy(alpha = 0.4f), fontSize = 16.sp)

/**
 * 登录页容器：全屏背景图
 */
@Composable
fun LoginContainer(content: @Composable () -> Unit) {
    Box(Modifier.fillMaxSize()) {
        Image(
            painterResource(R.drawable.login_bg),
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Crop
        )
        Box(Modifier.fillMaxSize().statusBarsPadding()) { content() }
    }
}

@Composable
fun LoginTitle(title: String) {
    Text(title, color = Color.White, fontSize = 26.sp, fontWeight = FontWeight.ExtraBold)
}

/**
 * 手机号输入框（+86）
 */
@Composable
fun LoginPhoneField(phoneNumber: String, onInput: (String) -> Unit, modifier: Modifier = Modifier, enabled: Boolean = true) {
    LoginField(modifier) {
        Text("+86", style = FieldValueTextStyle)
        Spacer(Modifier.width(15.dp))
        LoginTextField(phoneNumber, onInput, "请输入手机号", Modifier.weight(1f), ZoneVisualTransformation.Phone, enabled)
    }
}

/**
 * 验证码输入框，右侧为获取验证码按钮（倒计时中显示剩余秒数）
 */
@Composable
fun LoginVerificationCodeField(
    verifyCode: String,
    onInput: (String) -> Unit,
    isSending: Boolean,
    waitTimeSeconds: Int,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    LoginField(modifier) {
        LoginTextField(verifyCode, onInput, "请输入验证码", Modifier.weight(1f))
        Text(
            if (waitTimeSeconds > 0) stringResource(R.string.login_field_verify_get_waiting, waitTimeSeconds)
            else stringResource(R.string.login_field_verify_get),
            modifier = Modifier.debounceClickable(enabled = !isSending, onClick = onClick),
            color = if (waitTimeSeconds > 0 || isSending) Color.White.copy(alpha = 0.4f) else Color(0xFF0BE795),
            fontSize = 14.sp
        )
    }
}

@Composable
private fun LoginField(modifier: Modifier, content: @Composable RowScope.() -> Unit) {
    Column(modifier) {
        Row(Modifier.padding(vertical = 12.dp), verticalAlignment = Alignment.CenterVertically, content = content)
        Spacer(Modifier.fillMaxWidth().height(1.dp).background(dividerColor.copy(alpha = 0.2f)))
    }
}

@Composable
private fun LoginTextField(
    value: String,
    onInput: (String) -> Unit,
    hint: String,
    modifier: Modifier,
    visualTransformation: VisualTransformation = VisualTransformation.None,
    enabled: Boolean = true
) {
    BasicTextField(
        value,
        onInput,
        modifier,
        enabled,
        textStyle = FieldValueTextStyle,
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
        singleLine = true,
        visualTransformation = visualTransformation,
        cursorBrush = zoneTextFieldCursorBrush,
        decorationBox = { inner ->
            Box {
                if (value.isEmpty()) Text(hint, style = FieldHintTextStyle)
                inner()
            }
        }
    )
}
