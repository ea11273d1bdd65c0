/*
 * Shows a web page in a WebView and lets the page call into the app. onCreate sets up the WebView
 * and decides where each navigation goes: payment and chat links open an outside app, and other
 * links reload in the WebView. It also answers the page's file requests with the app's picture
 * pickers, loads the start URL and registers the activity as the JavaScript object TigerJsNative.
 * onPageStarted records the loading URL in pageUrl, and getUserToken checks that URL on the bridge
 * thread before it returns the token. The page then calls the @JavascriptInterface methods to
 * return a payment result, share, save images or open app screens.
 */
package cn.drabetor.zone.ui.page.web

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.provider.MediaStore
import android.net.Uri
import android.os.Bundle
import android.webkit.JavascriptInterface
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import cn.drabetor.common.share.ShareTarget
import cn.drabetor.common.thirdparty.takeMultiplePicture
import cn.drabetor.common.thirdparty.takeSinglePicture
import cn.drabetor.zone.core.LoginManager
import cn.drabetor.zone.core.ZoneConst
import cn.drabetor.zone.core.domain.NetworkConst
import cn.drabetor.zone.ui.R
import cn.drabetor.zone.ui.common.popup.showLinkShareMenu
import cn.drabetor.zone.ui.databinding.WebActivityBinding
import cn.drabetor.zone.ui.page.collection.advanced.detail.AdvancedDetailActivity
import cn.drabetor.zone.ui.page.collection.blindbox.detail.BlindBoxDetailActivity
import cn.drabetor.zone.ui.page.collection.detail.ProductDetailActivity
import cn.drabetor.zone.ui.page.login.LoginActivity
import cn.drabetor.zone.ui.page.main.MainActivity
import cn.drabetor.zone.ui.page.mine.account.realname.RealNameActivity
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.EncodeUtils
import com.blankj.utilcode.util.JsonUtils
import com.blankj.utilcode.util.ToastUtils
import com.tencent.smtt.sdk.ValueCallback
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebSettings
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient
import org.json.JSONObject
import java.io.File

open class WebActivity : AppCompatActivity() {

    companion object {

        /**
         * Intent extra names: start writes URL_KEY and TITLE_KEY, and paySuccess puts
         * IS_PAY_SUCCESS_KEY and ORDER_ID into the result the caller receives.
         */
        const val URL_KEY = "url"

        const val TITLE_KEY = "title"

        const val IS_PAY_SUCCESS_KEY = "isPaySuccess"

        const val ORDER_ID = "orderId"

        @JvmStatic
        fun start(context: Context, title: String, url: String) {
            val intent = Intent(context, WebActivity::class.java)
                .putExtra(TITLE_KEY, title)
                .putExtra(URL_KEY, url)
            context.startActivity(intent)
        }

    }

    protected lateinit var binding: WebActivityBinding

