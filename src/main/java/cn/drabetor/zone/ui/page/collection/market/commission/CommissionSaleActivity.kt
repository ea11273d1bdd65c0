/*
 * Shows a tabbed pager of sale lists, one ListFragment page and tab per AllSaleStatus entry, under
 * a top bar whose start icon closes the screen. Two lifecycle-bound collectors run alongside: one
 * turns the view model's take-down state into a loading popup and a toast, the other closes the
 * activity once login state becomes Logout. Contract opens the screen through ifVerified and reads
 * back a boolean that the companion's setResult stores under a private extra key.
 */
package cn.drabetor.zone.ui.page.collection.market.commission

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.activity.viewModels
import androidx.activity.result.contract.ActivityResultContract
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter

import cn.drabetor.common.data.StateData
import cn.drabetor.zone.core.LoginManager
import cn.drabetor.zone.ui.R
import cn.drabetor.zone.ui.common.popup.LoadingPopup
import cn.drabetor.zone.ui.databinding.CommonTabPagerLayoutBinding
import cn.drabetor.zone.ui.ext.ifVerified
import cn.drabetor.zone.ui.ext.toast

import com.blankj.utilcode.util.ToastUtils
import com.google.android.material.tabs.TabLayoutMediator

class CommissionSaleActivity : AppCompatActivity() {
  private val viewModel: CommissionSaleViewModel by viewModels()
  private val loading: LoadingPopup by lazy { LoadingPopup.create(this) }
  private lateinit var binding: CommonTabPagerLayoutBinding

  /**
   * The binding is lateinit, so it must be assigned by setContentView before the top bar, pager
   * and tab setup touch it.
   */
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    binding = DataBindingUtil.setContentView(this, R.layout.common_tab_pager_layout)
    binding.topBar.title = "寄售"
    binding.topBar.startIconResId = R.drawable.common_back_ic
    binding.topBar.setOnStartClick { finish() }
    // Page count and order both come from AllSaleStatus, so tabs, fragments and titles stay
    // aligned only while that list is stable across calls.
    binding.viewPager.adapter = object : FragmentStateAdapter(this) {
      override fun getItemCount(): Int = AllSaleStatus.size
      override fun createFragment(position: Int): Fragment = ListFragment.newInstance(
        AllSaleStatus[position]
      )
    }
    TabLayoutMediator(binding.tabLayout, binding.viewPager) { tab, position ->
      tab.text = AllSaleStatus[position].toString()
    }.attach()

    // Loading shows the popup, while Success and Error both dismiss it before their toast; any
    // other state leaves the popup as it is.
    lifecycleScope.launchWhenCreated {
      repeatOnLifecycle(Lifecycle.State.CREATED) {
        viewModel.takeDownState.collect {
          if (it is StateData.Loading) loading.show()
          if (it is StateData.Success) {
            loading.dismiss()
            ToastUtils.showShort("下架成功")
          }
          if (it is StateData.Error) {
            loading.dismiss()
            toast(it.exception)
          }
        }
      }
    }
    // Asks the view model to reload its pagination each time the activity is created.
    viewModel.refreshPagination()
    lifecycleScope.launchWhenCreated {
      repeatOnLifecycle(Lifecycle.State.CREATED) {
        LoginManager.state.collect {
          if (it is LoginManager.State.Logout) this@CommissionSaleActivity.finish()
        }
      }
    }
  }

  /**
   * The input is ignored, so any value, including null, launches the same intent.
   */
  class Contract : ActivityResultContract<Any?, Boolean>() {
    override fun createIntent(context: Context, input: Any?): Intent =
      context.ifVerified {
        Intent(context, CommissionSaleActivity::class.java)
      }

    /**
     * Only RESULT_OK with an intent yields the stored flag; RESULT_CANCELED gives false even if
     * the extra was set.
     */
    override fun parseResult(resultCode: Int, intent: Intent?): Boolean =
      (if (resultCode == Activity.RESULT_OK) intent else null)?.getBooleanExtra(NeedRefreshMarket, false)
        ?: false
  }

  companion object {
    /**
     * Does nothing unless the context is this activity itself, so any other context is ignored.
     */
    fun setResult(context: Context, result: Boolean) {
      (context as? CommissionSaleActivity)?.setResult(
        Activity.RESULT_OK,
        Intent().putExtra(NeedRefreshMarket, result)
      )
    }

    /**
     * Shared by setResult and parseResult.
     */
    private const val NeedRefreshMarket = "NeedRefreshMarket"
  }
}
