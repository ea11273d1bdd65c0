package cn.drabetor.zone.ui.page.community.post.publish.editor.widgets

import android.webkit.JavascriptInterface

/**
 * js 调用 native 处理接口
 * */
interface IEditorJsHandler {
    /**
     * 编辑器上下内容变化
     * @param params String
     */
    @JavascriptInterface
    fun editorChange(params: String)

    /**
     * 高度变化
     * @param height Int
     */
    @JavascriptInterface
    fun pageHeightObserver(height: Int)

    /**
     * 图片点击
     * @param params String
     */
    @JavascriptInterface
    fun onImageClick(params: String)
}
