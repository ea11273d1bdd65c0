/*
 * Binds one history record to a callback and passes that record on each no-argument call.
 */
package cn.drabetor.zone.ui.page.collection.market.search

internal class HistoryRecordClick(
    private val onRecordClick: (String) -> Unit,
    private val record: String,
) : () -> Unit {
    override fun invoke() {
        onRecordClick(record)
    }
}
