/*
 * Holds the page addresses and bridge name used by the editor view, helpers that read its loading
 * state, the WebView setup, and the parser that turns the page's format report into editor styles.
 */
@file:JvmName("EditorViewKt")

package cn.drabetor.zone.ui.page.community.post.publish.editor.widgets

import com.tencent.smtt.sdk.WebSettings
import com.tencent.smtt.sdk.WebView
import org.json.JSONObject

internal const val PreviewUrl = "https://editor.drabetor.cn/preview.html"

internal const val EditorUrl = "https://editor.drabetor.cn/"

internal const val JsBridgeName = "TigerJsNative"

fun EditorView.isLoading(): Boolean = loading.value

/**
 * True once onPageFinished has cleared the loading flag; execute waits on this.
 */
fun EditorView.isFinished(): Boolean = isLoading().not()

internal fun WebView.initSettings() = settings.run {
    javaScriptCanOpenWindowsAutomatically = true//支持通过js打开新窗口
    javaScriptEnabled = true//webview是否支持Javascript
    setSupportZoom(false)//是否支持缩放
    displayZoomControls = false//是否显示缩放按钮
    builtInZoomControls = false//设置是否支持缩放
    useWideViewPort = false//是否启用任意视图的宽度
    loadWithOverviewMode = true//是否以概览模式加载网页，即缩小内容以适合屏幕宽度
    setAppCacheEnabled(true)//启用应用缓存
    domStorageEnabled = true//html5 Dom Storage
    cacheMode = WebSettings.LOAD_NO_CACHE //不使用缓存
    userAgentString = "Android Mobile /hooSpaceApp"//重写 useragent
}

/**
 * Any JSON error yields an empty list. Only bold, blockquote and heading levels 2 and 3 are
 * recognized; e.g. {"bold":true,"header":2} gives [Bold, Heading2], while header 1 adds nothing.
 */
internal fun getStylesFromQuillJs(json: String): List<EditorStyle> = runCatching {
    val styles = mutableListOf<EditorStyle>()
    val obj = JSONObject(json)
    if (obj.has("bold") && obj.getBoolean("bold")) {
        styles.add(EditorStyle.Inline.Bold)
    }
    if (obj.has("blockquote") && obj.getBoolean("blockquote")) {
        styles.add(EditorStyle.Block.Quote)
    }
    if (obj.has("header")) {
        when (obj.getInt("header")) {
            2 -> {
                styles.add(EditorStyle.Block.Heading2)
            }
            3 -> {
                styles.add(EditorStyle.Block.Heading3)
            }
        }
    }
    styles
}.getOrNull().orEmpty()
