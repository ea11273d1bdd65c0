/*
 * Supplies the popup's content as a composable lambda whose click handler dismisses that same
 * popup.
 */
package cn.drabetor.zone.ui.page.collection.mine.blindbox

import androidx.compose.runtime.Composable

class UnboxPopupOnCreateContent(
    private val popup: UnboxPopup
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        popup.Content(
            onClick = {
                popup.dismiss()
            }
        )
    }
}
