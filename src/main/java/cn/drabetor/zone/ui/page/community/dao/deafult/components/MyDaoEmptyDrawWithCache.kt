/*
 * Supplies a drawWithCache block whose draw step is MyDaoEmptyContentDraw, tinting the content
 * with the button brush.
 */
package cn.drabetor.zone.ui.page.community.dao.deafult.components

import androidx.compose.ui.draw.CacheDrawScope
import androidx.compose.ui.draw.DrawResult

internal object MyDaoEmptyDrawWithCache : (CacheDrawScope) -> DrawResult {
    override fun invoke(scope: CacheDrawScope): DrawResult {
        return scope.onDrawWithContent(MyDaoEmptyContentDraw)
    }
}
