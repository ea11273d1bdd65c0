/*
 * Finishes the context when it is an Activity and otherwise does nothing.
 */
package cn.drabetor.zone.ui.page.collection.series

import android.app.Activity
import android.content.Context

private class SeriesScreenCloseAction(
    private val ctx: Context,
) : () -> Unit {
    override fun invoke() {
        (ctx as? Activity)?.finish()
    }
}
