/*
 * A menu row: an icon resource, a label, and a click action that defaults to doing nothing.
 */
package cn.drabetor.zone.ui.common.popup

data class BottomMenuItem(
    val icon: Int,
    val title: String,
    val onClick: () -> Unit = {}
)
