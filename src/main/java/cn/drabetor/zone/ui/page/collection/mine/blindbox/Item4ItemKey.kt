/*
 * Turns a key function that takes an index and an item into one that takes only an index, by
 * reading the item from items.
 */
package cn.drabetor.zone.ui.page.collection.mine.blindbox

import cn.drabetor.zone.core.data.response.collection.BlindBoxUnboxingResponse

class Item4ItemKey(
    internal val key: (index: Int, item: Any) -> Any,
    private val items: List<BlindBoxUnboxingResponse.Item>,
) : (Int) -> Any {
    override fun invoke(i: Int) = key(i, items[i])
}
