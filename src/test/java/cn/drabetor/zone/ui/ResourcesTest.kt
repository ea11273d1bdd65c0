package cn.drabetor.zone.ui

import androidx.test.core.app.ApplicationProvider
import android.content.Context
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

// ZoneApp is still left out of the build (left-out.txt): a plain Application hosts this test
@RunWith(RobolectricTestRunner::class)
class ResourcesTest {
    @Test
    fun pinnedIdsResolveToTheAppsResources() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        assertEquals("预售日历", context.getString(R.string.pre_sale_calendar))
        assertEquals("drawable", context.resources.getResourceTypeName(R.drawable.start_bg))
        assertEquals("layout/main_activity_0", context.resources.getLayout(R.layout.main_activity).let {
            while (it.next() != org.xmlpull.v1.XmlPullParser.START_TAG) Unit
            it.getAttributeValue("http://schemas.android.com/apk/res/android", "tag")
        })
    }
}
