/*
 * Shows the user's orders as swipeable tabs, one per entry in the view model's page list, and
 * opens only for a logged-in user through start(). The pager and the indicator are built from that
 * same list. Orders are reloaded each time the screen resumes. The screen closes as soon as the
 * login state turns to logged out.
 */
package cn.drabetor.zone.ui.page.mine.order

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter

import cn.drabetor.zone.core.LoginManager
import cn.drabetor.zone.ui.R
import cn.drabetor.zone.ui.databinding.MineOrderActivityBinding
import cn.drabetor.zone.ui.page.login.LoginActivity

class OrderActivity : AppCompatActivity() {

    private lateinit var binding: MineOrderActivityBinding
    private val orderVM: OrderViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.mine_order_activity)
        binding.topBar.title = getString(R.string.mine_order)
        binding.topBar.startIconResId = R.drawable.common_back_ic
        binding.topBar.setOnStartClick { finish() }

        binding.viewPager.adapter = object : FragmentStateAdapter(this) {
            override fun getItemCount(): Int = orderVM.pages.size

            override fun createFragment(position: Int): Fragment {
                // A page whose orderStatus is null is passed to the fragment as -1.
                return OrderFragment.newInstance(orderVM.pages[position].orderStatus ?: -1)
            }
        }
        // Titles come from the same list as the adapter, so tabs and pages line up by index.
        binding.indicator.setTitles(orderVM.pages.map { it.title })
        binding.indicator.setupWithViewPager2(binding.viewPager)

        // 监听登录状态
        lifecycleScope.launchWhenCreated {
            // Collection stays active while the activity is at least CREATED.
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                LoginManager.state.collect { state ->
                    if (state is LoginManager.State.Logout) {
                        finish()
                    }
                }
            }
        }
    }
    override fun onResume() {
        super.onResume()
        // Runs on every resume, including a return from another screen.
        orderVM.refreshOrders()
    }


    companion object {
        @JvmStatic
        fun start(context: Context) {
            // Login state is read once, when start() is called.
            if (LoginManager.isLogin().value) {
                context.startActivity(Intent(context, OrderActivity::class.java))
            } else {
                LoginActivity.start(context)
            }
        }
    }

}
