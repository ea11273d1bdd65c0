/*
 * A callback that sets the held view model's createNft flag to true whenever invoked.
 */
package cn.drabetor.zone.ui.page.community.dao.create.components

import cn.drabetor.zone.ui.page.community.dao.create.CreateDaoViewModel

private class FormEnableNft(
    private val vm: CreateDaoViewModel
) : () -> Unit {

    override fun invoke() {
        vm.createNft = true
    }

}
