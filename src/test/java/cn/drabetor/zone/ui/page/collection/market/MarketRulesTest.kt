package cn.drabetor.zone.ui.page.collection.market

import cn.drabetor.zone.TestBackend
import cn.drabetor.common.data.StateData
import cn.drabetor.zone.core.data.response.collection.ProductType
import cn.drabetor.zone.ui.page.collection.market.search.SearchViewModel
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MarketRulesTest {
    @Before
    fun setUp() { TestBackend.start(login = true) }

    @After
    fun tearDown() = TestBackend.stop()

    @Test
    fun searchHistoryKeepsTheFiveNewestOnceAndHotKeywordsComeByRank() {
        val search = SearchViewModel()
        TestBackend.waitFor { search.state.value.hotKeywords.isNotEmpty() }
        assertEquals(listOf("星河", "盲盒", "青木", "通行证"), search.state.value.hotKeywords)

        listOf("a", "b", "c", "d", "e", "f").forEach(search::addHistoryKeyword)
        search.addHistoryKeyword("d")
        assertEquals(listOf("d", "f", "e", "c", "b"), search.state.value.historyKeywords)
        // kept in MMKV "MarketHistory" for the next search screen
        assertEquals(listOf("d", "f", "e", "c", "b"), SearchViewModel().state.value.historyKeywords)
        search.clearHistoryKeywords()
        assertEquals(emptyList<String>(), SearchViewModel().state.value.historyKeywords)
    }

    @Test
    fun marketListFiltersByKeywordTypeAndDimensionAndSortsByPrice() {
        val market = MarketViewModel()
        fun shows(vararg names: String) {
            val listed = {
                (market.products.current.value as? StateData.Success)?.data?.records?.map { it.name }
            }
            TestBackend.waitFor { listed() == names.toList() }
            assertEquals(names.toList(), listed())
        }
        market.products.refresh()
        shows("流光", "星海盲盒", "星河初章")
        market.updateSortType(MarketViewModel.SortType.PriceLowToHigh)
        shows("星海盲盒", "星河初章", "流光")
        market.updateSortType(MarketViewModel.SortType.PriceHighToLow)
        shows("流光", "星河初章", "星海盲盒")
        market.updateType(MarketViewModel.Type.BlindBox)
        shows("星海盲盒")
        market.updateType(MarketViewModel.Type.Collection)
        market.updateProductType(ProductType.ThirdDimension)
        shows("流光")
        market.updateProductType(null)
        market.updateKeyword("星")
        shows("星河初章")
    }
}
