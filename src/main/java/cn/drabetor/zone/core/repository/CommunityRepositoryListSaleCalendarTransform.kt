package cn.drabetor.zone.core.repository

import cn.drabetor.zone.core.data.response.community.SaleCalendarList
import cn.drabetor.zone.core.data.response.community.SaleCalendarResponse

// Merges the entries of all calendar groups into one list; null stays null.
internal val listSaleCalendarTransform: (List<SaleCalendarList>?) -> List<SaleCalendarResponse>? =
    { responseList ->
        responseList?.flatMap {
            // Group order and entry order within each group are kept, and empty groups add
            // nothing.
            it.list
        }
    }
