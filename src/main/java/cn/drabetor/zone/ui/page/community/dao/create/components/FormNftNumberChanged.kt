package cn.drabetor.zone.ui.page.community.dao.create.components

import cn.drabetor.zone.ui.page.community.dao.create.CreateDaoViewModel

private class FormNftNumberChanged(
    private val vm: CreateDaoViewModel
) : (String) -> Unit {

    /**
     * "a00123456" keeps "00123", which parses to 123 and is stored as "123"; input with no digits
     * gives "".
     */
    override fun invoke(content: String) {
        // keep at most five digits; parsing drops leading zeros
        vm.createNftNumber = content.filter { it.isDigit() }
            .take(5).toIntOrNull()
            ?.toString() ?: ""
    }

}
