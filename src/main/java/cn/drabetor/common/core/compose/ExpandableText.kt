/*
 * Shows text cut to a line limit with its own ellipsis, plus a caller-supplied toggle composable
 * placed inline at the end of the visible text. measureComposablePlaceholder composes the toggle
 * in a hidden zero-size Layout to learn its size as a Placeholder, and ExpandableText wraps that
 * placeholder in an InlineTextContent under ToggleInlineTextId. The cut point is found after
 * layout: the onTextLayout callback writes the visible character count and toggle flag into
 * remembered state, and a derivedStateOf rebuilds the shown string from that state, which is then
 * laid out again. The first frame therefore shows the untrimmed text and a zero-size toggle, and
 * the trimmed result needs at least one more composition and layout pass.
 */
package cn.drabetor.common.core.compose

import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.InlineTextContent
import androidx.compose.foundation.text.appendInlineContent
import androidx.compose.material.LocalTextStyle
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.Placeholder
import androidx.compose.ui.text.PlaceholderVerticalAlign
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlin.math.max

/**
 * Single character given to appendInlineContent as alternate text; it is the span the inline
 * toggle replaces, so the trimmed string is one char longer than kept text plus ellipsis.
 */
private const val ToggleAlternateText = " "

/**
 * Links the inline annotation in the trimmed string to the toggle entry added to the inline
 * content map; the key must match in both places or the toggle is not drawn.
 */
private const val ToggleInlineTextId = "TOGGLE_INLINE_TEXT_ID"

/**
 *
 * 测量 Composable 得到占位信息
 * @param verticalAlign 垂直对齐方式，默认对齐中心线
 * @param content 可空的 Composable 函数式参数
 */
@Composable
fun measureComposablePlaceholder(
    verticalAlign: PlaceholderVerticalAlign = PlaceholderVerticalAlign.Center,
    content: @Composable (() -> Unit)?,
): Placeholder {
    // Keyed on content, so a new lambda instance restarts at a zero-size placeholder; the state is
    // read during composition and written during measurement, so the write triggers a
    // recomposition that returns the measured size.
    val placeholderState: MutableState<Placeholder> = remember(content) {
        mutableStateOf(Placeholder(0.sp, 0.sp, verticalAlign))
    }
    // With no content nothing is composed, and the zero-size placeholder with the given alignment
    // is returned.
    content ?: return placeholderState.value
    // The content is composed here only to be measured, as an instance separate from any copy
    // shown inside the text.
    Layout(
        content = content,
        measurePolicy = object : MeasurePolicy {
            override fun MeasureScope.measure(
                measurables: List<Measurable>,
                constraints: Constraints,
            ): MeasureResult {
                // 1. 测量子 Composable
                val placeables: List<Placeable> = measurables.map { measurable -> measurable.measure(constraints) }
                // 2. 计算占位所占的最大外接矩形
                var measuredWidth: Int = 0
                // Takes the largest width and height over all children as one bounding box, e.g.
                // children of 40x20 px and 30x24 px give 40x24 px, then converted to sp with the
                // current density.
                var measuredHeight: Int = 0
                for (placeable: Placeable in placeables) {
                    measuredWidth = max(measuredWidth, placeable.measuredWidth)
                    measuredHeight = max(measuredHeight, placeable.measuredHeight)
                }
                // 3. 更新占位对象
                placeholderState.value = Placeholder(measuredWidth.toSp(), measuredHeight.toSp(), verticalAlign)
                // 4. 以零尺寸完成布局，不放置子 Composable
                return layout(0, 0) {
                    // do nothing
                }
            }
        }
    )
    // On the first composition this is still the zero size; the measured size is returned after
    // the recomposition caused by the write during measurement.
    return placeholderState.value
}

