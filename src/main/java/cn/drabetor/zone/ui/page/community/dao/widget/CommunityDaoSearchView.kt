/*
 * Renders a search bar as a Compose view: a single-line text field on a dark rounded background,
 * with a search icon, placeholder text while it is empty, and a clear button that fades in once
 * text is typed. The typed text lives in Compose state, so each edit recomposes the placeholder
 * and clear button. Pressing the keyboard's search action trims the text and passes it to onSearch
 * only when something remains. A cancel label, shown while isSearchMode is true, empties the text
 * and then calls onCancelClick.
 */
package cn.drabetor.zone.ui.page.community.dao.widget

import android.content.Context
import android.util.AttributeSet
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import cn.drabetor.common.core.compose.debounceClickable
import cn.drabetor.common.thirdparty.BaseIndicatorComposeView
import cn.drabetor.zone.ui.R
import cn.drabetor.zone.ui.common.widget.compose.zoneTextFieldCursorBrush

class CommunityDaoSearchView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : BaseIndicatorComposeView(context, attrs, defStyle) {

    /**
     * Kept in Compose state so that reads inside Content recompose on change; being private, it
     * changes only through typing, the clear button or the cancel label.
     */
    private var keyword by mutableStateOf("")
    
    /**
     * Set from outside; toggling it animates the cancel label in or out, and nothing in this class
     * changes it.
     */
    var isSearchMode by mutableStateOf(false)

    /**
     * Receives only trimmed, non-empty text: typing "  dao " delivers "dao", while "   " produces
     * no call at all.
     */
    var onSearch: (String) -> Unit = { }

    /**
     * Called after the keyword has already been emptied, so the host sees a blank field while
     * handling cancel.
     */
    var onCancelClick: () -> Unit = { }

    @Composable
    override fun Content() {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(65.dp)
                .padding(15.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // weight(1f) lets the field take whatever width the cancel label leaves in the row, so
            // the field widens when the label hides.
            BasicTextField(
                value = keyword,
                onValueChange = {
                    keyword = it
                },
                modifier = Modifier.weight(1f),
                readOnly = false,
                textStyle = TextStyle(
                    color = Color.White,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Bold
                ),
                keyboardOptions = KeyboardOptions(
                    imeAction = ImeAction.Search
                ),
                keyboardActions = KeyboardActions(onSearch = {
                    val value = keyword.trim()
                    if (value.isNotEmpty()) {
                        onSearch.invoke(value)
                    }
                }),
                singleLine = true,
                cursorBrush = zoneTextFieldCursorBrush,
                decorationBox = { innerTextField ->
                    Row(
                        modifier = Modifier
                            .height(36.dp)
                            .background(
                                color = Color(0xff262829),
                                shape = CircleShape
                            ),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Image(
                            painter = painterResource(R.drawable.community_dao_search_ic),
                            contentDescription = null,
                            modifier = Modifier
                                .padding(start = 10.dp, end = 6.dp)
                                .size(24.dp)
                        )
                        // The placeholder and innerTextField share this Box, so the hint is drawn
                        // in the same spot as the input and vanishes with the first character.
                        Box(modifier = Modifier.weight(1f)) {
                            if (keyword.isEmpty()) {
                                Text(
                                    "搜你想搜的DAO...",
                                    color = Color.White.copy(alpha = 0.5f),
                                    fontSize = 14.sp,
                                    letterSpacing = 1.sp
                                )
                            }
                            innerTextField.invoke()
                        }

                        // The clear button is shown only while there is text, matching the
                        // placeholder's opposite condition on the same keyword state.
                        AnimatedVisibility(
                            visible = keyword.isNotEmpty(),
                            enter = fadeIn(),
                            exit = fadeOut()
                        ) {
                            Image(
                                painter = painterResource(R.drawable.common_close_ic),
                                contentDescription = null,
                                modifier = Modifier
                                    .size(36.dp)
                                    .padding(10.dp)
                                    .debounceClickable {
                                        // Clearing here only resets the text; neither onSearch nor
                                        // onCancelClick is called, so the host is not told the
                                        // field was emptied.
                                        keyword = ""
                                    },
                            )
                        }
                    }
                })

            AnimatedVisibility(visible = isSearchMode) {
                Text(
                    text = "取消",
                    modifier = Modifier
                        .padding(
                            start = 12.dp
                        )
                        .debounceClickable {
                            // The keyword is reset before the callback runs, so a host that reads
                            // or replaces state in onCancelClick starts from an empty field.
                            keyword = ""
                            onCancelClick.invoke()
                        },
                    color = Color.White,
                    fontSize = 14.sp
                )
            }
        }
    }
}
