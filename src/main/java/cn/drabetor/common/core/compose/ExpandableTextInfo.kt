package cn.drabetor.common.core.compose

/**
 * 表示 [ExpandableText] 组件文本布局的信息。
 * 此类用于确定可展开文本的可见字符数、是否显示切换控件，以及文本布局的初始化状态。
 *
 * @param visibleCharCount 文本折叠时内容的可见字符数。
 * @param isShowToggle 指示文本切换控件是否应该可见。
 * @param isInitTextLayout 指示初始化时文本布局是否已成功计算。
 */
internal data class ExpandableTextInfo(
    val visibleCharCount: Int,
    val isShowToggle: Boolean,
    val isInitTextLayout: Boolean
)
