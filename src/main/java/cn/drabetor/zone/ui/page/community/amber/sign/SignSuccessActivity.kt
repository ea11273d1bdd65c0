/*
 * Shows a success screen that opens with a shared-element scene transition from a caller's image,
 * then plays its reveal animations one after another. The companion start method puts the day's
 * amber count into the intent and builds the transition options from the given view. onCreate
 * reads that count back into the subtitle. When the 1000 ms bounds transition ends, the star
 * background fades in over 500 ms. When that ends, the title, subtitle and button fade in
 * together, and tapping the root container or the button closes the screen with the reverse
 * transition.
 */
package cn.drabetor.zone.ui.page.community.amber.sign

import android.app.Activity
import android.app.ActivityOptions
import android.content.Intent
import android.os.Bundle
import android.transition.ChangeBounds
import android.transition.Transition
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.Text
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import androidx.databinding.DataBindingUtil
import cn.drabetor.zone.ui.R
import cn.drabetor.zone.ui.common.theme.ZoneTheme
import cn.drabetor.zone.ui.common.theme.goldGradient
import cn.drabetor.zone.ui.common.widget.compose.ZoneCutButton
import cn.drabetor.zone.ui.databinding.AmberSignSuccessActivityBinding

class SignSuccessActivity : AppCompatActivity() {
    private lateinit var binding: AmberSignSuccessActivityBinding
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = DataBindingUtil.setContentView(this, R.layout.amber_sign_success_activity)
        //动画
        val imageTransform = ChangeBounds().apply {
            duration = 1000
            addListener(object : Transition.TransitionListener {
                override fun onTransitionStart(transition: Transition) {
                }

                override fun onTransitionEnd(transition: Transition) {
                    doBlinkStar()
                }

                override fun onTransitionCancel(transition: Transition) {
                }

                override fun onTransitionPause(transition: Transition) {
                }

                override fun onTransitionResume(transition: Transition) {
                }

            })
        }
        // The listener that starts the star animation is attached only to this transition, so
        // without this assignment doBlinkStar would never be called and the later views would
        // never fade in.
        window.sharedElementEnterTransition = imageTransform

        binding.rootContainer.setOnClickListener {
            //关闭
            finishAfterTransition()
        }
        // Falls back to 0 when the extra is missing, so a launch that bypasses start shows a count
        // of 0 in the subtitle.
        val todayAmber = intent.getIntExtra(TodayAmberKey, 0)
        binding.tvSubtitle.text = "您今天收集了${todayAmber}枚虎珀"
        binding.composeBtn.setContent {
            ZoneTheme {
                ZoneCutButton(
                    modifier = Modifier.fillMaxSize(),
                    brush = goldGradient.horizontalBrush(),
                    onClick = {
                        //关闭
                        finishAfterTransition()
                    },
                    content = {
                        Text(
                            text = "忽略", fontSize = 16.sp, fontWeight = FontWeight.Bold,
                            color = Color.Black
                        )
                    }
                )
            }
        }
    }

    private fun doBlinkStar() {
        binding?.let {
            val ivStarBg = binding.ivStarBg
            val alphaAnimation = AlphaAnimation(0f, 1.0f)
            alphaAnimation.duration = 500L
            alphaAnimation.repeatMode = Animation.REVERSE
            // The end callback is what chains into doShowOther, so the title, subtitle and button
            // appear only after the star has finished fading in.
            alphaAnimation.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation?) {
                }

                override fun onAnimationEnd(animation: Animation?) {
                    doShowOther()
                }

                override fun onAnimationRepeat(animation: Animation?) {
                }

            })
            // The animation starts right away, and with no repeat count set the reverse mode has
            // no effect, so it runs once.
            ivStarBg.startAnimation(alphaAnimation)
        }
    }



    /**
     * Reached only from the star animation's end callback, and all three views start fading at the
     * same moment rather than in turn.
     */
    private fun doShowOther() {
        binding.tvTitle.fadeIn()
        binding.tvSubtitle.fadeIn()
        binding.composeBtn.fadeIn()
    }

    /**
     * Alpha is reset to 0 before the view is made visible, so the view always fades from fully
     * transparent to opaque over the given duration, whether or not it was already showing.
     */
    private fun View.fadeIn(duration: Long = 1000L) {
        this.alpha = 0f
        this.visibility = View.VISIBLE
        this.animate().alpha(1f).setDuration(duration).start()
    }

    companion object {
        /**
         * The same key is used by start when writing the intent and by onCreate when reading it
         * back.
         */
        private const val TodayAmberKey = "todayAmber"
        @JvmStatic
        fun start(
            activity: Activity,
            todayAmber: Int,
            amberIc: ImageView
        ) {
            val intent = Intent(activity, SignSuccessActivity::class.java).apply {
                putExtra(TodayAmberKey, todayAmber)
            }
            // The framework pairs amberIc with the view in this screen that has the same
            // transition name, which gives the image its animated move between the two screens.
            val option =
                ActivityOptions.makeSceneTransitionAnimation(activity, amberIc, amberIc.transitionName)
            activity.startActivity(intent, option.toBundle())
        }
    }
}
