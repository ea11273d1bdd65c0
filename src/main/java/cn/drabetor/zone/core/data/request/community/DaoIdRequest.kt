package cn.drabetor.zone.core.data.request.community

/**
 * Wraps one daoId value, the only field this request carries.
 */
data class DaoIdRequest(val daoId:Long)
