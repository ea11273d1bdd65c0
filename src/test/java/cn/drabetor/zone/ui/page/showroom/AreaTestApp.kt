package cn.drabetor.zone.ui.page.showroom

import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import backend.Backend
import cn.drabetor.zone.TestBackend
import cn.drabetor.zone.core.LoginManager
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

    /**
     * Signs out and stops the stand-in, so no later test (in the same sandbox, where the app's
     * objects live on) finds a session or a pooled connection to it.
     */
    fun stop() {
        LoginManager.clearLoginInfo()
        Backend.stop()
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
