/*
 * Lists the distribution channels, each paired with the string that identifies it in app metadata.
 */
package cn.drabetor.common.core.util

/**
 * 简单介绍：渠道商
 */
enum class Channel(val value: String) {

    Default("titi"),
    Vivo("vivo"),

    Baidu("baidu"),
    Qihoo360("360"),

    Huawei("huawei"),
    Ali("ali"),
    Meizu("meizu"),

    Oppo("oppo"),
    Yyb("yyb"),
    Xiaomi("xiaomi"),
    Google("google"),
}
