/*
 * Callback through which the filter popup reports which item kinds to show.
 */
package cn.drabetor.zone.ui.page.showroom

interface SelectedListener {
    fun onSelected(visibleCollection: Boolean, visibleBlindBox: Boolean)
}
