package cn.drabetor.zone

import android.app.Activity
import android.app.Application
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.WindowManagerGlobal
import android.widget.TextView
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.test.core.app.ActivityScenario
import backend.Backend
import cn.drabetor.zone.core.domain.NetworkConst
import cn.drabetor.zone.core.domain.NetworkManager
import java.io.File
import java.time.Duration
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/**
 * The start command (README "Start": ./start.sh), not a test of the program: surefire runs it only
 * when named. It starts the backend stand-in, points the JVM's HTTP at it, and starts the program
 * as a device would under Robolectric: the Application of the manifest (Robolectric creates it),
 * then the launcher activity by its MAIN/LAUNCHER intent. It prints the texts of the first screen
 * and writes a PNG of it to target/start-screen.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        TestBackend.host(app)
        val port = Backend.start()
        System.setProperty("http.proxyHost", "localhost")
        System.setProperty("http.proxyPort", "$port")
        println("backend stand-in on localhost:$port")
        debugEnvironment(app)
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)
            ?: error("the manifest names no MAIN/LAUNCHER activity")
        ActivityScenario.launch<Activity>(launch).onActivity { activity ->
            // The first screen loads over the network: the main looper's clock runs on while answers arrive
            repeat(60) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
                Thread.sleep(50)
            }
            // Every window on screen: the activity's, then dialogs and popups over it
            val windows = WindowManagerGlobal.getInstance().let { g -> g.viewRootNames.map { g.getRootView(it) } }
            println("first screen: ${activity.javaClass.name}")
            windows.flatMap { texts(it) }.forEach { println("  $it") }
            val screen = activity.window.decorView
            if (screen.width > 0 && screen.height > 0) {
                val bitmap = Bitmap.createBitmap(screen.width, screen.height, Bitmap.Config.ARGB_8888)
                val canvas = Canvas(bitmap)
                for (window in windows) {
                    val params = window.layoutParams as WindowManager.LayoutParams
                    if (params.flags and WindowManager.LayoutParams.FLAG_DIM_BEHIND != 0) {
                        canvas.drawColor(Color.argb((params.dimAmount * 255).toInt(), 0, 0, 0))
                    }
                    canvas.save()
                    canvas.translate((screen.width - window.width) / 2f, (screen.height - window.height) / 2f)
                    window.draw(canvas)
                    canvas.restore()
                }
                val png = File("target/start-screen.png")
                png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
                println("screenshot: ${png.absolutePath}")
            }
        }
        Backend.stop()
    }

    /**
     * The app's own environment switch on Debug (plain http), then the re-initialisation that a
     * relaunch does (NetworkManager reads the base URL once).
     */
    private fun debugEnvironment(app: Application) {
        NetworkConst.environment = NetworkConst.Debug
        NetworkManager.init(app)
    }

    /** Texts on screen: of the views, and of the Compose content in them (its semantics). */
    private fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is RootForTest -> semantics(view.semanticsOwner.unmergedRootSemanticsNode)
        view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() })
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun semantics(node: SemanticsNode): List<String> =
        (node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } +
            listOfNotNull(node.config.getOrNull(SemanticsProperties.EditableText)?.text)).filter { it.isNotBlank() } +
            node.children.flatMap { semantics(it) }
}
