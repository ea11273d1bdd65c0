/*
 * Shows a Compose dialog for transferring an item to another user, driven entirely by the flows of
 * TransferViewModel. TransferDialog collects the view model's state and passes plain values and
 * callbacks to TransferContent. TransferContent lays out labeled TextField inputs inside
 * BaseConfirmDialogContent. No input is held locally: every edit goes back to the view model, and
 * the fields show what it emits on the next recomposition. Focusing the ID or nickname field asks
 * the view model to look up the grantee by the other field.
 */
package cn.drabetor.zone.ui.page.collection.mine.transfer

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog

import cn.drabetor.zone.ui.common.widget.compose.BaseConfirmDialogContent
import cn.drabetor.zone.ui.common.widget.compose.zoneTextFieldCursorBrush
import cn.drabetor.zone.ui.ext.toast

import com.blankj.utilcode.util.ToastUtils

@Composable
fun TransferDialog(viewModel: TransferViewModel) {
    // Each collected StateFlow triggers a recomposition of this dialog whenever it emits a new
    // value.
    val dialogState by viewModel.dialogState.collectAsState()
    val granteeState by viewModel.granteeState.collectAsState()
    val transferNumber by viewModel.transferNumber.collectAsState()
    val error by viewModel.error.collectAsState()

    // Keyed on the success flag, so the effect reruns only when the flag changes; the if keeps a
    // change back to false from showing the success toast again.
    LaunchedEffect(dialogState.isTransferSuccess) {
        if (dialogState.isTransferSuccess) ToastUtils.showShort("转赠成功！")
    }

    // Reruns on first composition and whenever error changes to an unequal value, so two equal
    // errors in a row produce one toast call.
    LaunchedEffect(error) { error.toast() }

    // The dialog exists only while isShow is true; a back press or outside tap calls
    // dismissDialog, and the dialog stays up unless that clears isShow.
    if (dialogState.isShow) Dialog(onDismissRequest = { viewModel.dismissDialog() }) {
        // The quantity field appears only for the BlindBox type, and confirm stays disabled until
        // the grantee lookup reports success.
        TransferContent(
            title = dialogState.title,
            uid = granteeState.uid,
            nickname = granteeState.nickname,
            number = transferNumber.inputNumber,
            maxNumber = transferNumber.maxNumber,
            isNumberVisible = dialogState.type == TransferViewModel.Type.BlindBox,
            isConfirmEnabled = granteeState.isSuccess,
            onUidChange = viewModel::updateGranteeId,
            onNicknameChange = viewModel::updateGranteeNickname,
            onNumberChange = viewModel::updateTransferNumber,
            // Focusing one field looks the grantee up by the other field's input
            onUidHasFocus = { viewModel.queryGranteeByNickname() },
            onNicknameHasFocus = { viewModel.queryGranteeById() },
            onDismissClick = { viewModel.dismissDialog() },
            onConfirmClick = { viewModel.transfer() },
        )
    }
}

/**
 * Stateless layout: every value comes in as a parameter and every edit or click goes out through a
 * callback.
 */
