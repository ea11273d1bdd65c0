/*
 * Stores recent search keywords, newest first, as a JSON array string in MMKV's default store; add
 * moves a keyword to the front, and save writes back at most five.
 */
package cn.drabetor.zone.ui.page.collection.market.search

import com.tencent.mmkv.MMKV
import org.json.JSONArray

object MarketHistory {

    private const val Key = "MarketHistory"

    fun get(): List<String> {
        val list = ArrayList<String>()
        try {
            // A missing or unparsable stored value throws inside the try, so get returns an empty
            // list.
            val str = MMKV.defaultMMKV().getString(Key, "")!!
            val array = JSONArray(str)
            for (index in 0 until array.length()) {
                val keyword = array.getString(index)
                list.add(keyword)
            }
        } catch (e: Throwable) {
        }

        return list
    }

    fun clear() {
        MMKV.defaultMMKV().putString(Key, "")
    }

    fun add(keyword: String) {
        val list = get().toMutableList()
        if (list.contains(keyword)) list.remove(keyword)

        list.add(0, keyword)

        save(list)
    }

    fun save(list: List<String>) {
        try {
            val array = JSONArray()
            // With six keywords after an add, the oldest one is dropped here.
            list.take(5).forEach {
                array.put(it)
            }
            MMKV.defaultMMKV().putString(Key, array.toString())
        } catch (e: Throwable) {
        }
    }
}
