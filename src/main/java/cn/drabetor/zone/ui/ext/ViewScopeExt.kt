/*
 * Lazily gives a View a main-dispatcher coroutine scope kept in the view's tag, and cancels and
 * clears it once the view detaches from its window.
 */
package cn.drabetor.zone.ui.ext

import android.view.View
import androidx.core.view.ViewCompat
import cn.drabetor.zone.ui.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel

// 用一个 [View] 的 tag 以存储和传递 CoroutineScope
private val VIEW_SCOPE_KEY = R.id.view_scope

/**
 * 协程作用域。在 [View.onDetachedFromWindow] 被调用时自动 [cancel]。
 */
val View.viewScope: CoroutineScope
    get() {
        var scope: CoroutineScope? = getTag(VIEW_SCOPE_KEY) as? CoroutineScope
        if (scope == null) {
            scope = MainScope()
            setTag(VIEW_SCOPE_KEY, scope)

            // On a detached view the new scope is cancelled at once and the tag cleared, so the
            // caller gets a dead scope and the next access creates a fresh one.
            if (!ViewCompat.isAttachedToWindow(this)) {
                scope.cancel()
                setTag(VIEW_SCOPE_KEY, null)
            } else {
                addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                    override fun onViewAttachedToWindow(view: View) {}

                    override fun onViewDetachedFromWindow(view: View) {
                        // The listener removes itself so it fires once per scope, and clearing the
                        // tag lets an access after reattaching build a new scope.
                        removeOnAttachStateChangeListener(this)
                        scope?.cancel()
                        setTag(VIEW_SCOPE_KEY, null)
                    }
                })
            }
        }
        return scope
    }
