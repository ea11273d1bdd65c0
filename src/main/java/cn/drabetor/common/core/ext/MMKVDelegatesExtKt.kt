/*
 * Builds property delegates that back a String, Int or Boolean property with one key of an MMKV
 * store, the default store unless another is passed. Reads decode the key on every access,
 * returning the given default when the key is absent, and writes encode at once, so the delegate
 * caches nothing.
 */
package cn.drabetor.common.core.ext

import com.tencent.mmkv.MMKV
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

fun mmkv(
    key: String,
    defaultValue: String,
    mmkv: MMKV = MMKV.defaultMMKV()
) = object : ReadWriteProperty<Any?, String> {
    override fun getValue(thisRef: Any?, property: KProperty<*>): String {
        // The elvis keeps the result non-null if decodeString yields null.
        return mmkv.decodeString(key, defaultValue) ?: defaultValue
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: String) {
        mmkv.encode(key, value)
    }
}

fun mmkv(
    key: String,
    defaultValue: Int,
    mmkv: MMKV = MMKV.defaultMMKV(),
) = object : ReadWriteProperty<Any?, Int> {
    override fun getValue(thisRef: Any?, property: KProperty<*>): Int {
        return mmkv.decodeInt(key, defaultValue)
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: Int) {
        mmkv.encode(key, value)
    }
}

fun mmkv(
    key: String,
    defaultValue: Boolean,
    mmkv: MMKV = MMKV.defaultMMKV(),
) = object : ReadWriteProperty<Any?, Boolean> {
    override fun getValue(thisRef: Any?, property: KProperty<*>): Boolean {
        return mmkv.decodeBool(key, defaultValue)
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: Boolean) {
        mmkv.encode(key, value)
    }
}
