/*
 * Hosts the Compose detail screen for one of the user's blind boxes and passes it two
 * activity-scoped view models, one for the box and one for transfers. On creation it sets the box
 * id, starts the query and then sets the content, while it also watches the login state for as
 * long as the activity lives.
 */
package cn.drabetor.zone.ui.page.collection.mine.blindbox

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import cn.drabetor.zone.core.LoginManager
import cn.drabetor.zone.ui.common.theme.ZoneTheme
import cn.drabetor.zone.ui.page.collection.mine.ShowcaseDetailContracts
import cn.drabetor.zone.ui.page.collection.mine.transfer.TransferViewModel
import kotlinx.coroutines.flow.collect

class MyBlindBoxDetailActivity : AppCompatActivity() {
    private val blindBoxVM: MyBlindBoxViewModel by viewModels()
    private val transferVM: TransferViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The id is assigned before queryBlindBox is called, so the query runs with this page's
        // product id.
        blindBoxVM.blindBoxId = with(ShowcaseDetailContracts) { productId }
        blindBoxVM.queryBlindBox()
        setContent {
            ZoneTheme {
                MyBlindBoxDetailScreen(blindBoxVM, transferVM)
            }
        }

        // Close this page once the user logs out
        lifecycleScope.launchWhenCreated {
            // Collection starts when the activity reaches CREATED and is cancelled when it is
            // destroyed, so the finish call never runs on a dead activity.
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                // Any state other than Logout is ignored.
                LoginManager.state.collect { state ->
                    when (state) {
                        is LoginManager.State.Logout -> finish()
                        else -> {}
                    }
                }
            }
        }
    }
}
