/*
 * Holds an advert type plus terminal system and terminal type, which default to 1 and 0.
 */
package cn.drabetor.zone.core.data.request.app

data class AdRequest(
    val advertType: Int,
    val terminalSys: Int = 1,
    val terminalType: Int = 0,
)
