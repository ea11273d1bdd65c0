/*
 * Builds a Compose search page with a top bar and text field, a search-history section and a
 * two-column hot-keyword list, all driven by the state flow of SearchViewModel. Data moves one
 * way: SearchScreen reads the collected state, passes the keyword down to SearchTopBar and
 * SearchField, and edits return through updateKeyword. Taps on history records and hot keywords
 * also call updateKeyword, so the chosen word flows back into the field instead of starting a
 * search. A search, from the keyboard action or the text button, stores the keyword in history and
 * then opens MarketActivity with it. SearchField keeps its own TextFieldValue and syncs it from
 * the outer string in an effect.
 */
package cn.drabetor.zone.ui.page.collection.market.search

import android.app.Activity
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.*
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.*
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import cn.drabetor.common.core.compose.debounceClickable
import cn.drabetor.zone.ui.R
import cn.drabetor.zone.ui.common.theme.ZoneTheme
import cn.drabetor.zone.ui.common.widget.compose.TopBarIcon
import cn.drabetor.zone.ui.common.widget.compose.zoneTextFieldCursorBrush
import cn.drabetor.zone.ui.page.collection.market.MarketActivity
import com.google.accompanist.flowlayout.FlowRow

@Composable
fun SearchScreen(
    viewModel: SearchViewModel
) {
    val context = LocalContext.current
    // Any emission from the view model recomposes the screen, and the delegated read gives the
    // latest state object.
    val state by viewModel.state.collectAsState()
    Column(
        modifier = Modifier
            .fillMaxSize()
            .systemBarsPadding()
    ) {
        SearchTopBar(
            value = state.keyword,
            onValueChange = {
                viewModel.updateKeyword(it)
            },
            onBackClick = {
                (context as? Activity)?.finish()
            },
            onSearchClick = {
                state.keyword.takeIf { it.isNotBlank() }?.let {
                    // History is recorded before the new screen is started, so the keyword is
                    // saved even though this screen stays behind it.
                    viewModel.addHistoryKeyword(it)
                    MarketActivity.start(context, it)
                }
            }
        )
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(15.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = "搜索历史",
                color = Color.White,
                fontSize = 16.sp,
                fontWeight = FontWeight.Medium
            )
            Image(
                painter = painterResource(id = R.drawable.collection_search_delete_ic),
                contentDescription = null,
                modifier = Modifier
                    .size(20.dp)
                    .debounceClickable(interactionSource = remember { MutableInteractionSource() }) {
                        // Clears every stored keyword. The click is debounced, so rapid double
                        // taps do not fire it twice.
                        viewModel.clearHistoryKeywords()
                    }
            )
        }
        // A tapped record only fills the search field. The user still has to press search to run
        // it.
        SearchHistory(
            records = state.historyKeywords,
            modifier = Modifier.padding(horizontal = 15.dp),
            onRecordClick = {
                viewModel.updateKeyword(it)
            }
        )
        // The hot-keyword section is absent while the list is empty and fades in once keywords
        // arrive.
        AnimatedVisibility(
            visible = state.hotKeywords.isNotEmpty(),
            enter = fadeIn(),
            exit = fadeOut()
        ) {
            HotKeywords(
                keywords = state.hotKeywords,
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f)
                    .padding(horizontal = 15.dp),
                onKeywordClick = {
                    viewModel.updateKeyword(it)
                }
            )
        }
    }
}

/**
 * Shows the top bar with a fixed keyword and no-op callbacks.
 */
@Preview
@Composable
fun SearchTopBarPreview() {
    ZoneTheme {
        SearchTopBar(
            value = "saa",
            onValueChange = { },
            onBackClick = { },
            onSearchClick = { }
        )
    }
}

/**
 * Holds no state of its own. Both the keyboard search action and the trailing text button call the
 * same onSearchClick, so they behave the same way.
 */
@Composable
internal fun SearchTopBar(
    value: String,
    onValueChange: (String) -> Unit,
    onBackClick: () -> Unit,
    onSearchClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .height(dimensionResource(id = R.dimen.top_bar_height)),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        TopBarIcon(
            iconResId = R.drawable.common_back_ic,
            onClick = onBackClick
        )
        SearchField(
            value = value,
            hint = "搜索你想搜的内容",
            onValueChange = onValueChange,
            onSearch = onSearchClick,
            modifier = Modifier.weight(1f)
        )
        // A null indication means the text shows no ripple when pressed.
        Text(
            text = "搜索",
            modifier = Modifier
                .debounceClickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null
                ) {
                    onSearchClick()
                }
                .padding(horizontal = 15.dp),
            color = MaterialTheme.colors.primary,
            fontSize = 15.sp
        )
    }
}

/**
 * Edits go out through onValueChange. External changes to value are copied in by the effect below,
 * which keeps the cursor position valid when the text is replaced from outside.
 */
