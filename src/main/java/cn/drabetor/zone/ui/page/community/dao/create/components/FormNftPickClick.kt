/*
 * A click callback that shows NftPicker with the held context and passes it a lambda that stores
 * any value it reports into existNft.
 */
package cn.drabetor.zone.ui.page.community.dao.create.components

import android.content.Context

import cn.drabetor.zone.ui.common.popup.NftPicker
import cn.drabetor.zone.ui.page.community.dao.create.CreateDaoViewModel

private class FormNftPickClick(
    private val context: Context,
    private val vm: CreateDaoViewModel
) : () -> Unit {

    override fun invoke() {
        NftPicker.show(context) { vm.existNft = it }
    }

}
