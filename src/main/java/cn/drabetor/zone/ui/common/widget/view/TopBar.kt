/*
 * Hosts the Compose top bar in a View so it can be used in XML layouts. The init block copies the
 * icon and title attributes into Compose state, and Content passes that state to the bar inside
 * ZoneTheme; click handlers live in plain fields that the two setters assign.
 */
package cn.drabetor.zone.ui.common.widget.view

import android.content.Context
import android.util.AttributeSet
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.AbstractComposeView
import cn.drabetor.zone.ui.R
import cn.drabetor.zone.ui.common.theme.ZoneTheme
import cn.drabetor.zone.ui.common.widget.compose.TopBar as ComposeTopBar

open class TopBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : AbstractComposeView(context, attrs, defStyle) {

    /**
     * These are Compose state, so setting them after inflation recomposes the bar; the value is 0
     * when no icon attribute is given.
     */
    var startIconResId by mutableStateOf(0)
    var endIconResId by mutableStateOf(0)
    var title by mutableStateOf("")
    internal var _onStartClick: () -> Unit = {}
    internal var _onEndClick: () -> Unit = {}

    init {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.TopBar)
        startIconResId = typedArray.getResourceId(R.styleable.TopBar_startIcon, 0)
        endIconResId = typedArray.getResourceId(R.styleable.TopBar_endIcon, 0)
        title = typedArray.getString(R.styleable.TopBar_title) ?: ""
        typedArray.recycle()
    }

    @Composable
    override fun Content() {
        ZoneTheme {
            ComposeTopBar(
                startIconResId = startIconResId,
                endIconResId = endIconResId,
                title = title,
                startOnClick = { _onStartClick() },
                endOnClick = { _onEndClick() }
            )
        }
    }

    fun setOnStartClick(onClick: () -> Unit) {
        _onStartClick = onClick
    }
    fun setOnEndClick(onClick: () -> Unit) {
        _onEndClick = onClick
    }
}