@Composable
private fun SearchField(
    value: String,
    hint: String,
    onValueChange: (String) -> Unit,
    onSearch: () -> Unit,
    modifier: Modifier = Modifier
) {
    var hasFocus by remember { mutableStateOf(false) }
    // A single FocusRequester is kept across recompositions so the effect and the modifier refer
    // to the same one.
    val focusRequester = remember(::FocusRequester)
    // Keeping a full TextFieldValue here preserves selection and composition, which a plain String
    // parameter could not hold.
    var fieldValue by remember { mutableStateOf(TextFieldValue()) }
    // Runs again whenever the outer value changes. For example, tapping history "abc" while the
    // field is empty sets the text to "abc" with the cursor at 3.
    LaunchedEffect(value) {
        // After normal typing the texts already match, so the copy is skipped and the user's
        // selection is left untouched.
        if (value != fieldValue.text) {
            fieldValue = fieldValue.copy(text = value, selection = TextRange(value.length))
        }
        // Focus is requested only for non-blank text and only when the field is not already
        // focused, for example after a record or hot keyword is picked.
        if (value.isNotBlank()) {
            if (!hasFocus) {
                focusRequester.requestFocus()
            }
        }
    }
    BasicTextField(
        value = fieldValue,
        onValueChange = {
            it.copy(text = it.text.take(20)).let { value ->
                fieldValue = value
                onValueChange(value.text)
            }
        },
        modifier = modifier
            .onFocusChanged {
                // This focus state is read by the effect above so it does not request focus again
                // needlessly.
                hasFocus = it.hasFocus
            }
            .focusRequester(focusRequester)
            .background(color = Color(0xff2f3231), shape = CircleShape)
            .height(32.dp),
        textStyle = TextStyle(color = Color.White, fontSize = 14.sp),
        keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
        keyboardActions = KeyboardActions(onSearch = {
            onSearch()
        }),
        singleLine = true,
        cursorBrush = zoneTextFieldCursorBrush,
        decorationBox = { innerTextField ->
            Row(
                modifier = Modifier.padding(start = 5.dp, end = 15.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Image(
                    painter = painterResource(id = R.drawable.common_search_ic),
                    contentDescription = null,
                    modifier = Modifier.size(24.dp)
                )
                Box(
                    modifier = Modifier.weight(1f)
                ) {
                    // The hint checks the outer value, not fieldValue, and draws underneath the
                    // inner field in the same Box only while the text is empty.
                    if (value.isEmpty() && hint.isNotBlank()) {
                        Text(
                            text = hint,
                            color = Color.White.copy(alpha = 0.6f),
                            fontSize = 14.sp
                        )
                    }
                    innerTextField()
                }
            }
        }
    )
}

/**
 * Shows the records as wrapping pills, or a placeholder message when there are none. In both cases
 * the area is at least 150dp tall.
 */
@Composable
private fun SearchHistory(
    records: List<String>,
    modifier: Modifier = Modifier,
    onRecordClick: (String) -> Unit
) {
    Box(
        modifier = modifier
            .fillMaxWidth()
            .defaultMinSize(minHeight = 150.dp),
        contentAlignment = Alignment.Center
    ) {
        // The Box centers the placeholder inside the 150dp minimum height.
        if (records.isEmpty()) {
            Text(
                text = "暂无记录",
                color = Color.White.copy(alpha = 0.4f),
                fontSize = 15.sp
            )
        } else {
            FlowRow(
                modifier = Modifier
                    .fillMaxWidth()
                    .defaultMinSize(minHeight = 150.dp),
                mainAxisSpacing = 15.dp,
                crossAxisSpacing = 15.dp
            ) {
                // Records are drawn in list order without removing duplicates. Each pill is at
                // least 82 by 28dp and limits its text to one line.
                records.forEach {
                    Box(
                        modifier = Modifier
                            .clip(CircleShape)
                            .background(Color(0xff2f3231))
                            .debounceClickable { onRecordClick(it) }
                            .defaultMinSize(minWidth = 82.dp, minHeight = 28.dp)
                            .padding(horizontal = 15.dp, vertical = 5.dp),
                        contentAlignment = Alignment.Center
                    ) {
                        Text(
                            text = it,
                            color = Color.White.copy(alpha = 0.2f),
                            fontSize = 13.sp,
                            maxLines = 1
                        )
                    }
                }
            }
        }
    }
}

/**
 * Draws a header image above a fixed two-column lazy grid on a gradient background with rounded
 * top corners. A tap on any cell passes that cell's keyword to onKeywordClick.
 */
@Composable
fun HotKeywords(
    keywords: List<String>,
    modifier: Modifier = Modifier,
    onKeywordClick: (String) -> Unit
) {
    Column(
        modifier = modifier
            .background(
                brush = Brush.verticalGradient(
                    listOf(
                        Color(0x1CB1E3A7),
                        Color(0x0DF6F194),
                        Color(0x001D201E)
                    )
                ),
                shape = RoundedCornerShape(topStart = 20.dp, topEnd = 20.dp)
            )
            .padding(horizontal = 15.dp, vertical = 20.dp)
    ) {
        Image(
            painter = painterResource(id = R.drawable.collection_search_hot_img),
            contentDescription = null,
            modifier = Modifier.size(width = 79.dp, height = 19.dp)
        )
        Spacer(modifier = Modifier.height(10.dp))
        LazyVerticalGrid(
            columns = GridCells.Fixed(2),
            modifier = Modifier.weight(1f)
        ) {
            // The zero-based grid index is shifted by one, so the first keyword shows rank 1.
            itemsIndexed(keywords) { index, keyword ->
                HotKeyword(
                    index = index + 1,
                    keyword = keyword,
                    modifier = Modifier.clickable { onKeywordClick(keyword) }
                )
            }
        }
    }
}

/**
 * Draws the rank number and then the keyword, which is ellipsized to one line. Ranks 1 to 3 use
 * the theme's primary color, while rank 4 and above are white.
 */
@Composable
internal fun HotKeyword(
    index: Int,
    keyword: String,
    modifier: Modifier = Modifier,
) {
    Row(
        modifier = modifier.padding(vertical = 10.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = index.toString(),
            color = if (index <= 3) MaterialTheme.colors.primary else Color.White,
            fontSize = 18.sp,
            fontWeight = FontWeight.Bold
        )
        Spacer(modifier = Modifier.width(10.dp))
        Text(
            text = keyword,
            color = Color.White,
            fontSize = 15.sp,
            fontWeight = FontWeight.Medium,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis
        )
    }
}
