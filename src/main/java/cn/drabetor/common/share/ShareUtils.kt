/*
 * Sends web links and images to social targets through the Umeng share SDK, with Telegram handled
 * by opening its share URL and SaveToLocal by copying or saving on the device. preInitShareSDK
 * registers the app key and channel, and initShareSDK then initializes the SDK and sets the WeChat
 * and QQ keys and file providers. Every SDK share goes through buildShareAction, which attaches
 * one lazily created listener shared by all shares. Image shares first pass through
 * requestPermission, so they run only once storage write access is held. The host activity
 * forwards its activity results through onActivityResult.
 */
package cn.drabetor.common.share

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.provider.MediaStore
import android.net.Uri
import android.os.Build
import android.util.Log
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.ClipboardUtils
import com.blankj.utilcode.util.EncodeUtils
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.Utils
import com.tencent.tauth.Tencent
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure
import com.umeng.socialize.PlatformConfig
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMWeb

/**
 * 分享工具类
 */
object ShareUtils {

    // 分享结果监听
    private val listener by lazy {
        // One listener instance serves every share action, and only failures reach the user as a
        // short toast; start, result and cancel are ignored.
        object : UMShareListener {
            override fun onStart(media: SHARE_MEDIA) {}
            override fun onResult(media: SHARE_MEDIA) {}

            override fun onError(media: SHARE_MEDIA, t: Throwable) {
                Log.d("ShareUtils", "-onError-----$t")
                ToastUtils.showShort("分享失败！")
            }

            override fun onCancel(media: SHARE_MEDIA) {}
        }
    }


    /**
     * 预初始化
     */
    fun preInitShareSDK(context: Context, appKey: String, channel: String) {
        UMConfigure.preInit(context, appKey, channel)
    }

    /**
     * 初始化分享SDK
     */
    fun initShareSDK(
        context: Context,
        fileProviderClass: String,
        wxAppId: String,
        wxAppKey: String,
        qqAppId: String,
        qqAppKey: String
    ) {
        // Turns on capture of uncaught exceptions by the analytics agent as part of the same init
        // step.
        MobclickAgent.setCatchUncaughtExceptions(true)
        UMConfigure.init(
            context.applicationContext,
            // 设备类型
            UMConfigure.DEVICE_TYPE_PHONE,
            // Push推送业务的secret, 需要集成Push功能时必须传入Push的secret，才能使用Push功能.
            null
        )
        PlatformConfig.setWeixin(wxAppId, wxAppKey)
        PlatformConfig.setQQZone(qqAppId, qqAppKey)
        // The same provider class name goes to both WeChat and QQ, so that one provider must serve
        // both platforms.
        PlatformConfig.setWXFileProvider(fileProviderClass)
        PlatformConfig.setQQFileProvider(fileProviderClass)
        // Tells the Tencent SDK that permission is granted; no prompt is shown here.
        Tencent.setIsPermissionGranted(true)
    }

    fun onActivityResult(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?) {
        // The host activity must call this from its own onActivityResult so the share SDK receives
        // results of the screens it launched.
        UMShareAPI.get(activity).onActivityResult(requestCode, resultCode, data);
    }


    /**
     * 分享网页内容
     */
    fun shareLink(
        activity: Activity, target: ShareTarget,
        title: String, description: String, linkUrl: String,
        thumbnail: Bitmap
    ) {
        // Telegram takes no thumbnail: the overload below opens its share URL.
        if (target == ShareTarget.Telegram) return shareLink(activity, target, title, description, linkUrl, "")
        // With a bitmap thumbnail, SaveToLocal does nothing, unlike the String overload, which
        // copies the link.
        if (target == ShareTarget.SaveToLocal) return
        buildShareAction(activity, target) {
            val web = UMWeb(linkUrl)
            web.setTitle(title)
            web.setDescription(description)
            web.setThumb(UMImage(activity, thumbnail))
            it.withMedia(web)
        }.share()

    }