    /** The page that loads now: the bridge's token goes only to the app's own web pages. */
    @Volatile
    private var pageUrl = ""

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.web_activity)

        // Missing extras become empty strings, so an absent url still reaches the scheme prefixing
        // below.
        val title = intent.getStringExtra(TITLE_KEY) ?: ""
        val url = intent.getStringExtra(URL_KEY) ?: ""

        binding.topBar.title = title
        binding.topBar.setOnStartClick { onBackPressed() }

        val settings = binding.webView.settings
        settings.javaScriptCanOpenWindowsAutomatically = true
        settings.javaScriptEnabled = true
        //设置webView自适应手机屏幕
        settings.setSupportZoom(true)
        settings.displayZoomControls = false
        settings.builtInZoomControls = true
        settings.useWideViewPort = true
        settings.loadWithOverviewMode = true
        settings.setAppCacheEnabled(true)
        settings.domStorageEnabled = true
        settings.cacheMode = WebSettings.LOAD_NO_CACHE
        // This replaces the whole user agent string rather than adding to it, so pages see only
        // this value.
        settings.userAgentString = "Android Mobile /hooSpaceApp"

        binding.webView.webViewClient = object : WebViewClient() {

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                // Written here on the UI thread and read in getUserToken on the bridge thread,
                // which is why the field is @Volatile.
                pageUrl = url ?: ""
            }

            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                // A null URL is consumed and nothing loads.
                if (url == null) return true
                // Payment links are handed to the system as ACTION_VIEW intents instead of loading
                // in the page.
                if (url.startsWith("alipays:") || url.startsWith("alipay")) {
                    runCatching {
                        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                    }.onFailure {
                        it.printStackTrace()
                        // If the intent cannot be started, the toast appears only when the package
                        // is missing; other failures are only printed.
                        if (!AppUtils.isAppInstalled("com.eg.android.AlipayGphone")) {
                            ToastUtils.showShort("当前设备未安装支付宝")
                        }
                    }
                } else if (url.startsWith("weixin://")) {
                    runCatching {
                        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                    }.onFailure {
                        it.printStackTrace()
                        if (!AppUtils.isAppInstalled("com.tencent.mm")) {
                            ToastUtils.showShort("当前设备未安装微信")
                        }
                    }
                } else {
                    // Returning true below cancels the WebView's own load, so this explicit load
                    // with the referer header is the only one that runs.
                    binding.webView.loadUrl(url, mapOf("referer" to "https://shop-web.example"))
                }
                return true
            }

        }

        binding.webView.webChromeClient = object : WebChromeClient() {
            override fun onShowFileChooser(
                webView: WebView?,
                filePathCallback: ValueCallback<Array<Uri>>?,
                fileChooserParams: FileChooserParams?
            ): Boolean {
                // Without a callback or params there is nothing to answer, so the default handling
                // is used.
                if ((filePathCallback == null) || (fileChooserParams == null)) {
                    return super.onShowFileChooser(webView, filePathCallback, fileChooserParams)
                }
                // Returning true means this code owns the callback and must answer it. On cancel
                // it sends an empty array, and on success it sends file URIs built from the
                // picker's paths.
                when (fileChooserParams.mode) {
                    FileChooserParams.MODE_OPEN -> {
                        // Single-file request: one picture, without cropping, so the crop ratio of
                        // zero is not used.
                        takeSinglePicture(
                            context = this@WebActivity,
                            isCropEnable = false,
                            cropAspectRatio = 0F,
                            onCancel = { filePathCallback.onReceiveValue(arrayOf()) },
                            onSuccess = { filePath ->
                                val uri = Uri.fromFile(File(filePath))
                                filePathCallback.onReceiveValue(arrayOf(uri))
                            })
                    }
                    FileChooserParams.MODE_OPEN_MULTIPLE -> {
                        takeMultiplePicture(
                            context = this@WebActivity,
                            onCancel = { filePathCallback.onReceiveValue(arrayOf()) },
                            onSuccess = {
                                val uriArrays = it.map { path -> Uri.fromFile(File(path)) }
                                filePathCallback.onReceiveValue(uriArrays.toTypedArray())
                            })
                    }
                }
                return true
            }
        }

        binding.webView.loadUrl(
            if (url.startsWith("http://") || url.startsWith("https://")) url else "http://$url"
        )
        // Exposes this activity's @JavascriptInterface methods to page scripts under the name
        // TigerJsNative.
        binding.webView.addJavascriptInterface(this, "TigerJsNative")
    }

    override fun onBackPressed() {
        // Back moves through the page's history first and closes the activity only when there is
        // no earlier page.
        if (binding.webView.canGoBack()) {
            binding.webView.goBack()
        } else {
            super.onBackPressed()
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs every time the activity comes back to the foreground, including the first time
        // after onCreate, so the page can refresh state such as a payment in progress.
        binding.webView.loadUrl("javascript:fenziAppPaySpecial()")
        binding.webView.loadUrl("javascript:pageResumeCallback()")
    }

    /**
     * 支付成功
     */
    @JavascriptInterface
    fun paySuccess(orderId: String) {
        val intent = Intent()
        intent.putExtra(IS_PAY_SUCCESS_KEY, true)
        // orderId must be a decimal number. Otherwise toLong throws before any result is set, and
        // the activity stays open.
        intent.putExtra(ORDER_ID, orderId.toLong())
        // The caller gets RESULT_OK with isPaySuccess=true and the order id as a Long.
        setResult(RESULT_OK, intent)
        finish()
    }

    /**
     * 页面返回
     */
    @JavascriptInterface
    fun pageBack() {
        finish()
    }

    /**
     * 获取平台名称
     * @return 平台名称
     */
    @JavascriptInterface
    fun getPlatform(): String {
        // Returns the current value of the channel, read each time the page asks.
        return ZoneConst.packageChannel.value
    }

    /**
     * 获取用户token
     * @return 用户token, empty for a page outside the app's web origin
     */
    @JavascriptInterface
    fun getUserToken(): String {
        val page = Uri.parse(pageUrl)
        val appWeb = Uri.parse(NetworkConst.WebLink.baseUrl)
        return if (page.scheme == appWeb.scheme && page.host == appWeb.host) LoginManager.bearerToken else ""
    }

    /**
     * 保存图片到相册
     * @param img Base64格式图片
     */
    @JavascriptInterface
    fun saveBase64ImageToAlbum(img: String) {
        runCatching {
            // Expects a data URL and takes the text after the first comma. For example,
            // "data:image/png;base64,AAAA" gives "AAAA". Input without a comma throws here and
            // shows the failure toast.
            val base64 = img.split(",")[1]
            val base64Decode = EncodeUtils.base64Decode(base64)
            val bitmap = BitmapFactory.decodeByteArray(base64Decode, 0, base64Decode.size)
            val uri = MediaStore.Images.Media.insertImage(contentResolver, bitmap, null, null)
            // A null URI from the media store is turned into an exception, so it also ends in the
            // failure toast.
            require(uri != null)
        }.onSuccess {
            ToastUtils.showShort("已保存到手机相册")
        }.onFailure {
            ToastUtils.showShort("图片保存失败")
        }

    }

    /**
     * android app分享功能
     * @param info 分享内容
     */
    @JavascriptInterface
    fun appShare(info: String) {
        runCatching {
            // Expects an object with "shareData" holding title, desc, link and imgUrl, and
            // "sharePlatform" as an array of names. Any parse error is caught by runCatching and
            // nothing happens.
            val shareJsonObj = JSONObject(info)
            val shareObj = shareJsonObj.getJSONObject("shareData")
            val sharePlatformArr = shareJsonObj.getJSONArray("sharePlatform")
            val title = JsonUtils.getString(shareObj, "title")
            val desc = JsonUtils.getString(shareObj, "desc")
            val shareUrl = JsonUtils.getString(shareObj, "link")
            val imageUrl = JsonUtils.getString(shareObj, "imgUrl")
            //转换分享平台
            val platformArr = mutableListOf<ShareTarget>()
            for (i in 0 until sharePlatformArr.length()) {
                // Unknown names are skipped. For example, ["wechat","qq","other"] gives WeChat and
                // QQ, and an empty array gives an empty target list.
                when (sharePlatformArr.getString(i)) {
                    "wechat" -> platformArr += ShareTarget.WeChat
                    "timeLine" -> platformArr += ShareTarget.WeChatMoments
                    "qq" -> platformArr += ShareTarget.QQ
                    "qZone" -> platformArr += ShareTarget.QZone
                    "copyLink" -> platformArr += ShareTarget.SaveToLocal
                }
            }
            // The page calls this on the bridge thread; the menu is shown on the UI thread.
            runOnUiThread {
                showLinkShareMenu(
                    title = title,
                    desc = desc,
                    linkUrl = shareUrl,
                    thumbnail = imageUrl,
                    targets = platformArr,
                    onItemClick = {
                        binding.webView.loadUrl("javascript:onAppShareSuccess()")
                    }
                )
            }
        }
    }

    /**
     * 更新分享配置
     * @param info 分享配置参数
     */
    @JavascriptInterface
    fun updateShareData(info: String) {
        runOnUiThread {
            // Each call replaces the previous click handler, so the latest info is the one shared.
            // The click runs appShare on the UI thread, where its runOnUiThread executes at once.
            binding.topBar.endIconResId = R.drawable.common_share_ic
            binding.topBar.setOnEndClick { appShare(info) }
        }
    }

    /**
     * 跳转APP页面
     * @param info 跳转参数
     */
    @JavascriptInterface
    fun skipAppPage(info: String) {
        runCatching {
            val skipJsonObj = JSONObject(info)
            val pageName = skipJsonObj.getString("pageName")
            // Stays 0 for pages that take no id.
            var id: Long = 0
            when (pageName) {
                //盲盒ID
                "encryption" -> {
                    id = skipJsonObj.getJSONObject("params").getLong("id")
                    BlindBoxDetailActivity.start(context = this, blindBoxId = id)
                }
                //藏品ID
                "advance" -> {
                    id = skipJsonObj.getJSONObject("params").getLong("id")
                    AdvancedDetailActivity.start(context = this, advancedId = id)
                }
                //藏品ID(跳购买)
                "product" -> {
                    // This page reads its id from "productId", not "id".
                    id = skipJsonObj.getJSONObject("params").getLong("productId")
                    ProductDetailActivity.start(context = this, productId = id)
                }
                //登录
                "login" -> LoginActivity.start(this)
                //首页
                "mainDao" -> MainActivity.start(context = this, jumpToDao = true)
                //实名认证
                "realNameAuthentication" -> RealNameActivity.start(this)
            }
        }
    }

}
