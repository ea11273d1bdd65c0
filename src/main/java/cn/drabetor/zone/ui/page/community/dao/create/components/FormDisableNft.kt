/*
 * A callback that sets the held view model's createNft flag to false on each call.
 */
package cn.drabetor.zone.ui.page.community.dao.create.components

import cn.drabetor.zone.ui.page.community.dao.create.CreateDaoViewModel

private class FormDisableNft(
    private val vm: CreateDaoViewModel
) : () -> Unit {

    override fun invoke() {
        vm.createNft = false
    }

}
