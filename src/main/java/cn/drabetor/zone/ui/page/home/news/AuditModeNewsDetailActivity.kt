/*
 * Shows a news detail page in the web view inherited from WebActivity. It is launched through
 * start, which passes the URL as the "url" extra. Its WebViewClient keeps every link inside this
 * view, and after each page finishes it runs a script that removes the page header and clears the
 * body padding.
 */
package cn.drabetor.zone.ui.page.home.news

import android.content.Context
import android.content.Intent
import android.os.Bundle
import cn.drabetor.zone.ui.page.web.WebActivity
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient

/**
 * 新闻详情页面
 */
class AuditModeNewsDetailActivity : WebActivity() {

    companion object {

        /**
         * Expects elements with class 'header' and class 'body' to exist; the script stops at the
         * first one that is missing.
         */
        private const val JsHideHeader = """
            let div = document.getElementsByClassName('header')[0];
            div.parentNode.removeChild(div);
            document.getElementsByTagName('body')[0].style.padding = 0;
            document.getElementsByClassName('body')[0].style.padding = 0;
        """

        @JvmStatic
        fun start(context: Context, url: String) {
            context.startActivity(Intent(context, AuditModeNewsDetailActivity::class.java).apply {
                putExtra("url", url)
            })
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding.webView.setWebViewClient(object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                // A null URL loads as an empty string, and returning true keeps the navigation in
                // this view.
                binding.webView.loadUrl(url ?: "")
                return true
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                // Runs after every finished page load, so pages reached by following links lose
                // their header too.
                binding.webView.loadUrl("javascript:$JsHideHeader")
            }
        })
    }
}