    /**
     * 分享网页内容
     */
    fun shareLink(
        activity: Activity, target: ShareTarget,
        title: String, description: String, linkUrl: String,
        thumbnail: String
    ) {
        if (target == ShareTarget.Telegram) {
            // The link and title are URL-encoded so their characters cannot break the query
            // string, e.g. "a&b" becomes "a%26b". The description and thumbnail are not used for
            // Telegram.
            val uri: Uri = Uri.parse("https://t.me/share/url?url=${EncodeUtils.urlEncode(linkUrl)}&text=${EncodeUtils.urlEncode(title)}")
            activity.startActivity(Intent(Intent.ACTION_VIEW, uri))
        }
        else if (target == ShareTarget.SaveToLocal){
            // For SaveToLocal the link is copied to the clipboard rather than shared.
            ClipboardUtils.copyText(linkUrl)
            ToastUtils.showShort("分享地址已复制成功")
        } else {
            buildShareAction(activity, target) {
                val web = UMWeb(linkUrl)
                web.setTitle(title)
                web.setDescription(description)
                // A blank thumbnail string, including one of only spaces, leaves the web card
                // without a thumbnail.
                if (thumbnail.isNotBlank()) {
                    web.setThumb(UMImage(activity, thumbnail))
                }
                it.withMedia(web)
            }.share()
        }
    }

    /**
     * 分享图片
     */
    fun shareImage(activity: Activity, target: ShareTarget, bitmap: Bitmap, thumbnail: Bitmap) {
        if (target == ShareTarget.SaveToLocal) {
            // Below API 29, saving asks for storage write permission first. From API 29 on, the
            // image is saved directly.
            if (Build.VERSION.SDK_INT < 29) {
                requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, onGranted = {
                    saveToAlbum(bitmap)
                })
            } else saveToAlbum(bitmap)
        } else {
            // Telegram has no image path through the share SDK, so it returns without sharing.
            if (target == ShareTarget.Telegram) return
            // Shares to other platforms also wait for storage write permission. If it is denied,
            // the default toast is shown and nothing is shared.
            requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, onGranted = {
                buildShareAction(activity, target) {
                    val image = UMImage(activity, bitmap)
                    image.setThumb(UMImage(activity, thumbnail))
                    it.withMedia(image)
                }.share()
            })
        }
    }

    /**
     * 保存到相册
     */
    private fun saveToAlbum(bitmap: Bitmap) {
        // Stores the bitmap in the shared MediaStore images collection with no title and no
        // description.
        val savePath = MediaStore.Images.Media.insertImage(Utils.getApp().contentResolver, bitmap, null, null)
        // insertImage returns null on failure, so a null path is the only failure signal shown to
        // the user.
        if (savePath == null) ToastUtils.showShort("保存失败")
        else ToastUtils.showShort("保存成功")
    }

    /**
     * 请求权限
     */
    private fun requestPermission(
        permission: String,
        onDenied: () -> Unit = { ToastUtils.showShort("权限被拒绝") },
        onGranted: () -> Unit
    ) {
        // If the permission is already held, onGranted runs at once on this call. Otherwise it
        // runs from the callback after the user answers.
        if (!PermissionUtils.isGranted(permission)) {
            PermissionUtils.permission(permission)
                .callback(object : PermissionUtils.SimpleCallback {
                    override fun onGranted() {
                        onGranted()
                    }

                    override fun onDenied() {
                        onDenied()
                    }
                })
                .request()
        } else onGranted()
    }

    /**
     * The platform and the shared listener are set first, and the caller's block runs last through
     * apply to add the media. The returned action is not sent until the caller calls share().
     */
    internal fun buildShareAction(
            activity: Activity,
            target: ShareTarget,
            block: (ShareAction) -> Unit
    ): ShareAction =
            ShareAction(activity)
                    .setPlatform(target.toUMShareMedia())
                    .setCallback(listener)
                    .apply(block)


    @Deprecated(message = "AndroidUtilCode 中已提供")
    /**
     * 判断qq是否已安装
     */
    fun isQQAvilible(mContext: Context): Boolean {
        // The check goes only by the QQ package name through AppUtils.
        return AppUtils.isAppInstalled("com.tencent.mobileqq")
    }

    @Deprecated(message = "AndroidUtilCode 中已提供")
    /**
     * 判断微信是否已安装
     */
    fun isWeixinAvilible(mContext: Context): Boolean {
        // The check goes only by the WeChat package name through AppUtils.
        return AppUtils.isAppInstalled("com.tencent.mm")
    }

}
