/*
 * Shows the paged items of one showroom group in a refreshable list. The nested Contract opens it
 * and packs the group's id, name, number and a blind-box flag into Intent extras. onCreate passes
 * those extras to the view model, collects its state for the title and collects the login state to
 * close on logout, while the pagination callbacks fill the adapter. When an item's detail returns
 * true, or the group's total drops to zero, the screen sets an OK result with the refresh flag,
 * which Contract.parseResult turns into true for the caller.
 */
package cn.drabetor.zone.ui.page.showroom.group

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContract
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.ui.platform.ComposeView
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import cn.drabetor.common.thirdparty.setupPaginationWithRefreshLayout
import cn.drabetor.zone.core.LoginManager
import cn.drabetor.zone.core.data.response.collection.MyCollectionGroupResponse
import cn.drabetor.zone.ui.R
import cn.drabetor.zone.ui.common.widget.compose.Empty
import cn.drabetor.zone.ui.common.widget.view.addSpaceItemDecoration
import cn.drabetor.zone.ui.databinding.MainShowroomGroupActivityBinding
import cn.drabetor.zone.ui.ext.toast
import cn.drabetor.zone.ui.page.collection.mine.ShowcaseDetailContracts
import cn.drabetor.zone.ui.page.showroom.adapter.ShowroomAdapter

class ShowroomGroupActivity : AppCompatActivity() {

    private lateinit var binding: MainShowroomGroupActivityBinding
    private val viewModel by viewModels<ShowroomGroupViewModel>()
    private val emptyView by lazy { ComposeView(this) }
    /**
     * The empty view is attached once here; onSuccess and onError later swap its Compose content
     * between a plain Empty and an error Empty with retry.
     */
    private val adapter by lazy { ShowroomAdapter().also {
        it.animationEnable = true
        it.setEmptyView(emptyView)
    } }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = DataBindingUtil.setContentView(this, R.layout.main_showroom_group_activity)

        // Registered in onCreate, before the activity starts, as the result API requires. A true
        // result from the detail marks this screen's own result for its caller and reloads the
        // list.
        val launcher = registerForActivityResult(ShowcaseDetailContracts()) {
            if (it) {
                setNeedRefreshResult()
                binding.refreshLayout.autoRefresh()
            }
        }

        adapter.setOnItemClickListener { _, _, position ->
            launcher.launch(adapter.getItem(position))
        }

        binding.topBar.startIconResId = R.drawable.common_back_ic
        binding.topBar.setOnStartClick { finish() }

        binding.recyclerView.addSpaceItemDecoration(verticalSpaceDp = 20)
        binding.recyclerView.adapter = adapter

        // Missing extras fall back to 0, "" and false, so init never gets null.
        viewModel.init(
            intent.getLongExtra(IdKey, 0),
            intent.getStringExtra(NameKey)?:"",
            intent.getIntExtra(NumberKey, 0),
            intent.getBooleanExtra(IsBlindBoxKey, false)
        )

        lifecycleScope.launchWhenCreated {
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                viewModel.state.collect {
                    // For example, groupName "Cards" and number 3 give the title "Cards：3", with a
                    // full-width colon.
                    binding.topBar.title = "${it.groupName}："+it.number.toString()
                }
            }
        }

        lifecycleScope.launchWhenCreated {
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                LoginManager.state.collect {
                    if (it is LoginManager.State.Logout) {
                        finish()
                    }
                }
            }
        }

        setupPaginationWithRefreshLayout(
            pagination = viewModel.groupCollectionList,
            refreshLayout = binding.refreshLayout,
            onSuccess = {
                emptyView.setContent { Empty() }
                if (it.isFirstPage) {
                    adapter.setList(it.records)
                }else {
                    // The size is read before addData, so the update targets the row that was last
                    // before the append: with 10 rows and 5 new ones, index 9 is refreshed.
                    adapter.itemCount.let { size ->
                        adapter.addData(it.records)
                        adapter.notifyItemChanged(size - 1)
                    }
                }
                // The group has become empty: close it and ask the caller to refresh
                if (it.total <= 0) {
                    setNeedRefreshResult()
                    finish()
                }
            },
            onError = {
                toast(it)
                emptyView.setContent { Empty(it) { binding.refreshLayout.autoRefresh() } }
            }
        )
    }

    /**
     * setResult only stores the result; the caller receives it when this activity finishes, and a
     * later call replaces an earlier one.
     */
    private fun setNeedRefreshResult() {
        setResult(Activity.RESULT_OK, Intent().putExtra(NeedRefreshKey, true))
    }

    companion object {
        private const val IdKey = "id"
        private const val NameKey = "name"
        private const val NumberKey = "number"
        private const val IsBlindBoxKey = "isBlindBox"
        private const val NeedRefreshKey = "needRefresh"
    }

    /**
     * A group whose productType is null is sent as a blind box.
     */
    class Contract: ActivityResultContract<MyCollectionGroupResponse, Boolean>() {
        override fun createIntent(context: Context, input: MyCollectionGroupResponse): Intent {
            return Intent(context, ShowroomGroupActivity::class.java)
                .putExtra(IdKey, input.id)
                .putExtra(NameKey, input.name)
                .putExtra(NumberKey, input.number)
                .putExtra(IsBlindBoxKey, input.productType == null)
        }

        /**
         * Returns true only for RESULT_OK with the flag set. Leaving without setResult gives
         * RESULT_CANCELED and therefore false.
         */
        override fun parseResult(resultCode: Int, intent: Intent?): Boolean {
            return if (resultCode == Activity.RESULT_OK) intent?.getBooleanExtra(NeedRefreshKey, false) ?: false else false
        }

    }

}
