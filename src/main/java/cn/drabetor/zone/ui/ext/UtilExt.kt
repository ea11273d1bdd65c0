/*
 * Shows an exception's message as a short toast, and cleans up monetary text input for both plain
 * strings and text fields.
 */
package cn.drabetor.zone.ui.ext

import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import cn.drabetor.common.data.AppException
import com.blankj.utilcode.util.ToastUtils

/**
 * Shows nothing for a null receiver or for a null or blank message.
 */
fun AppException?.toast() {
    this?.message?.takeIf { it.isNotBlank() }?.let { ToastUtils.showShort(it) }
}

@JvmName("toastOf")
fun toast(exception: AppException?) = exception.toast()

private const val Dot = '.' // 小数点

/**
 * Keeps only digits and the first dot, prefixes "0" to a leading dot, and allows two decimals:
 * "a.1.234" becomes "0.12".
 */
fun String.inputMonetaryAmount(): String {
    val dotIndex = indexOf(Dot)
    val value = StringBuilder().apply {
        for (index in this@inputMonetaryAmount.indices) {
            val c = this@inputMonetaryAmount[index]
            if (c.isDigit() || (c == Dot && index == dotIndex)) append(c)
        }
    }.toString().let {
        if (it.firstOrNull() == Dot) "0$it" else it
    }
    // With no dot, index is the length, so every digit is kept. With a dot at position i, take(i +
    // 3) keeps the dot and two decimals, so "12.345" becomes "12.34".
    val index = value.indexOf(Dot).takeIf { it != -1 } ?: value.length
    return value.take(index + 3)
}

fun TextFieldValue.inputMonetaryAmount(): TextFieldValue {
    val value = text.inputMonetaryAmount()
    // A cursor at the old end of the text moves to the new end; any other selection is kept as it
    // was.
    val selection = selection.takeUnless { it.collapsed && it.end == text.length } ?: TextRange(value.length)
    return copy(text = value, selection = selection)
}
