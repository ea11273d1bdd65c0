package cn.drabetor.zone.ui.common

import android.app.Application
import android.view.TextureView
import androidx.test.core.app.ApplicationProvider
import cn.drabetor.zone.ui.common.widget.view.filament.FilamentView
import cn.drabetor.zone.ui.common.widget.view.filament.createTranslucentModelViewer
import cn.drabetor.zone.ui.common.widget.view.filament.setupDefaultIndirectLight
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FilamentExtTest {
    @Test
    fun modelViewerGetsTheBundledLightAtTheGivenIntensity() {
        val context = ApplicationProvider.getApplicationContext<Application>()
        val viewer = createTranslucentModelViewer(TextureView(context))
        viewer.setupDefaultIndirectLight(context, 20_000f)
        assertEquals(20_000f, viewer.scene.indirectLight!!.intensity)
    }

    @Test
    fun filamentViewHoldsTheTextureViewItRendersTo() {
        val view = FilamentView(ApplicationProvider.getApplicationContext())
        assertTrue(view.getChildAt(0) is TextureView)
    }
}