/**
 * 可扩展文本 Composable 函数
 * @param expanded 是否展开显示
 * @param text 格式化字符串
 * @param maxLines 最大行数
 * @param modifier Modifier
 * @param ellipsis 省略号，默认为 "…"
 * @param color Color
 * @param fontSize TextUnit
 * @param fontStyle FontStyle
 * @param fontWeight FontWeight
 * @param fontFamily FontFamily
 * @param letterSpacing TextUnit
 * @param textDecoration TextDecoration
 * @param textAlign TextAlign
 * @param lineHeight TextUnit
 * @param toggleContent 可空的“展开/收起”的可组合函数式参数
 * @param softWrap 是否软换行
 * @param inlineContent Map<String, [InlineTextContent]>
 * @param onTextLayout [TextLayoutResult] 回调
 * @param style [TextStyle]
 */
@Composable
fun ExpandableText(
    expanded: Boolean,
    text: AnnotatedString,
    maxLines: ExpandableMaxLines,
    modifier: Modifier = Modifier,
    ellipsis: String = "…",
    color: Color = Color.Unspecified,
    fontSize: TextUnit = TextUnit.Unspecified,
    fontStyle: FontStyle? = null,
    fontWeight: FontWeight? = null,
    fontFamily: FontFamily? = null,
    letterSpacing: TextUnit = TextUnit.Unspecified,
    textDecoration: TextDecoration? = null,
    textAlign: TextAlign? = null,
    lineHeight: TextUnit = TextUnit.Unspecified,
    toggleContent: (@Composable () -> Unit)? = null,
    softWrap: Boolean = true,
    inlineContent: Map<String, InlineTextContent> = emptyMap(),
    onTextLayout: (TextLayoutResult) -> Unit = {},
    style: TextStyle = LocalTextStyle.current,
) {
    // 1. 记录文本显示相关信息
    val textInfo: MutableState<ExpandableTextInfo> = remember(text) {
        // Starts as whole text visible with no toggle, so the first layout uses the untrimmed
        // text; passing a different text resets it.
        mutableStateOf(ExpandableTextInfo(text.length, false, false))
    }
    // 2. 为“切换内容的 Composable”创建相应的占位对象
    val placeholder: Placeholder = measureComposablePlaceholder(content = toggleContent)
    // 3. 记录格式化字符串
    val trimmedText: AnnotatedString by remember(textInfo, expanded, ellipsis, text) {
        // Reads textInfo.value, so it re-evaluates each time the layout callback publishes new
        // values.
        derivedStateOf {
            // 3.1 是否需要显示切换内容
            if (textInfo.value.isShowToggle) {
                // Example with visibleCharCount 60 and ellipsis "…": collapsed keeps chars 0..57,
                // then "…", then the toggle; expanded keeps chars 0..59, then the toggle. The end
                // index is clamped at 0 when the ellipsis is longer than the kept text.
                buildAnnotatedString {
                    // 3.2 获取需要显示的文本子串
                    val charCount: Int = textInfo.value.visibleCharCount - 1
                    // 3.3 追加到文本子串
                    append(text.subSequence(0, (if (expanded) charCount + 1 else charCount - ellipsis.length).coerceAtLeast(0)))
                    // 3.4 追加省略号
                    if (!expanded) append(AnnotatedString(ellipsis))
                    // 3.5 通过 InlineTextContent 显示切换组件占位
                    appendInlineContent(ToggleInlineTextId, ToggleAlternateText)
                }
            } else {
                // 3.5 直接返回文本字符串
                text
            }
        }
    }
    // 4. 通过 InlineTextContent 可组合内容套接到 Map
    val mergedInlineContent: Map<String, InlineTextContent> = remember(
        inlineContent, toggleContent, textInfo.value, placeholder
    ) {
        // 4.1 是否需要显示切换内容
        if (toggleContent != null) {
            // 4.2 可组合内容生成 InlineTextContent 对象
            val toggleInlineTextContent = InlineTextContent(placeholder) { toggleContent() }
            // 4.3 追加到原始 Map 返回
            inlineContent + (ToggleInlineTextId to toggleInlineTextContent)
        } else {
            // 4.4 直接返回原始 Map
            inlineContent
        }
    }
    // 5. 计算最大可显示的行数
    val finalMaxLines: Int = maxLines.of(expanded)
    // 6. 记录每次排版回调的 lambda
    val onLayout: (TextLayoutResult) -> Unit = remember(
        onTextLayout, maxLines, expanded, text, toggleContent, textInfo
    ) {
        { data ->
            // 6.1 通知外部 TextLayoutResult 对象
            onTextLayout(data)
            // 6.2 重新计算最大可显示行数
            val finalMaxLines: Int = maxLines.of(expanded)
            // 6.3 获取初始默认值
            var visibleCharCount: Int = text.length
            // Carries over the previous flag, so when the text fits, for example after expanding,
            // the toggle stays shown while visibleCharCount falls back to the full length.
            var showToggle: Boolean = textInfo.value.isShowToggle
            // 6.4 当前已布局的行数是否越界
            if (data.lineCount >= finalMaxLines) {
                // 6.5 获取最大可显示的行数末尾字符索引
                val maxCharIndex: Int = data.getLineEnd(finalMaxLines - 1)
                // 6.6 是否发生了行末尾的字符截断
                if (maxCharIndex <= text.length - 1) {
                    // 6.7 更新是否显示切换的状态值和最大可显示的字符数量
                    showToggle = toggleContent != null
                    // maxCharIndex is the end offset of the last allowed line in the string that
                    // was laid out, which after the first pass is the trimmed string; getLineEnd
                    // needs finalMaxLines of at least 1. Only an end before text.length counts as
                    // a cut, and the toggle flag turns on only when a toggle composable was
                    // passed.
                    visibleCharCount = maxCharIndex
                }
            }
            // 6.8 更新文本显示信息对象
            textInfo.value = ExpandableTextInfo(visibleCharCount, showToggle, true)
        }
    }
    // Overflow is Clip because the ellipsis is built into the string itself; each layout result
    // goes through onLayout, which may update textInfo and so cause another pass.
    Text(
        text = trimmedText,
        modifier = modifier,
        color = color,
        fontSize = fontSize,
        fontStyle = fontStyle,
        fontWeight = fontWeight,
        fontFamily = fontFamily,
        letterSpacing = letterSpacing,
        textDecoration = textDecoration,
        textAlign = textAlign,
        lineHeight = lineHeight,
        overflow = TextOverflow.Clip,
        softWrap = softWrap,
        maxLines = finalMaxLines,
        inlineContent = mergedInlineContent,
        onTextLayout = onLayout,
        style = style
    )
}

