/*
 * Formats phone-number input for display as groups of 3, 4 and 4 digits separated by spaces, while
 * the stored text stays unchanged. The offset mapping moves cursor positions between the raw and
 * spaced strings, so selection and typing line up with the inserted spaces.
 */
package cn.drabetor.zone.ui.common.widget.compose

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.input.OffsetMapping
import androidx.compose.ui.text.input.TransformedText
import androidx.compose.ui.text.input.VisualTransformation

object ZoneVisualTransformation {
    /**
     *input phone number visual transformation
     */
    val Phone = VisualTransformation { input ->
        val length = input.text.length
        // Only the first 11 characters are shown; 0..10 is an inclusive range.
        val source = if (length >= 11) input.text.substring(0..10) else input.text
        // A space follows index 2 and index 6, so 13812345678 becomes 138 1234 5678.
        val formatted = source.foldIndexed("") { i, acc, c ->
            if (i == 2 || i == 6) "$acc$c " else "$acc$c"
        }
        TransformedText(AnnotatedString(formatted), object : OffsetMapping {
            override fun originalToTransformed(offset: Int): Int {
                return when {
                    offset <= 2 -> offset
                    offset <= 6 -> offset + 1 //加上空格的位置
                    // For example, raw offset 10 maps to 12, and anything past 10 goes to 13, the
                    // end of the 13-character formatted string.
                    offset <= 10 -> offset + 2
                    else -> 13 //最后的位置
                }
            }

            // Inverse of the mapping above: transformed 4..8 lose one space, 9..12 lose two,
            // anything later clamps to 11.
            override fun transformedToOriginal(offset: Int): Int {
                return when {
                    offset <= 3 -> offset
                    offset <= 8 -> offset - 1
                    offset <= 12 -> offset - 2
                    else -> 11
                }
            }
        })
    }


}
