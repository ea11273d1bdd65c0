/*
 * Shows one collection's detail: onCreate gives the detail view model the showcase id, starts a
 * refresh, renders the Compose screen with both view models, then watches login state.
 */
package cn.drabetor.zone.ui.page.collection.mine.collection

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import cn.drabetor.zone.core.LoginManager
import cn.drabetor.zone.ui.common.theme.ZoneTheme
import cn.drabetor.zone.ui.page.collection.mine.ShowcaseDetailContracts.Companion.showcaseId
import cn.drabetor.zone.ui.page.collection.mine.transfer.TransferViewModel

/**
 * 展示宫格详情
 */
class MyCollectionDetailActivity : AppCompatActivity() {

    /**
     * Both view models are scoped to this activity by viewModels(), so they survive configuration
     * changes.
     */
    private val detailVM: MyCollectionDetailViewModel by viewModels()
    private val transferVM: TransferViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The id is assigned before refreshCollectionDetail runs, so it is in place for that call.
        detailVM.collectionId = showcaseId
        detailVM.refreshCollectionDetail()
        setContent {
            ZoneTheme {
                MyCollectionDetailScreen(detailVM = detailVM, transferVM = transferVM)
            }
        }
        // Close this page once the user logs out
        lifecycleScope.launchWhenCreated {
            // CREATED keeps collection running while the page is stopped in the background, so a
            // logout there still finishes it.
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                LoginManager.state.collect {
                    if (it is LoginManager.State.Logout) {
                        finish()
                    }
                }
            }
        }
    }
}
