/*
 * Pairs a channel and a version string with a type that defaults to 1.
 */
package cn.drabetor.zone.core.data.request.app

data class AppConfigRequest(
    val channel: String,
    val version: String,
    val type: Int = 1,
)
