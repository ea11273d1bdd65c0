package cn.drabetor.zone.ui.page.main

import cn.drabetor.zone.TestBackend
import android.app.Application
import cn.drabetor.zone.core.ZoneConst
import cn.drabetor.zone.ui.page.main.MainViewModel.Page
import com.tencent.mmkv.MMKV
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class MainViewModelTest {
    @After
    fun tearDown() = TestBackend.stop()

    @Test
    fun auditModeHidesTheShowroomAndDaoTabsAndTheirSelection() {
        MMKV.initialize(RuntimeEnvironment.getApplication())
        ZoneConst.auditMode = true
        val audit = MainViewModel()
        assertEquals(listOf(Page.Home, Page.Mine), audit.pages)
        audit.selectPage(Page.Community)
        assertEquals(Page.Home, audit.page.value)
        audit.selectPage(Page.Mine)
        assertEquals(Page.Mine, audit.page.value)

        ZoneConst.auditMode = false
        val normal = MainViewModel()
        assertEquals(listOf(Page.Home, Page.Showroom, Page.Community, Page.Mine), normal.pages)
        normal.selectPage(Page.Community)
        assertEquals(Page.Community, normal.page.value)
    }
}
