/*
 * Wraps the view model as a string callback, forwarding each received value to updateBackground.
 */
package cn.drabetor.zone.ui.page.mine.profile.widget

import cn.drabetor.zone.ui.page.mine.profile.ProfileViewModel

internal class ProfileHeaderBackgroundUpdater(private val profileVM: ProfileViewModel) : (String) -> Unit {
    override fun invoke(it: String) {
        profileVM.updateBackground(it)
    }
}