/**
 * Demo: a remembered expanded flag drives ExpandableText, the toggle text flips that flag on
 * click, and animateContentSize animates the height change between collapsed and expanded layouts.
 */
@Composable
fun ExpandableTextSample() {
    // Held by the caller, since ExpandableText only reads the expanded argument and never changes
    // it.
    val expanded = remember {
        mutableStateOf(false)
    }
    // Mixes long unbroken words, CJK text and symbol runs across several newlines, so line
    // breaking and the cut point can be tried on varied content.
    val longText = remember {
        AnnotatedString(
            "unenthusiasticallyadv unenthusiasticallyadv\n" +
                    "unenthusiasticallyadv unenthusiasticallyadv\n" +
                    "unenthusiasticallyadv\n" +
                    "可折叠文本 Sample，可折叠文本 Sample，可折叠文本 Sample，\n" +
                    "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz\n" +
                    "~!@#\$%^&*()_+~!@#\$%^&*()_+~!@#\$%^&*()_+\n" +
                    "可折叠文本 Sample，可折叠文本 Sample，可折叠文本 Sample，\n" +
                    "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz\n" +
                    "~!@#\$%^&*()_+~!@#\$%^&*()_+~!@#\$%^&*()_+"
        )
    }
    // fillMaxWidth fixes the available width, so the line breaks, and with them the cut index,
    // depend on the screen width less the padding.
    ExpandableText(
        expanded = expanded.value,
        text = longText,
        maxLines = ExpandableMaxLines(3),
        modifier = Modifier
            .fillMaxWidth()
            .padding(15.dp)
            .animateContentSize(),
        toggleContent = {
            Text(
                text = if (expanded.value) "折叠" else "展开",
                modifier = Modifier.clickable(onClick = { expanded.value = !expanded.value }),
                color = MaterialTheme.colors.primary
            )
        },
        softWrap = true
    )
}
