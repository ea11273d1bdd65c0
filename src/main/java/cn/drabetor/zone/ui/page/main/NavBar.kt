/*
 * Draws the main screen's bottom navigation bar as a faint divider above a near-black row with one
 * equal-width item per entry in the view model's pages. NavBar collects the view model's current
 * page as state and hands it to every item. A tap calls selectPage with that item's page, so the
 * selection returns through the view model and recomposes the bar. Each item compares itself with
 * the current page to pick its selected or normal icon and a full or half-transparent white title.
 */
package cn.drabetor.zone.ui.page.main

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel

import cn.drabetor.common.core.compose.debounceClickable
import cn.drabetor.zone.ui.R

@Composable
fun NavBar(model: MainViewModel = viewModel()) {
    // Collecting as state makes the bar recompose whenever the view model emits a new current
    // page.
    val page = model.page.collectAsState()
    Column {
        Divider(color = Color(0x0DFFFFFF))
        // Background comes before navigationBarsPadding so the dark fill also covers the system
        // navigation inset, while the fixed height applies only to the item area inside it.
        Row(
            modifier = Modifier
                .background(Color(0xFF010101))
                .navigationBarsPadding()
                .height(dimensionResource(R.dimen.main_bottom_nav_height))
        ) {
            model.pages.forEach { p ->
                NavItem(
                    current = page.value,
                    page = p,
                    onClick = { model.selectPage(p) }
                )
            }
        }
    }

}

@Composable
private fun RowScope.NavItem(
    current: MainViewModel.Page,
    page: MainViewModel.Page,
    onClick: () -> Unit
) {
    // Selection uses Page equality, so exactly the items equal to the collected page render as
    // selected.
    val isCurrent = derivedStateOf { current == page }
    val iconRes = derivedStateOf { if (isCurrent.value) page.iconSelectedRes else page.iconNormalRes }
    val titleColor = derivedStateOf { if (isCurrent.value) Color.White else Color.White.copy(alpha = 0.5f) }
    // weight(1f) splits the row evenly, for example four pages each get a quarter of the width,
    // and fillMaxHeight makes the whole column the tap target.
    Column(
        modifier = Modifier
            .weight(1f)
            .fillMaxHeight()
            .debounceClickable(onClick = onClick),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The title below labels the item, so the icon has no content description.
        Image(
            painter = painterResource(iconRes.value),
            contentDescription = null,
            modifier = Modifier
                .size(30.dp)
        )
        Text(
            text = stringResource(id = page.titleRes),
            color = titleColor.value,
            fontSize = 10.sp
        )
    }
}
