/*
 * A text callback that stores its input as the view model's createNftName.
 */
package cn.drabetor.zone.ui.page.community.dao.create.components

import cn.drabetor.zone.ui.page.community.dao.create.CreateDaoViewModel

private class FormNftNameChanged(
    private val vm: CreateDaoViewModel
) : (String) -> Unit {

    override fun invoke(content: String) {
        // Input beyond ten characters is dropped, and shorter text passes through unchanged.
        vm.createNftName = content.take(10)
    }

}
