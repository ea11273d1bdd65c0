/*
 * Builds the market page's filter bar, a row of dropdown cells that show the current choices from
 * MarketViewModel's state and write new choices back through its update methods. DropdownBar
 * collects the state and, for each filter, passes an option list and an item renderer to
 * MarketDropdown. MarketDropdown owns the open or closed flag and gives each renderer a callback
 * that closes the menu. Each item click first calls the view model's update method, then closes
 * the menu, and the new state redraws the labels and checked marks. The two product filters are
 * shown only while the type is not BlindBox.
 */
package cn.drabetor.zone.ui.page.collection.market

import androidx.compose.foundation.Image
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.DropdownMenu
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel

import cn.drabetor.common.core.compose.debounceClickable
import cn.drabetor.zone.core.data.response.collection.ProductCategory
import cn.drabetor.zone.core.data.response.collection.ProductType
import cn.drabetor.zone.ui.R

/**
 * The leading null is the "all" option: toStr gives it the all-items label, and it is checked
 * while state.type is null.
 */
private val TypeList = listOf(
    null,
    MarketViewModel.Type.Collection,
    MarketViewModel.Type.BlindBox
)
/**
 * There is no null entry, so the sort filter has no "all" option.
 */
private val SortTypeList = listOf(
    MarketViewModel.SortType.Newest,
    MarketViewModel.SortType.PriceHighToLow,
    MarketViewModel.SortType.PriceLowToHigh
)
/**
 * Null comes first, as in TypeList, and stands for no product-type filter.
 */
private val ProductTypeList = listOf(
    null,
    ProductType.SecondDimension,
    ProductType.ThirdDimension,
    ProductType.Video
)
/**
 * Null comes first here too and stands for no category filter.
 */
private val ProductCategoryList = listOf(
    null,
    ProductCategory.Art,
    ProductCategory.Music,
    ProductCategory.Video,
    ProductCategory.Game,
    ProductCategory.Other
)

/**
 * This when covers null and both Type values with no else branch, so a new Type constant will not
 * compile until it gets a label here.
 */
private fun MarketViewModel.Type?.toStr() = when (this) {
    null -> "全部商品"
    MarketViewModel.Type.Collection -> "数字藏品"
    MarketViewModel.Type.BlindBox -> "加密盒子"
}

private fun MarketViewModel.SortType.toStr() = when (this) {
    MarketViewModel.SortType.Newest -> "最新上架"
    MarketViewModel.SortType.PriceHighToLow -> "价格最高"
    MarketViewModel.SortType.PriceLowToHigh -> "价格最低"
}

private fun ProductType?.toStr() = when (this) {
    null -> "全部"
    ProductType.SecondDimension -> "2D藏品"
    ProductType.ThirdDimension -> "3D藏品"
    ProductType.Video -> "视频藏品"
}

/**
 * Unlike the other mappers, non-null categories use their own toString as the label, and only null
 * gets a fixed text.
 */
private fun ProductCategory?.toStr() = this?.toString() ?: "全部"

@Composable
@Preview(showSystemUi = true)
fun DropdownBarPreview() {
    // Gets the view model through the lifecycle viewModel() helper instead of receiving one from a
    // caller.
    DropdownBar(viewModel = viewModel())
}

