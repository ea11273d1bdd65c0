package cn.drabetor.zone.ui.page.login

import androidx.compose.material.Text
import androidx.compose.runtime.Composable

/**
 * Holds the composable lambda as one shared instance, reused rather than rebuilt on each
 * recomposition.
 */
internal object `ComposableSingletons$ComponentsKt` {
    // Country-code prefix shown in front of the phone number field
    internal val `lambda-1`: @Composable () -> Unit = {
        Text("+86", style = FieldValueTextStyle)
    }
}
