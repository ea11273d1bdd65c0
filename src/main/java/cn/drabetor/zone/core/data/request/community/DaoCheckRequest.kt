/*
 * Wraps one daoName string, the only value this request carries.
 */
package cn.drabetor.zone.core.data.request.community

data class DaoCheckRequest(val daoName: String)
