package cn.drabetor.zone.core

import android.app.Application
import android.content.Context
import cn.drabetor.common.core.ext.mmkv
import cn.drabetor.common.core.util.Channel
import cn.drabetor.common.core.util.getAppChannel
import cn.drabetor.common.share.ShareUtils
import cn.drabetor.zone.core.database.ZoneDatabase
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory

/**
 * 应用全局常量与开关
 */
object ZoneConst {
    // 分享 SDK 的 key：仓库中没有真实的 key，这里只是占位
    private const val UmengAppKeyPlaceholder = "umeng-app-key-placeholder"
    private const val WxAppIdPlaceholder = "wx-app-id-placeholder"
    private const val WxAppKeyPlaceholder = "wx-app-key-placeholder"
    private const val QqAppIdPlaceholder = "qq-app-id-placeholder"
    private const val QqAppKeyPlaceholder = "qq-app-key-placeholder"
    private const val FileProviderAuthority = "cn.drabetor.zone.fileprovider"

    val moshi: Moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()

    /**
     * 渠道包
     */
    val packageChannel: Channel by lazy { getAppChannel() }

    /**
     * 是否同意隐私政策
     */
    var agreePolicy: Boolean by mmkv("AgreePolicyKey", false)
    val isAgreePolicy: Boolean @JvmName("agreePolicyValue") get() = agreePolicy
    fun isAgreePolicy() = agreePolicy

    /**
     * 是否处于审核模式
     */
    var auditMode: Boolean by mmkv("AuditModeKey", false)
    val isAuditMode: Boolean @JvmName("auditModeValue") get() = auditMode
    fun isAuditMode() = auditMode

    /**
     * 是否黑白显示
     */
    var grayscaleMode: Boolean by mmkv("GrayscaleModeKey", false)
    val isGrayscaleMode: Boolean get() = grayscaleMode

    /**
     * 更新安装包下载目录
     */
    lateinit var updateApkDir: String
        private set

    /**
     * 模型文件下载目录
     */
    lateinit var modelFileDir: String
        private set

    fun init(application: Application) {
        val filesDir = application.getExternalFilesDir(null) ?: application.filesDir
        updateApkDir = "${filesDir.path}/apk"
        modelFileDir = "${filesDir.path}/model"
        ZoneDatabase.init(application)
        // 已同意隐私政策时，每次启动都初始化分享 SDK
        if (isAgreePolicy()) initShareSDK(application)
    }

    fun initShareSDK(context: Context) {
        ShareUtils.preInitShareSDK(context, UmengAppKeyPlaceholder, packageChannel.value)
        ShareUtils.initShareSDK(
            context,
            FileProviderAuthority,
            WxAppIdPlaceholder,
            WxAppKeyPlaceholder,
            QqAppIdPlaceholder,
            QqAppKeyPlaceholder
        )
    }
}
