/*
 * Maps an org.json array to a List, because JSONArray is not Iterable.
 */
package cn.drabetor.zone.ui.ext

import org.json.JSONArray

fun <T> JSONArray.map(transform: (Any) -> T): List<T> {
    val length = length()
    if (length <= 0) return emptyList()
    return List(length) { transform(get(it)) }
}
