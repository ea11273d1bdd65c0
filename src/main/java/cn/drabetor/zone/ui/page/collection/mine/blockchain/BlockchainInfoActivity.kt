/*
 * Opens a screen of blockchain information for one collection. start puts the collection id in the
 * launch intent; onCreate hands it to the view model, triggers a refresh and shows the themed
 * Compose page.
 */
package cn.drabetor.zone.ui.page.collection.mine.blockchain

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.Composable
import cn.drabetor.zone.ui.common.theme.ZoneTheme

/**
 * @description 区块链信息
 */
class BlockchainInfoActivity : AppCompatActivity() {

    private val vm: BlockchainInfoViewModel by viewModels()

    companion object {

        // Extra key used by both start and onCreate.
        private const val COLLECTION_ID_KEY = "cid"

        @JvmStatic
        fun start(context: Context, collectionId: Long) {
            context.startActivity(
                Intent(
                    context,
                    BlockchainInfoActivity::class.java,
                )
                    .putExtra(
                        COLLECTION_ID_KEY,
                        collectionId
                    )
            )
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing extra yields 0L, which is passed on unchanged.
        vm.collectionId = intent.getLongExtra(
            COLLECTION_ID_KEY,
            0L
        )
        // Runs after the id is assigned, so the view model already holds it when refreshing.
        vm.refreshBlockchainInfo()
        setContent {
            BlockchainInfoPage()
        }
    }

}

/**
 * The blockchain info screen in the app theme.
 */
@Composable
fun BlockchainInfoPage() {
    ZoneTheme {
        BlockchainInfoScreen()
    }
}