@Composable
private fun TransferContent(
    title: String,
    uid: String,
    nickname: String,
    number: String,
    maxNumber: Int,
    isNumberVisible: Boolean,
    isConfirmEnabled: Boolean,
    onUidChange: (String) -> Unit,
    onNicknameChange: (String) -> Unit,
    onNumberChange: (String) -> Unit,
    onUidHasFocus: () -> Unit,
    onNicknameHasFocus: () -> Unit,
    onDismissClick: () -> Unit,
    onConfirmClick: () -> Unit,
) {
    BaseConfirmDialogContent(
        confirmEnabled = isConfirmEnabled,
        dismissText = "取消",
        confirmText = "确认",
        onDismissClick = onDismissClick,
        onConfirmClick = onConfirmClick,
    ) {
        Text(
            modifier = Modifier.align(Alignment.CenterHorizontally),
            text = title,
            color = Color.White,
            fontSize = 18.sp,
            fontWeight = FontWeight.Bold
        )

        Spacer(modifier = Modifier.height(20.dp))
        TextField(
            title = "受赠人ID码：",
            value = uid,
            onValueChange = onUidChange,
            keyboardType = KeyboardType.Number,
            imeAction = ImeAction.Next,
            modifier = Modifier.onFocusChanged {
                // onFocusChanged also fires when focus is lost, so the hasFocus check limits the
                // lookup to the moment the field gains focus.
                if (it.hasFocus) onUidHasFocus()
            },
        )

        Spacer(modifier = Modifier.height(20.dp))
        TextField(
            title = "受赠人昵称：",
            value = nickname,
            onValueChange = onNicknameChange,
            imeAction = ImeAction.Next,
            modifier = Modifier.onFocusChanged {
                if (it.hasFocus) onNicknameHasFocus()
            },
        )

        // For maxNumber 3 the text reads with the count 3, while zero or a negative value gives a
        // single space.
        val maxNumberText = if (maxNumber > 0) "剩余数量：$maxNumber" else " "
        // When the quantity field is shown, the remaining count goes in as its desc. A blank desc
        // is hidden, so maxNumber 0 shows no count at all.
        if (isNumberVisible) {
            Spacer(modifier = Modifier.height(20.dp))
            TextField(
                title = "转赠数量：",
                value = number,
                desc = maxNumberText,
                onValueChange = onNumberChange,
                keyboardType = KeyboardType.Number,
            )
        } else {
            // Without a quantity field the count becomes a standalone caption, and the
            // single-space case still takes up a line of height.
            Spacer(modifier = Modifier.height(15.dp))
            Text(
                text = maxNumberText,
                color = Color.White.copy(alpha = 0.5f),
                fontSize = 12.sp,
            )
        }
    }
}

/**
 * Controlled single-line input: it shows value and reports edits through onValueChange, keeping no
 * text of its own.
 */
@Composable
fun TextField(
    title: String,
    value: String,
    desc: String = "",
    onValueChange: (String) -> Unit,
    keyboardType: KeyboardType = KeyboardType.Text,
    imeAction: ImeAction = ImeAction.Default,
    enabled: Boolean = true,
    modifier: Modifier = Modifier,
) {
    val textStyle = TextStyle(
            color = Color.White,
            fontSize = 14.sp,
            fontWeight = FontWeight.Bold,
        )

    // Copies the defaults and changes only the keyboard type and IME action, so the rest of the
    // platform keyboard settings stay as they are.
    val keyboardOptions = KeyboardOptions.Default.copy(
        keyboardType = keyboardType,
        imeAction = imeAction
    )

    BasicTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = modifier,
        enabled = enabled,
        readOnly = false,
        textStyle = textStyle,
        keyboardOptions = keyboardOptions,
        singleLine = true,
        cursorBrush = zoneTextFieldCursorBrush,
        decorationBox = { innerTextField ->
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .border(width = 0.5.dp, color = Color.White.copy(alpha = 0.2f))
                    .padding(horizontal = 12.dp, vertical = 10.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // The title is drawn inside the bordered decoration above the editable text, not
                // as a floating label.
                Text(
                    title,
                    color = Color.White.copy(alpha = 0.5f),
                    fontSize = 14.sp,
                )
                Spacer(modifier = Modifier.height(5.dp))
                Row(
                    modifier = modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.Top,
                    horizontalArrangement = Arrangement.Start,
                ) {
                    // The editable text is placed first, so input starts at the left edge of the
                    // row.
                    innerTextField()

                    // isNotBlank hides the trailing text for both an empty desc and the
                    // single-space count text.
                    if (desc.isNotBlank()) {
                        // The weighted spacer takes up the free width and pushes desc to the right
                        // edge, while the fixed 5dp spacer keeps a minimum gap after the input.
                        Spacer(Modifier.weight(1f))
                        Spacer(Modifier.width(5.dp))
                        Text(
                            desc,
                            color = Color.White.copy(alpha = 0.5f),
                            fontSize = 12.sp,
                        )
                    }
                }
            }
        }
    )
}
