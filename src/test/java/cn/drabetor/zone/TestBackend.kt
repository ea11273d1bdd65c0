package cn.drabetor.zone

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.ComponentName
import android.content.ContextWrapper
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.WindowManagerGlobal
import androidx.compose.ui.platform.AndroidUiDispatcher
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import backend.Backend
import backend.Db
import backend.Obj
import cn.drabetor.zone.core.LoginManager
import cn.drabetor.zone.core.ZoneConst
import cn.drabetor.zone.core.isLoginWithVerified
import cn.drabetor.zone.core.data.request.app.VerifyCodeType
import cn.drabetor.zone.core.domain.NetworkConst
import cn.drabetor.zone.core.domain.NetworkManager
import cn.drabetor.zone.core.repository.AppRepository
import cn.drabetor.zone.core.repository.UserRepository
import com.blankj.utilcode.util.UtilsFileProvider
import kotlinx.coroutines.runBlocking
import java.net.Proxy
import java.net.URL
import java.net.URLConnection
import java.time.Duration
import java.util.TreeMap
import kotlin.coroutines.ContinuationInterceptor
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowStatFs

/**
 * The one set-up of the tests that run the program: ZoneApp (from the manifest) has started; this
 * does the host's part that Robolectric leaves out and starts the server: the backend stand-in
 * (stubs/backend), fresh from its seed for each test, with the app's Debug environment pointed at it
 * through the JVM's http proxy, as the start command does.
 */
object TestBackend {
    init {
        // once per JVM: a second sandbox's try is refused, the first factory serves on
        runCatching { URL.setURLStreamHandlerFactory { if (it == "http") AndroidHttp() else null } }
    }

    fun start(login: Boolean = false): Application {
        val app = ApplicationProvider.getApplicationContext<Application>()
        host(app)
        Backend.stop()
        val port = Backend.start()
        System.setProperty("http.proxyHost", "localhost")
        System.setProperty("http.proxyPort", "$port")
        NetworkConst.environment = NetworkConst.Debug
        NetworkManager.init(app)
        if (login) login()
        return app
    }

    /** A device creates the manifest's providers at start (utilcode's starts Utils there); Robolectric creates none. */
    fun host(app: Application) {
        reviveUiDispatcher()
        // a device has free storage (Aria checks it before a download); Robolectric's StatFs reports none
        ShadowStatFs.registerStats("/", 1 shl 20, 1 shl 20, 1 shl 20)
        val provider = ComponentName(app, UtilsFileProvider::class.java)
        Robolectric.buildContentProvider(UtilsFileProvider::class.java)
            .create(app.packageManager.getProviderInfo(provider, PackageManager.GET_META_DATA))
    }

    /**
     * Compose's UI dispatcher posts one message to the main looper and takes no new work until it
     * runs; Robolectric empties the looper between tests, and a message dropped there left the
     * dispatcher (and the snapshot changes it applies) waiting for good: it is posted again.
     */
    private fun reviveUiDispatcher() {
        val ui = AndroidUiDispatcher.Main[ContinuationInterceptor] as AndroidUiDispatcher
        fun field(name: String) = AndroidUiDispatcher::class.java.getDeclaredField(name).apply { isAccessible = true }
        val handler = field("handler").get(ui) as Handler
        val dispatch = field("dispatchCallback").get(ui) as Runnable
        if (field("scheduledTrampolineDispatch").getBoolean(ui) && !handler.hasCallbacks(dispatch)) handler.post(dispatch)
    }

    /** Signs out and stops the stand-in, so that no later test (the app's objects live on) meets this one's session or connections. */
    fun stop() {
        // The system removes the windows (dialogs, popups) that a destroyed activity leaves; Robolectric doesn't
        val windows = WindowManagerGlobal.getInstance()
        windows.viewRootNames.map { windows.getRootView(it) }.filter { root ->
            val context = root.findViewById<View>(android.R.id.content)?.context ?: root.context
            generateSequence(context) { (it as? ContextWrapper)?.baseContext }.filterIsInstance<Activity>().firstOrNull()?.isDestroyed == true
        }.forEach { runCatching { windows.removeView(it, true) } }
        LoginManager.clearLoginInfo(false)
        ZoneConst.agreePolicy = false
        Backend.stop()
    }

    /**
     * Signs in as the sign-in screen does: an SMS code sent to [phone], read from the gateway's outbox.
     * The app's verified flag follows the new state on a thread of its own: a real-name screen checked
     * before it follows would open the real-name page instead.
     */
    fun login(phone: String = "13800000001") {
        runBlocking {
            AppRepository.sendVerifyCode(phone, null, VerifyCodeType.Login)
            UserRepository.loginByVerify(phone, Backend.sentCode(phone, VerifyCodeType.Login.code)!!)
        }
        waitFor { LoginManager.isVerified.value == LoginManager.state.value.isLoginWithVerified() }
    }

    /** [read] of the stand-in's tables, under its lock: its server threads change them meanwhile. */
    fun <T> db(read: () -> T): T = synchronized(Db) { read() }

    /** A copy of the stand-in's row [id] of [table], its lists too, taken under its lock. */
    fun row(table: String, id: Long): Obj =
        db { Db.find(table, id)!!.mapValuesTo(LinkedHashMap()) { (_, v) -> if (v is List<*>) ArrayList(v) else v } }

    /** The billing service reports order [orderId] paid: the stand-in completes it and delivers the goods. */
    fun markPaid(orderId: Long) = db { Db.pay(orderId) }

    /** Lets the main looper run, its clock going, until [done] holds (network answers arrive on other threads). */
    fun waitFor(timeoutMillis: Long = 5000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMillis
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(20)
        }
    }

    /** The program's start: the launcher activity by its MAIN/LAUNCHER intent. */
    fun launchApp(): ActivityScenario<Activity> {
        val app = ApplicationProvider.getApplicationContext<Application>()
        return ActivityScenario.launch(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
    }

    /** Starts the activity from the intent that its own start(...) sends. */
    fun launch(start: (Context) -> Unit): ActivityScenario<Activity> {
        var intent: Intent? = null
        start(object : ContextWrapper(ApplicationProvider.getApplicationContext()) {
            override fun startActivity(i: Intent) { intent = i }
        })
        return ActivityScenario.launch(intent!!)
    }
}

/**
 * Android's HttpURLConnection finds response headers by name in any case; the JVM's keeps the names as
 * sent, and the stand-in's JDK server sends "Content-length", which Aria asks for as "Content-Length".
 */
@Suppress("JAVA_MODULE_DOES_NOT_EXPORT_PACKAGE")
private class AndroidHttp : sun.net.www.protocol.http.Handler() {
    override fun openConnection(url: URL, proxy: Proxy?): URLConnection =
        object : sun.net.www.protocol.http.HttpURLConnection(url, proxy, this) {
            override fun getHeaderFields(): Map<String?, List<String>> =
                TreeMap<String?, List<String>>(nullsFirst(String.CASE_INSENSITIVE_ORDER)).apply { putAll(super.getHeaderFields()) }
        }
}
