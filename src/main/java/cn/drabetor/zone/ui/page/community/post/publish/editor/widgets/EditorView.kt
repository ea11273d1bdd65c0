/*
 * Hosts a web-based rich text editor inside an X5 WebView and connects it to Kotlin in both
 * directions. Commands such as setContent or insertLink build JavaScript calls, and execute holds
 * each call until the page has finished loading. Each command is then followed by
 * refreshCurrentStyles, which reads the formatting at the cursor back into currentStyles. The page
 * calls back through the methods marked @JavascriptInterface to report content, height and image
 * taps. Those callbacks and link taps update the state flows and are passed on to listeners
 * through one shared EditorEventDispatcher.
 */
package cn.drabetor.zone.ui.page.community.post.publish.editor.widgets

import android.content.Context
import android.graphics.Color
import android.os.Build
import android.util.AttributeSet
import android.webkit.JavascriptInterface
import cn.drabetor.zone.ui.ext.viewScope
import cn.drabetor.zone.ui.page.community.post.publish.editor.popup.InsertImagePopup
import cn.drabetor.zone.ui.page.community.post.publish.editor.popup.JumpLinkPopup
import cn.drabetor.zone.ui.page.community.post.publish.editor.popup.LinkPopup
import com.blankj.utilcode.util.LogUtils
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.core.ImageViewerPopupView
import com.lxj.xpopup.util.SmartGlideImageLoader
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient
import kotlin.coroutines.resume
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.suspendCancellableCoroutine
import org.json.JSONObject

class EditorView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : WebView(context, attrs, defStyle), IEditor, IEditorJsHandler {

    /**
     * Sends editor events to every listener added through addEventListener; the JS callbacks and
     * link taps report here after updating local state.
     */
    private val eventDispatcher = EditorEventDispatcher()

    /**
     * Built on first use; the popup's confirm callback goes straight into insertLink, so a
     * confirmed link reaches the page like any other command.
     */
    private val insertLinkPopup: LinkPopup by lazy {
        LinkPopup.create(context) { text, href, type ->
            insertLink(text, href, type)
        }
    }

    private val insertImagePopup: InsertImagePopup by lazy {
        InsertImagePopup.create(context, this)
    }

    /**
     * Starts true and is set false in onPageFinished; execute and isFinished read it to decide
     * whether JavaScript can run yet.
     */
    override val loading = MutableStateFlow(true)
    override val currentStyles = MutableStateFlow(emptyList<EditorStyle>())
    override val currentContent = MutableStateFlow(EditorContent())

