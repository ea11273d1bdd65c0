package cn.drabetor.zone

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import backend.Backend
import cn.drabetor.zone.core.data.request.app.VerifyCodeType
import cn.drabetor.zone.core.domain.NetworkConst
import cn.drabetor.zone.core.domain.NetworkManager
import cn.drabetor.zone.core.repository.AppRepository
import cn.drabetor.zone.core.repository.UserRepository
import kotlinx.coroutines.runBlocking

/**
 * The job tests' server: the backend stand-in (stubs/backend), fresh from its seed for each test, with
 * the app's Debug environment pointed at it through the JVM's http proxy, as the start command does.
 */
object TestBackend {
    fun start(app: Application = ApplicationProvider.getApplicationContext()) {
        Backend.stop()
        val port = Backend.start()
        System.setProperty("http.proxyHost", "localhost")
        System.setProperty("http.proxyPort", "$port")
        NetworkConst.environment = NetworkConst.Debug
        NetworkManager.init(app)
    }

    /** Signs in as the sign-in screen does: an SMS code sent to [phone], read from the gateway's outbox. */
    fun login(phone: String = "13800000001") = runBlocking {
        AppRepository.sendVerifyCode(phone, null, VerifyCodeType.Login)
        UserRepository.loginByVerify(phone, Backend.sentCode(phone, VerifyCodeType.Login.code)!!)
    }
}