@Composable
internal fun DropdownBar(viewModel: MarketViewModel) {
    // collectAsState recomposes the bar on each new state, which is how labels and checks follow
    // the update calls below.
    val state by viewModel.state.collectAsState()
    Row(
        modifier = Modifier
            .fillMaxWidth()
    ) {
        // The cell shows the current value's label, and an item is checked when it equals that
        // value.
        MarketDropdown(text = state.type.toStr(), items = TypeList) { item, onClick ->
            MarketDropdownItem(
                isChecked = state.type == item,
                text = item.toStr()
            ) {
                // The update runs before onClick, so the choice is stored before closing the menu
                // removes this item.
                viewModel.updateType(item)
                onClick()
            }
        }
        MarketDropdown(text = state.sortType.toStr(), items = SortTypeList) { item, onClick ->
            MarketDropdownItem(
                isChecked = state.sortType == item,
                text = item.toStr()
            ) {
                viewModel.updateSortType(item)
                onClick()
            }
        }
        // This only hides the two product filters; nothing here resets productType or
        // productCategory when BlindBox is chosen.
        if (state.type != MarketViewModel.Type.BlindBox) {
            //藏品属性
            MarketDropdown(
                text = when (state.productType) {
                    // When no filter is set, the cell shows a heading instead of the "all" label
                    // that toStr would give.
                    null -> "藏品属性"
                    else -> state.productType.toStr()
                },
                items = ProductTypeList
            ) { item, onClick ->
                MarketDropdownItem(
                    isChecked = state.productType == item,
                    text = item.toStr()
                ) {
                    viewModel.updateProductType(item)
                    onClick()
                }
            }
            //藏品类型
            MarketDropdown(
                text = when (state.productCategory) {
                    // As with product type, a null category shows a heading rather than the "all"
                    // label.
                    null -> "藏品类型"
                    else -> state.productCategory.toStr()
                },
                items = ProductCategoryList
            ) { item, onClick ->
                MarketDropdownItem(
                    isChecked = state.productCategory == item,
                    text = item.toStr()
                ) {
                    viewModel.updateProductCategory(item)
                    onClick()
                }
            }
        }
    }
}

/**
 * Each cell takes an equal share of the row through weight(1f) and keeps its own expanded flag, so
 * this code does not close one menu when another opens.
 */
@Composable
private fun <T> RowScope.MarketDropdown(
    text: String,
    items: Iterable<T>,
    itemContent: @Composable (T, () -> Unit) -> Unit,
) {
    val density = LocalDensity.current
    var expanded by remember { mutableStateOf(false) }
    // This fixed width sets the menu column's width and is also used in the centring offset.
    val dropdownWidth = 80.dp
    var dropdownOffset by remember { mutableStateOf(DpOffset.Zero) }

    Box(
        modifier = Modifier
            .weight(1f)
            .height(40.dp),
        contentAlignment = Alignment.Center
    ) {
        // For example, a 100.dp cell gives an x offset of (100 - 80) / 2 = 10.dp, and a cell
        // narrower than 80.dp gives a negative offset.
        Row(
            modifier = Modifier
                .fillMaxSize()
                .onSizeChanged {
                    // Center the dropdown menu under this cell
                    dropdownOffset = DpOffset(
                        (with(density) { it.width.toDp() } - dropdownWidth) / 2,
                        0.dp
                    )
                }
                .debounceClickable(interactionSource = remember { MutableInteractionSource() }) {
                    // Toggling lets a second tap on the cell close an open menu.
                    expanded = !expanded
                },
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Center
        ) {
            Text(
                text = text,
                color = Color.White,
                fontSize = 15.sp
            )
            Spacer(modifier = Modifier.width(5.dp))
            Image(
                painter = painterResource(id = R.drawable.common_dropdown_ic),
                contentDescription = null,
                modifier = Modifier.size(width = 11.dp, height = 7.dp)
            )
        }

        // onDismissRequest clears the flag when the menu asks to be dismissed, such as on a tap
        // outside it.
        DropdownMenu(
            expanded = expanded,
            onDismissRequest = { expanded = false },
            offset = dropdownOffset
        ) {
            Column(
                modifier = Modifier.width(dropdownWidth),
                verticalArrangement = Arrangement.spacedBy(10.dp),
                horizontalAlignment = Alignment.Start
            ) {
                // Every item gets the same closing lambda, and the renderers in DropdownBar call
                // it after their update.
                items.forEach {
                    itemContent(it) { expanded = false }
                }
            }
        }
    }
}

@Composable
private fun MarketDropdownItem(isChecked: Boolean, text: String, onClick: () -> Unit) {
    // A checked item uses the theme's primary colour, and the others use white at 40% alpha.
    val textColor = if (isChecked) {
        MaterialTheme.colors.primary
    } else {
        Color.White.copy(alpha = 0.4f)
    }

    val interactionSource = remember { MutableInteractionSource() }

    // indication = null gives the item no visual feedback when pressed, so the colour change is
    // the only sign of a choice.
    Text(
        text = text,
        modifier = Modifier
            .fillMaxWidth()
            .debounceClickable(
                interactionSource = interactionSource,
                indication = null,
                onClick = onClick
            ),
        color = textColor,
        fontSize = 14.sp,
        textAlign = TextAlign.Center,
        maxLines = 1
    )

}
