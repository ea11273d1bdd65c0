/*
 * Draws the top of a community search result: a loading placeholder while the search runs, then a
 * DAO section and, under it, a heading for post results. SearchResultHeader reads the view model's
 * SearchResult, passing the keyword and the DAO records to the private DaoSearchResult, which
 * lists the matches and links to a full DAO search list. Post records themselves are not drawn
 * here. The "主题" heading appears only when the post request succeeded with records, and an error
 * view appears when it failed.
 */
package cn.drabetor.zone.ui.page.community.dao.search

import androidx.compose.foundation.Image
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import cn.drabetor.common.core.compose.debounceClickable
import cn.drabetor.common.data.StateData
import cn.drabetor.common.data.dataOrNull
import cn.drabetor.zone.core.data.response.community.DaoResponse
import cn.drabetor.zone.ui.R
import cn.drabetor.zone.ui.common.widget.compose.Empty
import cn.drabetor.zone.ui.common.widget.compose.Loading
import cn.drabetor.zone.ui.page.community.dao.CommunityDaoViewModel
import cn.drabetor.zone.ui.page.community.dao.DaoItem
import cn.drabetor.zone.ui.page.community.dao.list.search.DaoSearchListActivity

/**
 * While isLoading is true, only the 100dp-high placeholder shows, so neither the DAO section nor a
 * post error is drawn until loading ends.
 */
@Composable
fun SearchResultHeader(result: CommunityDaoViewModel.SearchResult) {
    if (result.isLoading) {
        Loading(Modifier.fillMaxWidth().height(100.dp))
    } else {
        Column {
            // When dataOrNull yields nothing, the section gets an empty list and shows its empty
            // state rather than failing.
            DaoSearchResult(result.keyword, result.dao.dataOrNull?.records ?: emptyList())
            val postData = result.post
            // The heading needs Success, non-null data and at least one record; any other post
            // state adds nothing in this branch.
            if (postData is StateData.Success) {
                postData.data?.run {
                    if (records.isNotEmpty()) {
                        Text(
                            text = "主题",
                            color = Color.White,
                            fontWeight = FontWeight.ExtraBold,
                            fontSize = 16.sp
                        )
                    }
                }
            }
            // A post error shows its exception through Empty whether or not DAO matches were
            // found, so an error view can sit directly under the DAO list.
            if(postData is StateData.Error){
                Empty(postData.exception)
            }
        }
    }
}

/**
 * keyword is used only by the "查看更多" link, and list decides which of two layouts appears: matches
 * with a "see more" link, or an empty notice with a browse link.
 */
@Composable
private fun DaoSearchResult(keyword: String, list: List<DaoResponse>) {
    val context = LocalContext.current
    Column(
        modifier = Modifier.fillMaxWidth(),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Top,
    ) {
        Row(
            modifier = Modifier.fillMaxWidth().padding(vertical = 15.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = "DAO",
                color = Color.White,
                fontWeight = FontWeight.ExtraBold,
                fontSize = 16.sp
            )
            // With at least one match, the weighted Spacer pushes the link and arrow to the right
            // edge, and the link opens the DAO search list with the current keyword.
            if (list.isNotEmpty()) {
                Spacer(modifier = Modifier.weight(1f))
                Text(
                    text = "查看更多",
                    modifier = Modifier.padding(end = 2.dp).debounceClickable(
                        interactionSource = remember { MutableInteractionSource() },
                        onClick = {
                            DaoSearchListActivity.start(context, keyword)
                        }),
                    color = Color.White.copy(alpha = 0.5f),
                    fontWeight = FontWeight.Bold,
                    fontSize = 12.sp
                )
                Image(
                    painter = painterResource(id = R.drawable.common_more_ic),
                    modifier = Modifier.size(16.dp),
                    contentDescription = null
                )
            }
        }
        // With no matches, the image under the empty notice opens the same list with a null
        // keyword instead of the search term.
        if (list.isEmpty()) {
            Empty(text = "啊呜，没搜到相关内容", drawable = R.drawable.common_empty_search_img)
            Image(
                painter = painterResource(id = R.drawable.community_dao_search_empty_look_more_img),
                contentDescription = null,
                modifier = Modifier.padding(top = 20.dp).size(width = 132.dp, height = 14.dp)
                    .debounceClickable(
                        interactionSource = remember { MutableInteractionSource() },
                        onClick = {
                            DaoSearchListActivity.start(context, null)
                        })
            )
        }
        // Each record gets a 15dp bottom gap. The index is ignored, and an empty list draws
        // nothing here.
        list.forEachIndexed { _, it ->
            DaoItem(it, Modifier.padding(bottom = 15.dp), false, true)
        }
    }
}
