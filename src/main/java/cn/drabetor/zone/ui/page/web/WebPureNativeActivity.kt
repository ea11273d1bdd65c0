package cn.drabetor.zone.ui.page.web

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import cn.drabetor.zone.ui.R
import cn.drabetor.zone.ui.databinding.WebPureNativeActivityBinding

/**
 * 系统原生 WebView 页面：用户同意隐私政策之前（第三方内核尚不可用）展示协议等纯文本网页
 */
class WebPureNativeActivity : AppCompatActivity() {

    companion object {
        private const val TITLE_KEY = "title"
        private const val URL_KEY = "url"

        @JvmStatic
        fun start(context: Context, title: String, url: String) {
            context.startActivity(
                Intent(context, WebPureNativeActivity::class.java)
                    .putExtra(TITLE_KEY, title)
                    .putExtra(URL_KEY, url)
            )
        }
    }

    private lateinit var binding: WebPureNativeActivityBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.web_pure_native_activity)
        binding.topBar.title = intent.getStringExtra(TITLE_KEY) ?: ""
        binding.topBar.setOnStartClick { onBackPressed() }
        binding.webView.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest) = false
        }
        binding.webView.loadUrl(intent.getStringExtra(URL_KEY) ?: "")
    }

    override fun onBackPressed() {
        if (binding.webView.canGoBack()) binding.webView.goBack() else super.onBackPressed()
    }
}
