/*
 * Describes a version-check result and derives update decisions from its type, versionCode and
 * updateStatus fields; the force-update check builds on the new-version check.
 */
package cn.drabetor.zone.core.data.response.app

data class AppVersionResponse(
    /**
     * 自增id
     */
    val id: Long,
    /**
     * 版本类型(1 安卓 2 IOS)
     */
    val type: Int,
    /**
     * 版本描述
     */
    val updateDesc: String,
    /**
     * 版本状态(0无更新 1有更新 2强制更新)
     */
    val updateStatus: Int,
    /**
     * 升级链接地址
     */
    val updateUrl: String,
    /**
     *  版本名
     */
    val version: String,
    /**
     * 版本号
     */
    val versionCode: Int,
    /**
     *  是否开放游戏下载
     */
    val gameDownloadEnabled: Boolean
){
    /**
     * Example: type 1, versionCode -1, updateStatus 1 gives true, while updateStatus 0 gives
     * false.
     */
    fun isNewAppVersionExists() =
        type == 1 && versionCode < 0 && updateStatus > 0
    fun isLatestVersion() = versionCode >= 0
    fun isForceUpdate() = isNewAppVersionExists() && updateStatus == 2
}
