/*
 * Holds the market list's filters and a paged product list that reloads when a filter changes.
 * Each update method compares the new value with the current one. Only when it differs does it
 * copy the value into the State flow and call products.refresh(). load reads state.value when it
 * runs, so the state must be updated before the refresh for the new filter to reach
 * CollectionRepository.listMarketProduct.
 */
package cn.drabetor.zone.ui.page.collection.market

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import cn.drabetor.common.data.Pagination
import cn.drabetor.common.data.StateData
import cn.drabetor.common.data.response.Page
import cn.drabetor.zone.core.data.response.collection.MarketProductResponse
import cn.drabetor.zone.core.data.response.collection.ProductCategory
import cn.drabetor.zone.core.data.response.collection.ProductType
import cn.drabetor.zone.core.repository.CollectionRepository

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update

class MarketViewModel: ViewModel() {
    enum class Type {
        Collection,
        BlindBox;

        /**
         * Gives the code the repository receives: Collection is 0 and BlindBox is 1. A null type
         * in State is passed as null, not as a code.
         */
        fun toInt(): Int {
            return when (this) {
                Collection -> 0
                BlindBox -> 1
            }
        }
    }

    enum class SortType {
        Newest,
        PriceHighToLow,
        PriceLowToHigh;

        /**
         * Newest is 0, PriceHighToLow is 1 and PriceLowToHigh is 2. sortType is not nullable, so
         * one of these is always sent.
         */
        fun toInt(): Int {
            return when (this) {
                Newest -> 0
                PriceHighToLow -> 1
                PriceLowToHigh -> 2
            }
        }
    }

    /**
     * Null fields reach the repository as null, while sortType starts at Newest.
     */
    data class State(
        val keyword: String? = null,
        val type: Type? = null,
        val sortType: SortType = SortType.Newest,
        val productType: ProductType? = null,
        val productCategory: ProductCategory? = null,
    )

    private val _state = MutableStateFlow(State())
    val state: StateFlow<State> = _state

    /**
     * Every page request reads the current state, so a page fetched after a filter change uses the
     * new filters.
     */
    val products = object: Pagination<MarketProductResponse>(viewModelScope) {
        override suspend fun load(
            pageNumber: Int,
            pageSize: Int
        ): StateData<Page<MarketProductResponse>> {
            return CollectionRepository.listMarketProduct(
                keyword = state.value.keyword,
                type = state.value.type?.toInt(),
                sortType = state.value.sortType.toInt(),
                productType = state.value.productType,
                productCategory = state.value.productCategory,
                pageNumber = pageNumber,
                pageSize = pageSize
            )
        }
    }

    fun updateKeyword(keyword: String?) {
        // Setting the same value again, null over null included, leaves the state alone and starts
        // no reload. The other update methods behave the same way.
        if (_state.value.keyword != keyword) {
            _state.update {
                it.copy(
                    keyword = keyword
                )
            }
            products.refresh()
        }
    }

    fun updateType(type: Type?) {
        if (_state.value.type != type) {
            _state.update {
                it.copy(
                    type = type
                )
            }
            products.refresh()
        }
    }

    fun updateSortType(sortType: SortType) {
        if (_state.value.sortType != sortType) {
            _state.update {
                it.copy(
                    sortType = sortType
                )
            }
            products.refresh()
        }
    }

    fun updateProductType(productType: ProductType?) {
        if (_state.value.productType != productType) {
            _state.update {
                it.copy(
                    productType = productType
                )
            }
            products.refresh()
        }
    }

    fun updateProductCategory(productCategory: ProductCategory?) {
        if (_state.value.productCategory != productCategory) {
            _state.update {
                it.copy(
                    productCategory = productCategory
                )
            }
            products.refresh()
        }
    }
}
