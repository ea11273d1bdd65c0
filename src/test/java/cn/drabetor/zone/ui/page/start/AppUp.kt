package cn.drabetor.zone.ui.page.start

import android.app.Application
import android.os.Looper
import androidx.compose.ui.test.junit4.ComposeTestRule
import org.robolectric.Shadows.shadowOf
import backend.Backend
import cn.drabetor.zone.TestBackend
import cn.drabetor.zone.core.LoginManager
import cn.drabetor.zone.core.ZoneConst
import com.blankj.utilcode.util.Utils
import com.tencent.mmkv.MMKV

/** What ZoneApp's onCreate does for these tests (until ZoneApp is in the build), then the backend stand-in. */
fun appUp(app: Application) {
    MMKV.initialize(app)
    Utils.init(app)
    TestBackend.start(app)
    ZoneConst.init(app)
}

/** Waits for [condition] while the main looper runs what the network answers posted to it. */
fun ComposeTestRule.waitFor(condition: () -> Boolean) =
    waitUntil(5_000) { shadowOf(Looper.getMainLooper()).idle(); condition() }

/** Leaves no session or open server connection behind for the next test class (the statics outlive a test). */
fun appDown() {
    LoginManager.clearLoginInfo(false)
    ZoneConst.agreePolicy = false
    Backend.stop()
    // utilcode keeps the first app it is given: let the next test's app be found afresh
    Utils::class.java.getDeclaredField("sApp").apply { isAccessible = true }.set(null, null)
}