    init {
        // Exposes this view's @JavascriptInterface methods to page scripts under the bridge name.
        addJavascriptInterface(this, JsBridgeName)
        // Any exception while clearing the scrollbar tracks is swallowed, so construction still
        // completes.
        runCatching {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                verticalScrollbarTrackDrawable = null
                horizontalScrollbarTrackDrawable = null
            }
            x5WebViewExtension.setVerticalTrackDrawable(null)
            x5WebViewExtension.setHorizontalTrackDrawable(null)
        }
        webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                loading.value = false
            }

            // Returning true stops the WebView from navigating away from the editor; the URL is
            // handed to onLinkClicked instead.
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                url?.let { onLinkClicked(it) }
                return true
            }
        }
        initSettings()
    }

    override fun load(isOnlyRead: Boolean) {
        val url = if (isOnlyRead) PreviewUrl else EditorUrl
        loadUrl(url)
    }

    /**
     * Until the page has loaded, the same script is re-posted every 100 ms, so calls made right
     * after load() are delayed rather than dropped.
     */
    private fun execute(js: String) {
        if (isFinished()) {
            evaluateJavascript(js, null)
        } else {
            postDelayed({ execute(js) }, 100)
        }
    }

    /**
     * Calls evaluateJavascript directly instead of going through execute, so it does not wait for
     * loading; the callback's JSON result is parsed into styles, and a parse failure resumes with
     * an empty list.
     */
    override suspend fun getCurrentStyles(): List<EditorStyle> = suspendCancellableCoroutine {
        evaluateJavascript("javascript:getFormat()") { result ->
            it.resume(getStylesFromQuillJs(result))
        }
    }

    /**
     * Launched in the view's scope so that commands need not suspend; each result replaces the
     * previous value of currentStyles.
     */
    override fun refreshCurrentStyles() {
        viewScope.launch {
            currentStyles.value = getCurrentStyles()
        }
    }

    override fun setContent(content: EditorContent) {
        // JSONObject.quote turns each value into an escaped, double-quoted literal, so quotes or
        // newlines in the title or body cannot break the script.
        execute("javascript:setContent({title:${JSONObject.quote(content.title)},content:${JSONObject.quote(content.content)}})")
        refreshCurrentStyles()
    }

    override fun insertDivider() {
        execute("javascript:insertDivider()")
        refreshCurrentStyles()
    }

    override fun insertLink(text: String, href: String, type: LinkType) {
        // Maps the Kotlin link type to the string the page's setLink expects.
        val realType = when (type) {
            LinkType.Inline -> "link"
            LinkType.Card -> "card"
        }
        execute("javascript:setLink({text:${JSONObject.quote(text)},href:${JSONObject.quote(href)},type:'$realType'})")
        refreshCurrentStyles()
    }

    override fun insertImage(url: String) {
        execute("javascript:insertImage(${JSONObject.quote(url)})")
        refreshCurrentStyles()
    }

    override fun changeTextBoldStyle() {
        execute("javascript:setBold()")
        refreshCurrentStyles()
    }

    override fun setHeading(heading: Int) {
        execute("javascript:setHeader($heading)")
        refreshCurrentStyles()
    }

    override fun changeBlockquoteStyle() {
        execute("javascript:setBlockquote()")
        refreshCurrentStyles()
    }

    override fun showInsertLinkPopup(text: String, href: String, type: LinkType) {
        insertLinkPopup.show(text, href, type)
    }

    override fun showInsertImagePopup() {
        insertImagePopup.show()
    }

    override fun addEventListener(listener: EditorEventListener) {
        eventDispatcher.addListener(listener)
    }

    override fun removeEventListener(listener: EditorEventListener) {
        eventDispatcher.removeListener(listener)
    }

    private val jumpLinkPopup by lazy { JumpLinkPopup.create(context) }

    /**
     * Opens the jump popup for the URL and also notifies listeners.
     */
    private fun onLinkClicked(url: String) {
        jumpLinkPopup.jump(url)
        eventDispatcher.onLinkClicked(url)
    }

    @JavascriptInterface
    override fun onImageClick(params: String) {
        LogUtils.e("params:$params")
        // Malformed JSON or a missing key is swallowed, so a bad tap message does nothing.
        runCatching {
            val json = JSONObject(params)
            val url = json.getString("image")
            val jsonArray = json.getJSONArray("images")
            val urls = mutableListOf<String>()
            for (i in 0 until jsonArray.length()) {
                val image = jsonArray.get(i).toString()
                urls.add(image)
            }
            // Blank entries are dropped before indexing, so the viewer's positions match the
            // filtered list.
            val filterUrls = urls.filter { it.isNotBlank() }
            if (url.isNotBlank() && filterUrls.isNotEmpty()) {
                // indexOf returns -1 when the tapped URL is not in the list, and coerceIn turns
                // that into 0; e.g. image "b" in ["a","b"] opens at 1, while an unknown image
                // opens at 0.
                val index = filterUrls.indexOf(url).coerceIn(0, filterUrls.size - 1)
                eventDispatcher.onImageClicked(index, filterUrls)
                // View.post runs the popup work on the view's UI thread rather than inside the
                // bridge call.
                post {
                    val viewer = ImageViewerPopupView(context)
                    viewer.setSrcView(null, index)
                    viewer.setImageUrls(filterUrls)
                    viewer.setBgColor(Color.parseColor("#FF161616"))
                    viewer.isShowSaveButton(false)
                    viewer.setXPopupImageLoader(SmartGlideImageLoader())
                    val popup: BasePopupView = viewer
                    // A freshly built viewer has no popupInfo, so the builder attaches one that
                    // destroys the popup on dismiss before it is shown.
                    if (popup.popupInfo == null) {
                        XPopup.Builder(popup.context).isDestroyOnDismiss(true).asCustom(popup)
                        popup.show()
                    }
                }
            }
        }
    }

    @JavascriptInterface
    override fun pageHeightObserver(height: Int) {
        eventDispatcher.onHeightChanged(height)
    }

    @JavascriptInterface
    override fun editorChange(params: String) {
        // The flow is updated before listeners are told, so a listener reading currentContent sees
        // the new value; malformed messages are ignored.
        runCatching {
            val json = JSONObject(params)
            val title = json.getString("title")
            val content = json.getString("content")
            val data = EditorContent(title, content)
            currentContent.update { data }
            eventDispatcher.onContentChanged(data)
        }
    }
}
