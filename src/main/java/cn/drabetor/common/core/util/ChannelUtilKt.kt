/*
 * Maps the UMENG_CHANNEL value from the app's manifest metadata to a Channel, falling back to
 * Default for any missing or unmatched value. The Huawei check is computed once, when these
 * top-level properties are first initialized, and is then reused.
 */
package cn.drabetor.common.core.util

import com.blankj.utilcode.util.MetaDataUtils

private val ChannelKey = "UMENG_CHANNEL"

fun getAppChannel(): Channel = when (MetaDataUtils.getMetaDataInApp(ChannelKey)) {
    Channel.Default.value -> Channel.Default
    Channel.Vivo.value -> Channel.Vivo

    Channel.Baidu.value -> Channel.Baidu
    Channel.Qihoo360.value -> Channel.Qihoo360

    Channel.Huawei.value -> Channel.Huawei
    Channel.Ali.value -> Channel.Ali
    Channel.Meizu.value -> Channel.Meizu

    Channel.Oppo.value -> Channel.Oppo
    Channel.Yyb.value -> Channel.Yyb
    Channel.Xiaomi.value -> Channel.Xiaomi
    Channel.Google.value -> Channel.Google
    else -> Channel.Default
}

private val isHuaweiChannel = getAppChannel() == Channel.Huawei
fun isHuaweiChannel() = isHuaweiChannel
