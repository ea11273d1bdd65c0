package cn.drabetor.zone.ui.page.showroom

import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import cn.drabetor.zone.TestBackend
import cn.drabetor.zone.core.ZoneConst
import com.blankj.utilcode.util.Utils
import com.tencent.mmkv.MMKV
import org.robolectric.Shadows.shadowOf

/**
 * Set-up of the market / showroom / my-collection tests: what ZoneApp does at start (until ZoneApp
 * is in the build; then the tests name it in @Config and this shrinks to the backend), and the
 * backend stand-in fresh from its seed.
 */
object AreaTestApp {
    fun start(login: Boolean = true) {
        val app = ApplicationProvider.getApplicationContext<Application>()
        MMKV.initialize(app)
        Utils.init(app)
        ZoneConst.init(app)
        TestBackend.start(app)
        if (login) TestBackend.login()
    }

    /** Lets the main looper run until [done] holds (network answers arrive on other threads). */
    fun waitFor(timeoutMillis: Long = 5000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMillis
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }
}
